// Stand-in for the device maker's desktop mode manager: this host is never in desktop mode.
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public static boolean isDesktopMode() {
        return false;
    }
}
