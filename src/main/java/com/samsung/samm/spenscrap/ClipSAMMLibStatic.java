package com.samsung.samm.spenscrap;

import android.content.Context;
import android.util.Log;

import com.samsung.samm.a.a;
import com.samsung.samm.a.b;
import com.samsung.samm.a.c;
import com.samsung.samm.b.a_2;

import java.io.IOException;

/**
 * ClipSAMMLibStatic provides static class for read, write, update SAMMLibrary like SAMM(Live
 * Picture) file.
 * 
 */
public class ClipSAMMLibStatic extends ClipSAMMLib {
    /** @hide */
    public static final String KEY_APPINFO_URL = "AppInfoURL";
    /** @hide */
    public static final String KEY_APPINFO_SRCFILE_PATH = "AppInfoSrcFilePath";
    /** @hide */
    public static final String KEY_APPINFO_TIME = "AppInfoTime";

    /**
     * Encode the ApplicationInfo into the SAMMLibrary. SAMMLibrary will be created to NOT opened
     * state.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Encoded Live Picture path to save. If the file exists, then back up the data from
     *            the file and update it.
     * @param appInfo
     *            ClipAppInfo Class
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public static boolean encodeApplicationInfo(Context context, String filePath, ClipAppInfo appInfo)
            throws IOException {
        // Checked before any library is built, so a null appInfo leaves the file untouched.
        if (appInfo == null) {
            Log.e("ClipSAMMLibExt", "ClipAppInfo must be specified");
            return false;
        }

        // If filePath is an existing SAMM file, it is loaded and updated in place. Otherwise a new
        // library is created and then saved to filePath.
        a_2 mSAMMLibrary = createSAMMLibrary(context, filePath);
        if (mSAMMLibrary == null) {
            Log.e("ClipSAMMLibExt", "Fail to create SAMM Library");
            return false;
        }

        // Order matters: the data is set first, b(filePath) then writes it, and a() releases the
        // library last.
        mSAMMLibrary.a(appInfo);

        if (!mSAMMLibrary.b(filePath)) {
            Log.e("ClipSAMMLibExt", "Fail to save as SAMM file : " + filePath);
            mSAMMLibrary.a();
            return false;
        }

        // False here comes after a successful save. A false return from this method therefore does
        // not mean the file is unchanged.
        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return false;
        }

        return true;
    }

    /**
     * Write a String type meta info for the key into the Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Encoded Live Picture path to save. If the file exists, then back up the data from
     *            the file and update it.
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data of value
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public static boolean encodeStringMetaInfo(Context context, String filePath, String key,
            String value) throws IOException {
        // Same key rule as isKeyValid in ClipSAMMLib. The value is passed through as given,
        // including null.
        if (key == null || key.isEmpty()) {
            Log.e("ClipSAMMLibExt", "Key must be specified");
            return false;
        }

        a_2 mSAMMLibrary = createSAMMLibrary(context, filePath);
        if (mSAMMLibrary == null) {
            Log.e("ClipSAMMLibExt", "Fail to create SAMM Library");
            return false;
        }

        mSAMMLibrary.a(key, value);

        if (!mSAMMLibrary.b(filePath)) {
            Log.e("ClipSAMMLibExt", "Fail to save as SAMM file : " + filePath);
            mSAMMLibrary.a();
            return false;
        }

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return false;
        }
        return true;
    }

    /**
     * Write an Integer type meta info for the key into the Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Encoded Live Picture path to save. If the file exists, then back up the data from
     *            the file and update it.
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data of value
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public static boolean encodeMetaInfo(Context context, String filePath, String key, int value)
            throws IOException {
        if (key == null || key.isEmpty()) {
            Log.e("ClipSAMMLibExt", "Key must be specified");
            return false;
        }

        // Identical flow to encodeStringMetaInfo, with an int value. Each call loads, writes and
        // closes the file separately.
        a_2 mSAMMLibrary = createSAMMLibrary(context, filePath);
        if (mSAMMLibrary == null) {
            Log.e("ClipSAMMLibExt", "Fail to create SAMM Library");
            return false;
        }
        mSAMMLibrary.a(key, value);

        if (!mSAMMLibrary.b(filePath)) {
            Log.e("ClipSAMMLibExt", "Fail to save as SAMM file : " + filePath);
            mSAMMLibrary.a();
            return false;
        }

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return false;
        }
        return true;
    }

    /**
     * Get the ApplicationInfo from the Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Live Picture path to read.
     * @return the ApplicationInfo. If error or there is no ApplicationInfo, then null will be
     *         returned.
     */
    public static ClipAppInfo decodeApplicationInfo(Context context, String filePath) {
        // Sized with DEFAULT_CANCAS_SIZE without reading the file's dimensions. There is no
        // a_2.a(filePath) format check here, unlike createSAMMLibrary.
        a_2 mSAMMLibrary = new a_2(context, DEFAULT_CANCAS_SIZE, DEFAULT_CANCAS_SIZE, false, false,
                null);
        // A file that fails to load gives null, the same as a file with no application info.
        if (!mSAMMLibrary.a(filePath, null, false)) {
            Log.e("ClipSAMMLibExt", "Fail to load SAMM file : " + filePath);
            return null;
        }

        a appInfoData = mSAMMLibrary.d();
        if (appInfoData == null) {
            // Error or No Application Info
            mSAMMLibrary.a();
            return null;
        }

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return null;
        }

