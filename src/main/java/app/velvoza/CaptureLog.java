package app.velvoza;

import android.util.Log;

import com.samsung.android.util.SemLog;

public abstract class CaptureLog {

    /**
     * When false, no method writes a log line.
     */
    public static boolean enabled = true;

    public static boolean isDisabled() {
        return !enabled;
    }

    /**
     * When disabled, returns the level's priority constant instead of the logger result. The tag
     * is always VelvoZa, with the class name in brackets.
     */
    public static int debug(String className, String text) {
        if (isDisabled()) {
            return Log.DEBUG;
        }
        return SemLog.secD("VelvoZa", "[" + className + "] " + text);
    }

    public static int info(String className, String text) {
        if (isDisabled()) {
            return Log.INFO;
        }
        return SemLog.secI("VelvoZa", "[" + className + "] " + text);
    }

    public static int error(String className, String text) {
        if (isDisabled()) {
            return Log.ERROR;
        }
        return SemLog.secE("VelvoZa", "[" + className + "] " + text);
    }
}
