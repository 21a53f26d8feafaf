package com.samsung.samm.spenscrap;

import android.content.Context;
import android.util.Log;

import com.samsung.samm.a.a;
import com.samsung.samm.a.b;
import com.samsung.samm.a.c;
import com.samsung.samm.b.a_2;

import java.io.IOException;

/**
 * ClipSAMMLib provides class for read, write, update SAMMLibrary like SAMM(Live Picture) file.
 * 
 */
public class ClipSAMMLib {
    /** @hide */
    public static final String KEY_APPINFO_TYPE = "AppInfoType";
    /** @hide */
    public static final String KEY_APPINFO_PACKAGE_NAME = "AppInfoPackageName";
    /** @hide */
    public static final String KEY_APPINFO_CLASS_NAME = "AppInfoClassName";

    /**
     * Null until openClipSAMMLibrary succeeds. Every instance method checks it first and returns
     * false, null or the caller's default instead of dereferencing it.
     */
    private a_2 sammLibrary = null;
    /**
     * Path from the last successful open, used when saveClipSAMMFile gets null. It stays null when
     * the library was opened with a null path.
     */
    private String clipFileName = null;

    /**
     * Width and height given to a new a_2 when no existing SAMM file supplies its own size. The
     * static decoders in ClipSAMMLibStatic also use it for every load.
     */
    protected static final int DEFAULT_CANCAS_SIZE = 100;
    /**
     * Same text as the "Scrap" literal in isSAMMClipImage, so change the two together. It is
     * registered, with the version fields, only when a new library is created.
     */
    protected static final String APPLICATION_ID_NAME = "Scrap";

    protected static final String APPLICATION_ID_VERSION_PATCHNAME = "Debug";
    /**
     * Static and shared by every instance. Only createSAMMLibrary's new-library path reads these,
     * so setAppVersion must run before that path to take effect.
     */
    protected static int mAppVersionMajor = 1;
    protected static int mAppVersionMinor = 0;

    /**
     * Check if the SAMM(Live Picture) file contains 'SPen Scrap' data
     * 
     * @see a_2
     * @param context Context instance
     * @param filePath File path
     * @return 'true' if SAMM file contains 'SPen Scrap' data ; 'false' otherwise
     */
    public static boolean isSAMMClipImage(Context context, String filePath) {
        // Uses the option set from getSAMMFileInfoForAppVersion. A null result counts as "not a
        // clip" rather than an error to the caller.
        b sammFileInfo = getSAMMFileInfoForAppVersion(context, filePath);
        if (sammFileInfo == null) {
            Log.e("ClipSAMMLib", "Fail to extract SAMM file information");
            return false;
        }

        if (!sammFileInfo.a) {
            return false;
        }

        // The null check must come first, because compareToIgnoreCase throws on a null argument. A
        // match ignores case, so "SCRAP" also passes.
        if ((sammFileInfo.n != null)
                && ("Scrap".compareToIgnoreCase(sammFileInfo.n) == 0)) {
            // All three must hold for true: flag a set, n equal to "Scrap", and E set. Each
            // failing case returns false, and only the last two log.
            if (sammFileInfo.E) {
                return true;
            } else {
                Log.e("ClipSAMMLib", "This is SAMM Clip file, but it does not contain ClipAppInfo.");
                return false;
            }
        } else {
            Log.e("ClipSAMMLib", "This is SAMM file, but not SAMM Clip.");
            return false;
        }
    }

    /**
     * set version code of application. this should be <b>set at first time</b> in order to detect a
     * application version.
     * 
     * @see ClipSAMMLib
     * @param majorVersion
     *            major version number. default is 1.
     * @param minorVersion
     *            minor version number. default is 0.
     */
    public static void setAppVersion(int majorVersion, int minorVersion) {
        // No range check, so negative or zero values are stored as given. Because the fields are
        // static, the change applies to every instance.
        mAppVersionMajor = majorVersion;
        mAppVersionMinor = minorVersion;
    }

