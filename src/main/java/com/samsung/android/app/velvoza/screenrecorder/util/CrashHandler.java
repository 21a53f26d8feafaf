package com.samsung.android.app.velvoza.screenrecorder.util;

import android.os.Process;

import com.samsung.android.app.velvoza.utils.Log;

/**
 * Ends the app after a recorder thread has failed: its open activities are finished first, then
 * the process is killed, so no half-built recording state survives.
 */
public class CrashHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    public static void safeExit() {
        Log.w(TAG, "safeExit");
        PackageUtil.finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