        ClipAppInfo appInfo = new ClipAppInfo();
        appInfo.setAppType(appInfoData.getAppType());
        appInfo.setAppURL(appInfoData.getAppURL());
        appInfo.setAppSrcPath(appInfoData.getAppSrcPath());
        appInfo.setAppTime(appInfoData.getAppTime());
        appInfo.setAppPackageName(appInfoData.getAppPackageName());
        appInfo.setAppClassName(appInfoData.getAppClassName());
        return appInfo;
    }

    /**
     * Read the String type meta info's value for the key from the Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Live Picture path
     * @param key
     *            Key to search
     * @param defaultValue
     *            Default value returned when search key is not found
     * @return the value for the key. If error, null will be returned.
     */
    public static String decodeStringMetaInfo(Context context, String filePath, String key,
            String defaultValue) {
        a_2 mSAMMLibrary = new a_2(context, DEFAULT_CANCAS_SIZE, DEFAULT_CANCAS_SIZE, false, false,
                null);
        if (!mSAMMLibrary.a(filePath, null, false)) {
            Log.e("ClipSAMMLibExt", "Fail to load SAMM file : " + filePath);
            return null;
        }

        // A missing key returns defaultValue. Null also means a load or close failure, so a null
        // defaultValue hides those failures.
        String value = mSAMMLibrary.b(key, defaultValue);

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return null;
        }

        return value;
    }

    /**
     * Read the Integer type meta info's value for the key from the Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Live Picture path
     * @param key
     *            Key to search
     * @param defaultValue
     *            Default value returned when search key is not found
     * @param errorValue
     *            Value returned when error
     * @return the value for the key. If error, errorValue will be returned.
     */
    public static int decodeIntMetaInfo(Context context, String filePath, String key,
            int defaultValue, int errorValue) {
        a_2 mSAMMLibrary = new a_2(context, DEFAULT_CANCAS_SIZE, DEFAULT_CANCAS_SIZE, false, false,
                null);
        if (!mSAMMLibrary.a(filePath, null, false)) {
            Log.e("ClipSAMMLibExt", "Fail to load SAMM file : " + filePath);
            return errorValue;
        }

        // errorValue is separate from defaultValue so callers can tell a missing key from a
        // failure. Passing the same number for both merges the two cases.
        int value = mSAMMLibrary.b(key, defaultValue);

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return errorValue;
        }

        return value;
    }

    /**
     * Set a URL to a Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Encoded Live Picture path to save.
     * @param url
     *            url string to save
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public static boolean encodeURL(Context context, String filePath, String url)
            throws IOException {
        // Only null is rejected; an empty string passes.
        if (url == null) {
            Log.e("ClipSAMMLibExt", "URL must be specified");
            return false;
        }
        a_2 mSAMMLibrary = createSAMMLibrary(context, filePath);
        if (mSAMMLibrary == null) {
            Log.e("ClipSAMMLibExt", "Fail to create SAMM Library");
            return false;
        }

        if (!mSAMMLibrary.c(url)) {
            Log.e("ClipSAMMLibExt", "Fail to set URL");
            mSAMMLibrary.a();
            return false;
        }

        if (!mSAMMLibrary.b(filePath)) {
            Log.e("ClipSAMMLibExt", "Fail to save as SAMM file : " + filePath);
            mSAMMLibrary.a();
            return false;
        }

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return false;
        }
        return true;
    }

    /**
     * Clear the audiodata of Live Picture file.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            The file path of Samsung Live Picture image file
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public static boolean clearURL(Context context, String filePath) throws IOException {
        // A non-SAMM file, including a missing one, counts as success with only a warning. Nothing
        // is loaded or written.
        if (!a_2.a(filePath)) {
            Log.w("ClipSAMMLibExt", "The file is not Live Picture(SAMM format) file.");
            return true;
        }

        // Same sizing step as createSAMMLibrary's existing-file path. Both dimensions come from
        // the g and h option set.
        b sdk = getSAMMFileInfo(context, filePath);
        if (sdk == null) {
            Log.e("ClipSAMMLibExt", "Fail to extract SAMM file information");
            return false;
        }
        int mContentViewWidth = sdk.f;
        int mContentViewHeight = sdk.g;
        a_2 mSAMMLibrary = new a_2(context, mContentViewWidth, mContentViewHeight, false, false,
                null);

        if (!mSAMMLibrary.a(filePath, null, false)) {
            Log.e("ClipSAMMLibExt", "Fail to load SAMM data");
            return false;
        }

        // c(null) changes the loaded data before b writes it back to the same path. Reversing the
        // order would save the unchanged data.
        if (!mSAMMLibrary.c(null)) {
            Log.e("ClipSAMMLibExt", "Fail to clear audiodata");
            mSAMMLibrary.a();
            return false;
        }
        if (!mSAMMLibrary.b(filePath)) {
            Log.e("ClipSAMMLibExt", "Fail to save as SAMM file : " + filePath);
            mSAMMLibrary.a();
            return false;
        }

        if (!mSAMMLibrary.a()) {
            Log.e("ClipSAMMLibExt", "Fail to close SAMM library");
            return false;
        }
        return true;
    }

    /**
     * Check whether there is an url string or not.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Live Picture path to check.
     * @return url string in the Live Picture if success, null if fail.
     */
    public static String hasURL(Context context, String filePath) {
        // Returns null both when extraction fails and when flag a is false. Otherwise it returns
        // w, which may itself be null.
        b sammFileInfo = getSAMMFileInfoWithUrl(context, filePath, true);
        if (sammFileInfo == null) {
            Log.e("ClipSAMMLibExt", "Fail to extract SAMM file information");
            return null;
        }

        if (!sammFileInfo.a) {
            return null;
        }

        return sammFileInfo.w;

    }

    /**
     * scanUrl sets only m. Every other option is false, unlike the sets used in ClipSAMMLib.
     */
    private static b getSAMMFileInfoWithUrl(Context context, String filePath, boolean scanUrl) {
        c sdo = new c();
        sdo.b = false;
        sdo.a = false;
        sdo.g = false;
        sdo.c = false;
        sdo.h = false;
        sdo.i = false;
        sdo.j = false;
        sdo.k = false;
        sdo.l = false;
        sdo.m = scanUrl;
        sdo.n = false;
        sdo.o = false;
        sdo.p = false;
        sdo.q = false;

        return a_2.a(context, filePath, sdo);
    }

}
