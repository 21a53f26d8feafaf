/*
 * Constants for analytics reporting: screen ids, the key that stores the last weekly status time,
 * the seven-day interval, colour labels and one Triple per reported setting. Each Triple is
 * (status id, preference key, default value). SAUtils uses first as the log key and reads the
 * stored value with second and third. The six Boolean Triples are grouped in
 * SWITCH_PREFERENCE_DATA. The colour and sensitivity Triples are public on their own because their
 * defaults are Ints.
 */
package com.samsung.android.app.velvoza.utils

import app.settings.PreferenceRegistry

object SaConstant {

    // Screen ID
    const val SCREEN_ID_NICE_SHOT_MAIN = "600"

    // SELF-INSPECTION PREFERENCE
    const val PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME = "preference_key_last_status_update_time"

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L makes the product a Long to match the
     * millisecond times it is compared with.
     */
    const val SA_SEVEN_DAYS_IN_MILLISECONDS = 7 * 24 * 60 * 60 * 1000L
    const val SA_GREEN = "GREEN"
    const val SA_BLUE = "BLUE"

    private const val STATUS_ID_DISABLE_SMART_CROP_SNAP = "6001"
    private val PREFERENCE_DISABLE_SMART_CROP_SNAP =
        Triple(STATUS_ID_DISABLE_SMART_CROP_SNAP, "disableSmartCropSnap", false)
    private const val STATUS_ID_ADD_DELETE_BUTTON = "6002"
    private val PREFERENCE_ADD_DELETE_BUTTON =
        Triple(STATUS_ID_ADD_DELETE_BUTTON, "addDeleteButton", false)
    private const val STATUS_ID_SCREEN_RECORDER_DO_NOT_DISTURB = "6003"
    private val PREFERENCE_SCREEN_RECORDER_DO_NOT_DISTURB =
        Triple(STATUS_ID_SCREEN_RECORDER_DO_NOT_DISTURB, "screenRecorderDoNotDisturb", false)
    private const val STATUS_ID_CHROMAKEY_ENABLED = "6011"
    private val PREFERENCE_CHROMAKEY_ENABLED =
        Triple(STATUS_ID_CHROMAKEY_ENABLED, "chromakeyEnabled", false)
    private const val STATUS_ID_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED = "6012"
    private val PREFERENCE_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED =
        Triple(STATUS_ID_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED, "chromakeyBackgroundAutoDetectionEnabled", false)
    private const val STATUS_ID_COLOR_TO_MAKE_TRANSPARENT = "6013"
    /**
     * The default comes from PreferenceRegistry.defaultColor and is read once, when this object is
     * initialised.
     */
    val PREFERENCE_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR =
        Triple(STATUS_ID_COLOR_TO_MAKE_TRANSPARENT, "chromakeyBackgroundManualDetectionColor", PreferenceRegistry.defaultColor)
    private const val STATUS_ID_COLOR_DETECTION_SENSITIVITY = "6014"
    /**
     * The stored sensitivity falls back to 50 when the key has never been written.
     */
    val PREFERENCE_CHROMAKEY_SENSITIVITY =
        Triple(STATUS_ID_COLOR_DETECTION_SENSITIVITY, "chromakeySensitivity", 50)
    private const val STATUS_ID_SELFIE_VIDEO_SET_DOUBLE = "6015"
    private val PREFERENCE_SELFIE_VIDEO_SET_DOUBLE =
        Triple(STATUS_ID_SELFIE_VIDEO_SET_DOUBLE, "selfieVideoSetDouble", false)

    // SWITCH_PREFERENCE_DATA
    val SWITCH_PREFERENCE_DATA: List<Triple<String, String, Boolean>> = arrayListOf(
        PREFERENCE_DISABLE_SMART_CROP_SNAP,
        PREFERENCE_ADD_DELETE_BUTTON,
        PREFERENCE_SCREEN_RECORDER_DO_NOT_DISTURB,
        PREFERENCE_CHROMAKEY_ENABLED,
        PREFERENCE_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED,
        PREFERENCE_SELFIE_VIDEO_SET_DOUBLE
    )

    // SUB SCREEN ID
    const val SCREEN_ID_SELFIE_VIDEO_OPTIONS = "601"
}
