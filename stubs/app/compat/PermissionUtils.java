// Stand-in for androidx.core's AppOpsManagerCompat.Api23Impl and ContextCompat.Api23Impl
// (package-private there).
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;

public final class PermissionUtils {
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
