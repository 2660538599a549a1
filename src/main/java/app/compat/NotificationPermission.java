/*
 * Reports whether this app may post notifications. On API 24 and later it asks a helper wrapping
 * the NotificationManager fetched in the constructor. On older releases it calls
 * AppOpsManager.checkOpNoThrow by reflection, passing the notification op, this app's uid and its
 * package name. Any failure in that lookup is treated as enabled.
 */
package app.compat;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class NotificationPermission {
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet();
    }

    public NotificationPermission(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns true only when the op mode equals MODE_ALLOWED, so a mode such as MODE_IGNORED gives
     * false. Every exception raised in the reflective path gives true instead.
     */
    public final boolean isNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= 24) {
            return NotificationManagerApi24.areNotificationsEnabled(notificationManager);
        }
        String packageName;
        Context context = this.context;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            Method checkOpNoThrowMethod;
            Field opPostNotificationValue;
            // The int-based checkOpNoThrow(int, int, String) overload and the OP_POST_NOTIFICATION
            // field are reached by reflection. A member that cannot be found throws here and ends
            // in the catch below.
            checkOpNoThrowMethod = Class.forName(AppOpsManager.class.getName()).getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            opPostNotificationValue = Class.forName(AppOpsManager.class.getName()).getDeclaredField("OP_POST_NOTIFICATION");
            // Field.get ignores its argument for a static field, so passing Integer.class still
            // yields the op code. The result is unboxed from the Integer returned by invoke.
            int value = ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, (Integer) opPostNotificationValue.get(Integer.class), Integer.valueOf(uid), packageName)).intValue();
            return value == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException | RuntimeException e) {
            // If the op cannot be checked, notifications are reported as enabled rather than
            // blocked.
            return true;
        }
    }
}
