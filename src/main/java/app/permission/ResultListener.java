/*
 * Callback pair reporting whether a permission request was granted or denied.
 */
package app.permission;

import core.PermissionRequest;

public interface ResultListener {
    void onGranted(PermissionRequest request);
    void onDenied(PermissionRequest request);
}
