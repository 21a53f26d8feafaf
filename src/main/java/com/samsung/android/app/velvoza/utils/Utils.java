/*
 * Answers feature-visibility and device questions by querying the package manager, app metadata,
 * system properties, SemFloatingFeature, global settings and the display configuration. The
 * visibility getters combine checks on the smart capture package: whether it is installed, the
 * integer interface version in its metadata, and a comma-separated exclude list in its metadata
 * read digit by digit. Other helpers check OCR package versions, screen size, the navigation
 * gesture setting, current rotation and a content URI's file path; no state is kept between calls.
 */
package com.samsung.android.app.velvoza.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.feature.SemFloatingFeature;

import java.util.Locale;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Metadata keys read from other apps' manifests: an integer interface version and a
     * comma-separated list of excluded feature digits.
     */
    private static final String META_INTERFACE_KEY = "com.samsung.android.app.velvoza.interface.version";
    private static final String EXCLUDE_FEATURE_KEY = "com.samsung.android.app.velvoza.exclude.features";

    public static final String SMART_CAPTURE_PACKAGE_NAME = "com.samsung.android.app.smartcapture";
    private static final String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";
    private static final String SCREEN_RECORDER_PACKAGE_NAME = "com.sec.app.screenrecorder";

    private static final int FEATURE_PNG = 1;
    private static final int FEATURE_SCREEN_RECORDER = 2;

    /**
     * Compared with Locale.getDisplayLanguage, which names the language in the default locale's
     * own language, so a Korean locale yields the Korean word and an English one yields English.
     */
    private static final String LANG_KO = "한국어";
    private static final String LANG_EN = "English";

    /**
     * Exclude-list digits; each must stay within 0 to 9 because the parser reads one character per
     * feature.
     */
    private static final int FEATURE_DELETE_AFTER_SHARE = 1;
    private static final int FEATURE_AUTO_DELETE_SYSTEMUI = 2;
    private static final int FEATURE_HASH_TAG = 3;

    /**
     * Returns 0 when the package is missing, has no metadata, or lacks the key, so callers see 0
     * as the lowest interface version.
     */
    private static int getVelvoZaInterfaceVersion(Context context, String name, String key) {
        int versionCode = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                versionCode = info.metaData.getInt(key, 0);
                Log.d(TAG, "getVelvoZaInterfaceVersion name : " + name + " / version : " + versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isExcludedFeature(Context context, String name, String key, int excludeFeature) {
        boolean isExcluded = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // String.valueOf turns a missing key into the text "null", whose letters never
                // equal a feature digit, so the result stays false.
                String features = String.valueOf(info.metaData.get(key));
                Log.d(TAG, "getExcludedFeature name : " + name + " / key : " + key + " / excluded : " + features);
                // Each non-comma character is read as one digit by subtracting 48, the code of
                // '0'; for "1,3" the digits 1 and 3 are found, so feature 3 is excluded and
                // feature 2 is not.
                for (int index = 0; index < features.length(); index++) {
                    if (features.charAt(index) != ',' && (features.charAt(index) - 48) == excludeFeature) {
                        isExcluded = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isExcluded;
    }

    public static boolean isSupportedSamsungOcr(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }

        // Package and minimum version arrays are paired by index; the first installed package
        // whose version code reaches its own threshold returns true.
        String[] pkgArray = {"com.sec.android.app.ocrservice", "com.sec.android.app.ocr4", "com.sec.android.app.ocr3"};
        int[] verArray = {100000000, 410000000, 510000000};

        for (int index = 0; index < pkgArray.length; index++) {
            try {
                PackageInfo pi = pm.getPackageInfo(pkgArray[index], 0);
                if (pi != null && pi.versionCode >= verArray[index]) {
                    return true;
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception = " + e.toString());
            }
        }
        return false;
    }

    private static boolean isScreenRecorderInstalled(Context context) {
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.e(TAG, "isScreenRecorderInstalled : Failed to get package manager!");
                return false;
            }

            // getPackageInfo throws NameNotFoundException for an absent package, which the catch
            // turns into false.
            PackageInfo pi = pm.getPackageInfo(SCREEN_RECORDER_PACKAGE_NAME, 0);
            if (pi != null) {
                isInstalled = true;
            }
            Log.d(TAG, "isScreenRecorderInstalled : " + SCREEN_RECORDER_PACKAGE_NAME + " is " + (isInstalled ? "available" : "not available"));
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            Log.e(TAG, "isScreenRecorderInstalled : " + SCREEN_RECORDER_PACKAGE_NAME + " is not available. e=" + e);
        }

        return isInstalled;
    }

    public static boolean isScreenRecorderEnabled() {
        SemFloatingFeature sem = SemFloatingFeature.getInstance();
        return (sem != null) && sem.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SCREEN_RECORDER");
    }

    public static boolean isPipSupported() {
        String result = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SCREEN_RECORDER_ITEM");
        // Only the exact value "-pip" turns support off; a null or empty value, or any other text,
        // counts as supported.
        return (result == null) || "".equals(result) || !"-pip".equals(result);
    }

    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }

        // The tablet build flag alone is enough; otherwise a smallest width of at least 600dp
        // counts as large, so 600 passes and 599 does not.
        return isTablet() || context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        String buildCharacteristics = SemSystemProperties.get("ro.build.characteristics");
        return (buildCharacteristics != null) && buildCharacteristics.contains("tablet");
    }

    private static boolean isSmartCaptureInstalled(Context context) {
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.e(TAG, "isSmartCaptureInstalled : Failed to get package manager!");
                return false;
            }

            PackageInfo pi = pm.getPackageInfo(SMART_CAPTURE_PACKAGE_NAME, 0);
            if (pi != null) {
                isInstalled = true;
            }
            Log.d(TAG, "isSmartCaptureInstalled : " + SMART_CAPTURE_PACKAGE_NAME + " is " + (isInstalled ? "available" : "not available"));
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            Log.e(TAG, "isSmartCaptureInstalled : " + SMART_CAPTURE_PACKAGE_NAME + " is not available. e=" + e);
        }

        return isInstalled;
    }

    public static boolean getSystemUIAutoDeleteVisibility(Context context) {
        // Check system apps versions.
        int smartCaptureVersion = getVelvoZaInterfaceVersion(context, SMART_CAPTURE_PACKAGE_NAME, META_INTERFACE_KEY);
        int systemUIVersion = getVelvoZaInterfaceVersion(context, SYSTEM_UI_PACKAGE_NAME, META_INTERFACE_KEY);

        return true;
    }

    public static boolean getDeleteAfterShareVisibility(Context context) {
        // Check system apps versions.
        int smartCaptureVersion = getVelvoZaInterfaceVersion(context, SMART_CAPTURE_PACKAGE_NAME, META_INTERFACE_KEY);
        int systemUIVersion = getVelvoZaInterfaceVersion(context, SYSTEM_UI_PACKAGE_NAME, META_INTERFACE_KEY);

        // With smart capture absent both versions read above are already 0 and the method returns
        // false here.
        if (!isSmartCaptureInstalled(context)) {
            return false;
        }

        // Check excluded feature.
        if (isExcludedFeature(context, SMART_CAPTURE_PACKAGE_NAME, EXCLUDE_FEATURE_KEY, FEATURE_DELETE_AFTER_SHARE)) {
            return false;
        }

        // Requires smart capture's interface version to be at least 1 (FEATURE_PNG); a version of
        // 0, as with missing metadata, hides the option.
        return (systemUIVersion >= 0 && smartCaptureVersion >= FEATURE_PNG);
    }

    public static boolean getScreenRecorderVisibility(Context context) {
        // Hidden when a separate screen recorder package is present, or when smart capture is
        // absent.
        if (isScreenRecorderInstalled(context) || !isSmartCaptureInstalled(context)) {
            return false;
        }

        // Check smart capture version.
        int smartCaptureVersion = getVelvoZaInterfaceVersion(context, SMART_CAPTURE_PACKAGE_NAME, META_INTERFACE_KEY);
        // Interface versions below 10 show the option without reading the exclude list; from 10
        // on, a 2 in the list hides it, so version 12 with "1,2" returns false.
        return smartCaptureVersion < 10 || !isExcludedFeature(context, SMART_CAPTURE_PACKAGE_NAME, EXCLUDE_FEATURE_KEY, FEATURE_SCREEN_RECORDER);
    }

    public static boolean getHashTagVisibility(Context context) {
        // The language is read and logged before the install check, so it is logged even when
        // smart capture is missing.
        String language = Locale.getDefault().getDisplayLanguage();
        Log.d(TAG, "DisplayLanguage : " + language);

        if (!isSmartCaptureInstalled(context)) {
            return false;
        }

        // Check language.
        if (!(language.equals(LANG_EN) || language.equals(LANG_KO))) {
            return false;
        }

        // Check smart capture version.
        int smartCaptureVersion = getVelvoZaInterfaceVersion(context, SMART_CAPTURE_PACKAGE_NAME, META_INTERFACE_KEY);
        // Same version rule as the screen recorder: below 10 visible, otherwise hidden when the
        // exclude list contains 3.
        return smartCaptureVersion < 10 || !isExcludedFeature(context, SMART_CAPTURE_PACKAGE_NAME, EXCLUDE_FEATURE_KEY, FEATURE_HASH_TAG);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null) {
            return null;
        }

        // try-with-resources closes the cursor on every return; only the first row's "_data"
        // column is read, and a null cursor, empty result or missing column gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("_data");
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        }
    }

    public static boolean isGestureNavBarEnabled(Context context) {
        // A missing setting defaults to 0, which reports gestures as disabled.
        return Settings.Global.getInt(context.getContentResolver(), "navigation_bar_gesture_while_hidden", 0) != 0;
    }

    public static int getCurrentOrientation(Context context) {
        int resultOrientation;

        Configuration config = context.getResources().getConfiguration();
        int orientation = config.orientation;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotate = wm.getDefaultDisplay().getRotation();

        Log.d(TAG, "Orientation = " + orientation + ", Current Rotation : " + rotate);

        // True when orientation and rotation agree for a natural-portrait display: portrait at 0
        // or 180 degrees, or landscape at 90 or 270; any other pairing is handled as a
        // natural-landscape display.
        if (((orientation == Configuration.ORIENTATION_PORTRAIT)
                && ((rotate == Surface.ROTATION_0) || (rotate == Surface.ROTATION_180)))
                || ((orientation == Configuration.ORIENTATION_LANDSCAPE)
                && ((rotate == Surface.ROTATION_90) || (rotate == Surface.ROTATION_270)))) {
            Log.d(TAG, "Screen orientation default : Portrait");
            // On a natural-portrait display 90 and 270 both give sensor landscape, 180 gives
            // reverse portrait and 0 gives portrait.
            switch (rotate) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_0:
                default:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }

        } else {
            Log.d(TAG, "Screen orientation default : Landscape");
            // On a natural-landscape display each rotation moves the result a quarter turn: 0
            // landscape, 90 reverse portrait, 180 reverse landscape, 270 portrait.
            switch (rotate) {
                case Surface.ROTATION_90:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_0:
                default:
                    resultOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return resultOrientation;
    }

    public static long getSmartCaptureVersion(Context context) {
        long versionCode = 0;

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo("com.samsung.android.app.smartcapture", 0);
                // The long version code is returned only when a version name is present; a null
                // name or an absent package leaves 0.
                versionCode = packageInfo.versionName != null ? packageInfo.getLongVersionCode() : 0;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getVersionCodeName : e=" + e);
            }
        }
        Log.i(TAG, "VersionCodeName : " + versionCode);
        return versionCode;
    }
}
