/*
 * Permission checks that return 0 for granted and a negative code otherwise. checkPermission
 * answers the notification-posting permission from NotificationPermission, depending on the
 * m_2.c() condition; other permissions go to Context.checkPermission. checkOpPermission first
 * checks the runtime permission for this process. If that permission maps to an app op, it then
 * asks AppOpsManager about this uid and package, and reports -2 when the op is refused.
 */
package content.receiver;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.os.m_2;

import app.compat.AppOpsUtils;
import app.compat.NotificationPermission;
import app.compat.PermissionUtils;

public abstract class PermissionChecker {
    public static final Object placeholder = null;

    public static int checkPermission(Context context, String permission) {
        boolean postNotificationPermissionRequired = !m_2.c() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission);
        if (postNotificationPermissionRequired) {
            // Maps the boolean onto the Context.checkPermission convention: 0 for granted, -1 for
            // denied.
            return new NotificationPermission(context).isNotificationsEnabled() ? 0 : -1;
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static int checkOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int permissionResult = context.checkPermission(permission, pid, uid);
        // A runtime denial returns -1 at once. A permission that has no app op (permissionToOp
        // gives null) counts as granted once this check passes.
        int result = permissionResult == -1 ? -1 : 0;
        if (result != 0) {
            return result;
        }

        String op = PermissionUtils.permissionToOp(permission);
        if (op == null) {
            return 0;
        }

        // Without a package name, the first package registered for the uid is used. No packages
        // means denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }

        int ownUid = android.os.Process.myUid();
        String ownPackageName = context.getPackageName();
        // Both uids come from Process.myUid, so this branch is taken whenever packageName still
        // matches the context's own package name.
        if (ownUid == uid && androidx.core.util.ObjectsCompat.equals(ownPackageName, packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager appOpsManager = AppOpsUtils.getAppOpsManager(context);
                // On Q and later the op is checked for the calling uid first. Only a 0 result
                // leads to a second check for this uid under the op package name, so a refusal at
                // either step gives a non-zero mode.
                int mode = AppOpsUtils.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), packageName);
                if (mode == 0) {
                    mode = AppOpsUtils.checkOpNoThrow(appOpsManager, op, uid, AppOpsUtils.getOpPackageName(context));
                }
                result = mode;
            } else {
                result = PermissionUtils.noteProxyOpNoThrow(PermissionUtils.getSystemService(context, AppOpsManager.class), op, packageName);
            }
        } else {
            result = PermissionUtils.noteProxyOpNoThrow(PermissionUtils.getSystemService(context, AppOpsManager.class), op, packageName);
        }

        if (result != 0) {
            // Any non-zero op mode becomes -2, kept distinct from the -1 of a plain permission
            // denial.
            result = -2;
        }
        return result;
    }

}
