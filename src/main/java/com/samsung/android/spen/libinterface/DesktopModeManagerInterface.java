package com.samsung.android.spen.libinterface;

/**
 * The platform's desktop (DeX) mode.
 */
public interface DesktopModeManagerInterface {
    boolean isDesktopMode() throws Exception;
}