    /**
     * Connects to the SAMMLibrary application.
     * 
     * @param context
     *            Application context
     * @param filePath
     *            The file path of Samsung Live Picture image file
     * @return a_2 instance connected with Samsung Live Picture image file
     */
    protected static a_2 createSAMMLibrary(Context context, String filePath) {
        a_2 mSAMMLibrary;
        boolean isSammFile = false;
        // A null path skips the format check and falls through to a new, empty library. It does
        // not fail.
        if (filePath != null) {
            isSammFile = a_2.a(filePath);
        }
        if (isSammFile) {
            // Reached only after a_2.a(filePath) accepted the file. The library is then sized from
            // f and g instead of DEFAULT_CANCAS_SIZE.
            b sdk = getSAMMFileInfo(context, filePath);
            if (sdk == null) {
                Log.e("ClipSAMMLib", "Fail to extract SAMM file information");
                return null;
            }

            int mContentViewWidth = sdk.f;
            int mContentViewHeight = sdk.g;
            mSAMMLibrary = new a_2(context, mContentViewWidth, mContentViewHeight, false,
                    false, null);
            // On a load failure the library is discarded and null is returned. All callers treat
            // null as failure.
            if (!mSAMMLibrary.a(filePath, null, false)) {
                Log.e("ClipSAMMLib", "Fail to load SAMM data");
                return null;
            }
        } else {
            // Version registration happens on this path only and must precede construction. A file
            // that loads never re-registers the version.
            a_2.a(APPLICATION_ID_NAME, mAppVersionMajor, mAppVersionMinor, APPLICATION_ID_VERSION_PATCHNAME);
            mSAMMLibrary = new a_2(context, DEFAULT_CANCAS_SIZE, DEFAULT_CANCAS_SIZE, false, false, null);
        }
        return mSAMMLibrary;
    }

    /**
     * Only g and h are requested here. createSAMMLibrary reads f and g from the result.
     */
    protected static b getSAMMFileInfo(Context context, String filePath) {
        c sdo = new c();
        sdo.b = false;
        sdo.a = false;
        sdo.g = true;
        sdo.c = false;
        sdo.h = true;
        sdo.i = false;
        sdo.j = false;
        sdo.k = false;
        sdo.l = false;
        sdo.m = false;
        sdo.n = false;
        sdo.o = false;
        sdo.p = false;
        sdo.q = false;
        return a_2.a(context, filePath, sdo);
    }

    /**
     * Differs from getSAMMFileInfo in which flags are true: j and r here, g and h there.
     * isSAMMClipImage reads a, n and E from this result.
     */
    protected static b getSAMMFileInfoForAppVersion(Context context, String filePath) {
        c sdo = new c();
        sdo.b = false;
        sdo.a = false;
        sdo.g = false;
        sdo.c = false;
        sdo.h = false;
        sdo.i = false;
        sdo.j = true;
        sdo.k = false;
        sdo.l = false;
        sdo.m = false;
        sdo.n = false;
        sdo.o = false;
        sdo.p = false;
        sdo.q = false;
        sdo.r = true;
        return a_2.a(context, filePath, sdo);
    }

    /**
     * Open the SAMMLibrary from Live Picture file or create new SAMM library.
     * 
     * @param context
     *            Application Context
     * @param filePath
     *            Live Picture path to open.<br>
     *            null : New clip SAMM library<br>
     *            The filePath is not SAMM file : New clip SAMM library<br>
     *            The filePath is SAMM file : Open Clip SAMM library from the filePath
     * @return 'true' if success
     */
    public boolean openClipSAMMLibrary(Context context, String filePath) {
        // Closes any library already held, so one instance holds at most one. With nothing open,
        // this logs an error and the false return is ignored.
        closeClipSAMMLibrary();

        sammLibrary = createSAMMLibrary(context, filePath);
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Fail to create SAMM Library");
            return false;
        }
        // Stored only on success. A null filePath stays null here, so a later
        // saveClipSAMMFile(null) returns false.
        clipFileName = filePath;

