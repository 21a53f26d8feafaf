/*
 * Callback pair notified when a permission request starts and when it stops.
 */
package app.permission;

import core.PermissionRequest;

public interface EventListener {
    void onStart(PermissionRequest request);
    void onStop(PermissionRequest request);
}
