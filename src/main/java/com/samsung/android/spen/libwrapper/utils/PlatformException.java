package com.samsung.android.spen.libwrapper.utils;

/**
 * Thrown when a platform feature is missing on this device or fails.
 */
public class PlatformException extends Exception {
    public PlatformException(String message) {
        super(message);
    }

    public PlatformException(Throwable cause) {
        super(cause);
    }
}
