/*
 * Writes a message at error level under a fixed tag and returns Log.e's result.
 */
package app.diagnostics;

import android.util.Log;

public abstract class DiagnosticLog {
    private static final String TAG = "DIAGMON_SDK";

    public static int log(String msg) {
        return Log.e(TAG, msg);
    }
}