        return true;
    }

    /**
     * Save the SAMMLibrary to Live Picture file.
     * 
     * @param filePath
     *            Live Picture path to save.<br>
     *            null : Overwrite to exist Live Picture file<br>
     *            not null : Save new Live Picture file to the filePath
     * @return 'true' if success
     * @throws IOException If file access error occurred
     */
    public boolean saveClipSAMMFile(String filePath) throws IOException {
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Clip SAMM library is not opened");
            return false;
        }

        // A null argument means overwrite the opened path. If that path is null too, the next
        // check fails.
        if (filePath == null) {
            filePath = clipFileName;
        }

        if (filePath == null) {
            Log.e("ClipSAMMLib", "File name is not specified.");
            return false;
        }

        if (!sammLibrary.b(filePath)) {
            Log.e("ClipSAMMLib", "Fail to save as Clip SAMM file : " + filePath);
            return false;
        }

        return true;
    }

    /**
     * Close the SAMMLibrary.
     * 
     * @return 'true' if success
     */
    public boolean closeClipSAMMLibrary() {
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Clip SAMM library is not opened");
            return false;
        }

        if (!sammLibrary.a()) {
            Log.e("ClipSAMMLib", "Fail to close Clip SAMM library");
            return false;
        }
        // Cleared only after a successful close. If the close fails, the old path is kept.
        clipFileName = null;
        sammLibrary = null;

        return true;
    }

    /**
     * Set the ApplicationInfo into the SAMMLibrary.
     * 
     * @param appInfo
     *            Clip application info
     * @return 'true' if success
     */
    public boolean putApplicationInfo(ClipAppInfo appInfo) {
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Clip SAMM library is not opened");
            return false;
        }

        sammLibrary.a(appInfo);
        return true;
    }

    /**
     * Get the ApplicationInfo from the SAMMLibrary.
     * 
     * @return the ApplicationInfo. if there is no ApplicationInfo, then null will be returned.
     */
    public ClipAppInfo getApplicationInfo() {
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Clip SAMM library is not opened");
            return null;
        }

        // A null result means no application info is stored. Otherwise the fields are copied into
        // a new ClipAppInfo.
        a appInfoData = sammLibrary.d();
        if (appInfoData == null) {
            // No Application Info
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
     * Puts integer extra data in SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data of value
     * @return 'true' if success
     */
    public boolean putIntegerExtra(String key, int value) {
        // isKeyValid also rejects a closed library, so none of the put or get methods reach
        // sammLibrary while it is null.
        if (!isKeyValid(key)) {
            return false;
        }
        return sammLibrary.a(key, value);
    }

    /**
     * Gets integer extra data from SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param default_value
     *            Default value that is returned when no data associated with the key is found
     * @return data that is associated to the specified key
     */
    public int getIntegerExtra(String key, int default_value) {
        // A closed library, a null key, an empty key and a missing key all return default_value,
        // so callers cannot tell these cases apart.
        if (!isKeyValid(key)) {
            return default_value;
        }
        return sammLibrary.b(key, default_value);
    }

    /**
     * Puts String extra data in SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data of value
     * @return 'true' if success
     */
    public boolean putStringExtra(String key, String value) {
        if (!isKeyValid(key)) {
            return false;
        }
        return sammLibrary.a(key, value);
    }

    /**
     * Gets String extra data from SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param default_value
     *            Default value that is returned when no data associated with the key is found
     * @return data that is associated to the specified key
     */
    public String getStringExtra(String key, String default_value) {
        if (!isKeyValid(key)) {
            return default_value;
        }
        return sammLibrary.b(key, default_value);
    }

    /**
     * Puts integer array extra data in SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data array of value
     * @return 'true' if success
     */
    public boolean putIntegerArrayExtra(String key, int[] value) {
        if (!isKeyValid(key)) {
            return false;
        }
        return sammLibrary.a(key, value);
    }

    /**
     * Gets integer array extra data from SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param default_value
     *            Default value that is returned when no data associated with the key is found
     * @return data that is associated to the specified key
     */
    public int[] getIntegerArrayExtra(String key, int[] default_value) {
        if (!isKeyValid(key)) {
            return default_value;
        }
        return sammLibrary.b(key, default_value);
    }

    /**
     * Puts String array extra data in SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data array of value
     * @return 'true' if success
     */
    public boolean putStringArrayExtra(String key, String[] value) {
        if (!isKeyValid(key)) {
            return false;
        }
        return sammLibrary.a(key, value);
    }

    /**
     * Gets String array extra data from SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param default_value
     *            Default value that is returned when no data associated with the key is found
     * @return data that is associated to the specified key
     */
    public String[] getStringArrayExtra(String key, String[] default_value) {
        if (!isKeyValid(key)) {
            return default_value;
        }
        return sammLibrary.b(key, default_value);
    }

    /**
     * Puts byte array extra data in SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param value
     *            Data array of value
     * @return 'true' if success
     */
    public boolean putByteArrayExtra(String key, byte[] value) {
        if (!isKeyValid(key)) {
            return false;
        }
        return sammLibrary.a(key, value);
    }

    /**
     * Gets byte array extra data from SAMMLibrary.
     * 
     * @param key
     *            Key for the data. Cannot be null
     * @param default_value
     *            Default value that is returned when no data associated with the key is found
     * @return data that is associated to the specified key
     */
    public byte[] getByteArrayExtra(String key, byte[] default_value) {
        if (!isKeyValid(key)) {
            return default_value;
        }
        return sammLibrary.b(key, default_value);
    }

    /**
     * Shared guard for every extra accessor. It fails when nothing is open or the key is null or
     * "", and logs which case occurred.
     */
    private boolean isKeyValid(String key) {
        if (sammLibrary == null) {
            Log.e("ClipSAMMLib", "Clip SAMM library is not opened");
            return false;
        }
        if (key == null || key.isEmpty()) {
            Log.e("ClipSAMMLib", "Key must be specified");
            return false;
        }
        return true;
    }

}
