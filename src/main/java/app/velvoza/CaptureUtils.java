/*
 * Device capability helpers: one reads the installed version code of a capture package, and the
 * others query floating-feature settings for screen-recorder support and the recorder item
 * configuration.
 */
package app.velvoza;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.feature.SemFloatingFeature;

public abstract class CaptureUtils {
    public static final String tag = "h";

    /**
     * Returns 0 when there is no package manager, when the package is not installed (the exception
     * is logged), or when its versionName is null. The final value is logged in every case.
     */
    public static long getSmartCaptureVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        long versionCode = 0;

        try {
            if (pm != null) {
                PackageInfo info = pm.getPackageInfo("com.samsung.android.app.smartcapture", 0);
                if (info.versionName != null) {
                    versionCode = info.getLongVersionCode();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            CaptureLog.error(tag, "getVersionCodeName : e=" + e);
        }

        CaptureLog.info(tag, "VersionCodeName : " + versionCode);

        return versionCode;
    }

    /**
     * Only the exact string "-pip" gives false; null, empty or any other value gives true.
     */
    public static boolean isNotPipScreenRecorder() {
        String res = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SCREEN_RECORDER_ITEM");

        if (res != null) {
            return "".equals(res) || !"-pip".equals(res);
        } else {
            return true;
        }
    }

    /**
     * Returns false when no feature instance is available.
     */
    public static boolean isScreenRecorderSupported() {
        SemFloatingFeature featureInstance = SemFloatingFeature.getInstance();
        boolean res = false;

        if (featureInstance != null) {
            res = featureInstance.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SCREEN_RECORDER");
        }

        return res;
    }

}
