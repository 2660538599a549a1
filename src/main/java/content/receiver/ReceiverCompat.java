/*
 * Registers broadcast receivers and starts foreground services through Context. A receiver that is
 * marked not exported and given no permission is registered guarded by the app's own
 * DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, which the app must itself hold. All other cases pass
 * straight to Context.registerReceiver.
 */
package content.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import text.Strings;

public abstract class ReceiverCompat {
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        // For exported or permission-guarded receivers, only the RECEIVER_VISIBLE_TO_INSTANT_APPS
        // bit of flags is forwarded; every other bit is dropped.
        if ((flags & Context.RECEIVER_NOT_EXPORTED) == 0 || permission != null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        }
        String notExportedPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // checkOpPermission must return 0. Either denial code, -1 or -2, falls through to the
        // RuntimeException below.
        if (PermissionChecker.checkOpPermission(context, notExportedPermission) == 0) {
            return context.registerReceiver(broadcastReceiver, intentFilter, notExportedPermission, handler);
        }
        throw new RuntimeException(Strings.concat("Permission ", notExportedPermission, " is required by your application to receive broadcasts, please add it to your manifest"));
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
