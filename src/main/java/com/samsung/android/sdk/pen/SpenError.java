/*
 * Maps a pen SDK error code to a matching unchecked exception type and records the code so
 * getError can report it afterwards.
 */
package com.samsung.android.sdk.pen;

/**
 * Turns the pen SDK's error codes into unchecked exceptions and remembers the last code.
 */
public class SpenError {
    public static final int E_OUT_OF_MEMORY = 2;
    public static final int E_INVALID_STATE = 4;
    public static final int E_INVALID_ARG = 7;
    public static final int E_NOT_INITIALIZED = 8;
    public static final int E_UNSUPPORTED_TYPE = 13;

    /**
     * Shared by every caller; it is written only just before a throw and never reset, so it holds
     * the code of the most recent throw.
     */
    private static int sError = 0;

    public static int getError() {
        return sError;
    }

    public static void ThrowUncheckedException(int errno) {
        ThrowUncheckedException(errno, "");
    }

    public static void ThrowUncheckedException(int errno, String message) {
        sError = errno;
        // The code leads the message, so errno 7 with message " bad size" gives "E7 bad size" in
        // an IllegalArgumentException.
        String text = "E" + errno + message;
        switch (errno) {
            case E_INVALID_ARG:
                throw new IllegalArgumentException(text);
            case E_UNSUPPORTED_TYPE:
                throw new UnsupportedOperationException(text);
            case E_OUT_OF_MEMORY:
            case E_INVALID_STATE:
            case E_NOT_INITIALIZED:
                throw new IllegalStateException(text);
            default:
                throw new RuntimeException(text);
        }
    }
}
