/*
 * Stand-in for the device maker's secure log (framework class, device only): hands on to android.util.Log.
 */
package com.samsung.android.util;

import android.util.Log;

public class SemLog {
    public static int secD(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int secI(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int secE(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
