/*
 * Checks that PermissionChecker gives 0 only when both the runtime grant and the permission's app
 * op allow it: -1 for a missing grant, -2 for a granted permission whose op is set to ignored.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void grantedNeedsThePermissionAndItsAppOp() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, PermissionChecker.checkSelfPermission(app, Manifest.permission.CAMERA));
        // INTERNET is granted too, so it can serve below as the case of a permission with no app
        // op.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        assertEquals(0, PermissionChecker.checkSelfPermission(app, Manifest.permission.CAMERA));
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Setting the camera op to ignored for this uid and package turns 0 into -2, so the op is
        // checked after the grant.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, PermissionChecker.checkSelfPermission(app, Manifest.permission.CAMERA));
        // A permission with no app op needs only the grant.
        assertEquals(0, PermissionChecker.checkSelfPermission(app, Manifest.permission.INTERNET));
        // Another uid without a package name is checked through its first package; none, denied.
        assertEquals(-1, PermissionChecker.checkPermissionAndAppOp(app, Manifest.permission.CAMERA, 1, 54321, null));
    }
}
