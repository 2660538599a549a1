// Stand-in for androidx.core's NotificationManagerCompat.Api24Impl (package-private there).
package app.compat;

import android.app.NotificationManager;

public final class NotificationManagerApi24 {
    public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
