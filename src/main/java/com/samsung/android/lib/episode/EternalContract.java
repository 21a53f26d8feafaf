/*
 * Holds shared names and codes: bundle extra keys, attribute names, method-name strings,
 * path-style keys under GeneralInfo, integer default and origin codes, two calling package names
 * and two intent actions. Every member except the array is a compile-time constant, so its number
 * or string is copied into each class that uses it.
 */
package com.samsung.android.lib.episode;

public class EternalContract {
    
    /**
     * ERROR_CODE and OS_VERSION_DEFAULT are both -1, so a -1 alone cannot tell an error from an
     * unset OS version.
     */
    public static final int ERROR_CODE = -1;
    public static final int OS_VERSION_DEFAULT = -1;
    public static final int APP_DEFAULT = 1;
    public static final int SYSTEM_DEFAULT = 2;
	
	public static final String EXTRA_DEVICE_TYPE = "deviceType";
	public static final String EXTRA_KEY_LIST = "keyList";
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_DTD_VERSION = "dtd_version";
	public static final String EXTRA_ENTRIES = "entries";
	public static final String EXTRA_SCENE_VALIDATION = "sceneValidation";
    public static final String EXTRA_EXPECTED_RESULT = "expectedResult";
	public static final String EXTRA_PACKAGE_LIST = "packageList";
	public static final String EXTRA_SETTINGS_VALUE = "settingsValue";
	public static final String EXTRA_SCENE_LIST = "sceneList";
	public static final String EXTRA_SCENE_RESULT = "sceneResult";
	public static final String EXTRA_RESTORE_ERROR_TYPE = "errorType";
	public static final String EXTRA_MANUFACTURER = "manufacturer";
	public static final String EXTRA_OS_VERSION = "OSVersion";
    public static final String EXTRA_ONEUI_VERSION = "oneUIVersion";
	public static final String EXTRA_FAST_TRACK = "fastTrack";
    public static final String EXTRA_ELEMENT_VALUE = "value";
    public static final String EXTRA_REQUEST_FROM = "requestFrom";
    
    /**
     * This set of origin codes overlaps with the set below. FROM_SAMSUNG and FROM_SMART_SWITCH are
     * both 0, and FROM_LO and FROM_ACTION_PROVIDER are both 1, so a reader must know which set a
     * stored int belongs to.
     */
    public static final int FROM_SAMSUNG = 0;
    public static final int FROM_LO = 1;
    public static final int FROM_UNKNOWN = -1;

    public static final int FROM_ACTION_PROVIDER = 1;
    public static final int FROM_SMART_SWITCH = 0;
    public static final int FROM_S_CLOUD = 2;
	
	/**
	 * Each key below is "/" + UID + "/" + a field name, for example "/GeneralInfo/Version". A new
	 * key in this group should keep that prefix.
	 */
	public static final String UID = "GeneralInfo";	
	public static final String VERSION_KEY = "/GeneralInfo/Version";
	public static final String ONE_UI_VERSION_KEY = "/GeneralInfo/OneUIVersion";
	public static final String PACKAGE_LIST_KEY = "/GeneralInfo/PackageList";
	public static final String OS_VERSION_KEY = "/GeneralInfo/OSVersion";
	public static final String INITIAL_OS_VERSION_KEY = "/GeneralInfo/InitialOsVersion";
	public static final String CREATE_TIME_KEY = "/GeneralInfo/CreatedTime";
	public static final String BUILD_NUMBER_KEY = "/GeneralInfo/BuildNum";
	public static final String DEVICE_TYPE_KEY = "/GeneralInfo/DeviceType";
	public static final String DEVICE_TYPE_PHONE = "phone";
	public static final String DEVICE_TYPE_TABLET = "tablet";
	
	/**
	 * ATTRIBUTE_VERSION and ATTRIBUTE_DTD_VERSION have the same text as EXTRA_VERSION and
	 * EXTRA_DTD_VERSION, so the two families cannot be told apart by value.
	 */
	public static final String ATTRIBUTE_VERSION = "version";
    public static final String ATTRIBUTE_DTD_VERSION = "dtd_version";
    public static final String ATTRIBUTE_COMPRESSED_ETERNAL_ITEMS = "compressedEternalItems";
    public static final String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
    public static final String ATTRIBUTE_DEVICE_TYPE = "sourceInfoDeviceType";

    public static final String METHOD_GET_VALUES = "get_value";
    public static final String METHOD_GET_VALUE_ALL = "get_value_all";
    /**
     * The text here is "get_label", which is not a form of the constant's name. When tracing where
     * this value is used, search for the string rather than the name.
     */
    public static final String METHOD_GET_KEY_SET = "get_label";
    public static final String METHOD_SET_VALUES = "set_value";
    public static final String METHOD_SET_VALUE_ALL = "set_value_all";
    public static final String METHOD_GET_VERSION = "get_version";
    public static final String METHOD_GET_DTD_VER = "get_dtd_ver";
    public static final String METHOD_GET_UID = "get_uid";
    public static final String METHOD_GET_TEST_VALUES = "get_test_value";
    public static final String METHOD_GET_ENTRIES = "get_entries";
    public static final String METHOD_GET_SETTINGS_VALUE = "get_settings_value";
    public static final String METHOD_VALIDATE = "validate";
    public static final String METHOD_OPEN = "open";
    public static final String METHOD_IS_OPENABLE = "is_openable";
    public static final String METHOD_IS_SUPPORTED = "is_supported";
    public static final String METHOD_CONVERT_DATA = "convert_data";
    public static final String METHOD_GET_MAPPING_TABLE = "get_mapping_table";

    /**
     * Unlike the other members, this array is built at class initialization and is not inlined, so
     * code reaches its two package names through this field.
     */
    public static final String[] WELL_KNOWN_CALLING_PACKAGES =
            new String[]{"com.samsung.android.app.settings.bixby", "com.android.settings"};

    public static final String ACTION_SCENE = "com.samsung.android.intent.action.SCENE";
    public static final String ACTION_SCENE_LOCAL = "com.samsung.android.intent.action.SCENE_LOCAL";

}
