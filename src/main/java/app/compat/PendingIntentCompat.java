/*
 * Static helper that builds a PendingIntent launching an array of activity intents, passing the
 * request code, flags and options straight to PendingIntent.getActivities.
 */
package app.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PendingIntentCompat {
    public static PendingIntent createActivities(Context context, int requestCode, Intent[] intents, int flags, Bundle options) {
        return PendingIntent.getActivities(context, requestCode, intents, flags, options);
    }
}
