/*
 * Decides whether a permission is granted to a given pid, uid and package by combining the
 * platform permission check with the matching app-op. Results use androidx PermissionChecker codes
 * (GRANTED, DENIED, DENIED_APP_OP), not PackageManager codes. checkSelfPermission passes the
 * calling process's own pid, uid and package into the general check.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

import androidx.core.util.ObjectsCompat;

public abstract class PermissionChecker {
    /**
     * Steps run cheapest first: a platform denial returns at once, and a permission with no mapped
     * app-op counts as granted without consulting app-ops.
     */
    public static int checkPermissionAndAppOp(Context context, String permission, int pid, int uid, String packageName) {
        int checkPermission = context.checkPermission(permission, pid, uid);
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            return androidx.core.content.PermissionChecker.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return androidx.core.content.PermissionChecker.PERMISSION_GRANTED;
        }
        // With no package given, the first package registered for the uid is used; a uid with no
        // packages is denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return androidx.core.content.PermissionChecker.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }
        int mode;
        // The other branch is taken only when both uid and package are this app's own, which is
        // always the case for checkSelfPermission.
        if (!(Process.myUid() == uid) || !ObjectsCompat.equals(context.getPackageName(), packageName)) {
            mode = AppOpsManagerCompat.noteProxyOp(context, op, packageName);
        } else {
            mode = AppOpsManagerCompat.checkOrNoteProxyOp(context, uid, op, packageName);
        }
        // Any app-op mode other than allowed means denied by the app op.
        return mode != AppOpsManagerCompat.MODE_ALLOWED ? androidx.core.content.PermissionChecker.PERMISSION_DENIED_APP_OP : androidx.core.content.PermissionChecker.PERMISSION_GRANTED;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermissionAndAppOp(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
