package com.samsung.android.app.velvoza.utils;

import app.velvoza.CaptureLog;

/**
 * The app's log, joined to CaptureLog: d/i/e write through its debug/info/error lines, w and v
 * through android.util.Log under the same tag and format.
 */
public class Log extends CaptureLog {
    private static final String TAG = "VelvoZa";

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!isDisabled()) {
            android.util.Log.w(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (!isDisabled()) {
            android.util.Log.v(TAG, "[" + tag + "] " + msg);
        }
    }

    /**
     * Test mode is the disabled log: analytics set-up is skipped then.
     */
    public static boolean isTestModeEnabled() {
        return isDisabled();
    }
}
