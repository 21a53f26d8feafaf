/*
 * Stand-in for the nexus graphics engine's log helper (the device maker's library, not served): hands on to
 * android.util.Log.
 */
package com.samsung.android.nexus.base.utils;

public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
