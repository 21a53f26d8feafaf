/*
 * Keeps a fixed, ordered table of preference entries and routes reads and writes to them by key or
 * by position. The index constants name positions in that table and group them into a main
 * settings range and a selfie video range. Each lookup finds the entry, then delegates to its
 * write, read or readAsBundle; an unknown key or out-of-range index yields null instead of an
 * error.
 */
package com.samsung.android.app.velvoza.preference

import android.content.Context
import android.os.Bundle

import com.samsung.android.app.velvoza.settings.ui.BackgroundColorPreference

import kotlin.collections.getOrNull

object PreferenceDataContainer {
    /**
     * Each index must equal the entry's position in PREFERENCE_DATA_LIST; reordering the list
     * without updating these constants makes index lookups hit the wrong key.
     */
    const val IDX_DISABLE_SMART_CROP_SNAP = 0
    const val IDX_ADD_DELETE_BUTTON = 1
    const val IDX_PROVIDE_START_BUTTON = 2
    const val IDX_ENABLE_SPARKLE_EFFECT = 3
    /**
     * Range bounds are inclusive: the main range ends at 4, the same index as the last entry of
     * its group, and the selfie video range runs from 5 to 9.
     */
    const val IDX_SETTING_MAIN_START = 0
    const val IDX_DO_NOT_DISTURB = 4
    const val IDX_SETTING_MAIN_END = 4

    const val IDX_CHROMAKEY_ENABLED = 5
    const val IDX_CHROMAKEY_AUTO_DETECTION_ENABLED = 6
    const val  IDX_CHROMAKEY_MANUAL_DETECTION = 7
    const val  IDX_CHROMAKEY_SENSITIVITY = 8

    const val IDX_DOUBLE_SELFIE_VIDEO_SIZE = 9

    const val IDX_SELFIE_VIDEO_START = IDX_CHROMAKEY_ENABLED
    const val IDX_SELFIE_VIDEO_END = IDX_DOUBLE_SELFIE_VIDEO_SIZE

    /**
     * Equals the size of PREFERENCE_DATA_LIST but is not derived from it, so both must change
     * together.
     */
    const val IDX_TOTAL_PREFERENCES = 10


    const val KEY_DISABLE_SMART_CROP_SNAP = "disableSmartCropSnap"
    const val KEY_ADD_DELETE_BUTTON: String = "addDeleteButton"
    const val KEY_SCREEN_RECORDER_PROVIDE_START_BUTTON =
        "screenRecorderProvideStartButton"
    const val KEY_SCREEN_RECORDER_SPARKL_EEFFECT = "screenRecorderSparkleEffect"
    const val KEY_SCREEN_RECORDER_DO_NOT_DISTURB = "screenRecorderDoNotDisturb"
    const val KEY_CHROMAKEY_ENABLED = "chromakeyEnabled"
    const val KEY_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED = "chromakeyBackgroundAutoDetectionEnabled"
    const val KEY_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR = "chromakeyBackgroundManualDetectionColor"
    const val KEY_CHROMAKEY_SENSITIVITY = "chromakeySensitivity"

    const val KEY_SELFIE_VIDEO_SET_DOUBLE = "selfieVideoSetDouble"

    /**
     * Not a const, so it must stay above PREFERENCE_DATA_LIST: object properties initialize in
     * declaration order, while the const defaults below are inlined and may sit anywhere.
     */
    val DEFAULT_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR = BackgroundColorPreference.GREEN_COLOR
    /**
     * Holds IntegerPreferenceData entries at indices 7 and 8 and BooleanPreferenceData everywhere
     * else; a key appearing twice would make every key lookup return only the first.
     */
    @JvmField
    val PREFERENCE_DATA_LIST: Array<PreferenceData<*>> = arrayOf(
        BooleanPreferenceData(KEY_DISABLE_SMART_CROP_SNAP, DEFAULT_DISABLE_SMART_CROP_SNAP),
        BooleanPreferenceData(KEY_ADD_DELETE_BUTTON, DEFAULT_ADD_DELETE_BUTTON),
        BooleanPreferenceData(
            KEY_SCREEN_RECORDER_PROVIDE_START_BUTTON,
            DEFAULT_SCREEN_RECORDER_PROVIDE_START_BUTTON
        ),
        BooleanPreferenceData(KEY_SCREEN_RECORDER_SPARKL_EEFFECT, DEFAULT_SCREEN_RECORDER_SPARKL_EEFFECT),
        BooleanPreferenceData(
            KEY_SCREEN_RECORDER_DO_NOT_DISTURB,
            DEFAULT_SCREEN_RECORDER_DO_NOT_DISTURB
        ),
        BooleanPreferenceData(KEY_CHROMAKEY_ENABLED, DEFAULT_CHROMAKEY_ENABLED),
        BooleanPreferenceData(KEY_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED, DEFAULT_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED),
        IntegerPreferenceData(KEY_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR, DEFAULT_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR),
        IntegerPreferenceData(KEY_CHROMAKEY_SENSITIVITY, DEFAULT_CHROMAKEY_SENSITIVITY),
        BooleanPreferenceData(KEY_SELFIE_VIDEO_SET_DOUBLE, DEFAULT_SELFIE_VIDEO_SET_DOUBLE)
    )

    /**
     * Returns -1 when no entry has the key.
     */
    fun indexOf(keyName: String): Int = PREFERENCE_DATA_LIST.indexOfFirst { it.isSameKey(keyName) }

    /**
     * An index outside 0..9, such as -1 or 10, gives null rather than an exception.
     */
    fun getPreference(index: Int): PreferenceData<*>? = PREFERENCE_DATA_LIST.getOrNull(index)

    fun findPreference(keyName: String): PreferenceData<*>? = PREFERENCE_DATA_LIST.find { it.isSameKey(keyName) }

    /**
     * Returns the value the entry stored after its own conversion, or null for an unknown key.
     */
    fun writePreference(keyName: String, context: Context, value: Any): Any? {
        findPreference(keyName)?.let {return it.write(context, value)}
        return null
    }

    fun writePreference(index: Int, context: Context, value: Any): Any? {
        getPreference(index)?.let {return it.write(context, value)}
        return null
    }

    fun readPreference(keyName: String, context: Context): Any? {
        findPreference(keyName)?.let {return it.read(context)}
        return  null
    }

    fun readPreference(index: Int, context: Context): Any? {
        getPreference(index)?.let {return it.read(context)}
        return null
    }

    fun readPreferenceAsBundle(keyName: String, context: Context): Bundle? {
        findPreference(keyName)?.let {return it.readAsBundle(context)}
        return null
    }

    /**
     * Default values
     */
    const val DEFAULT_DISABLE_SMART_CROP_SNAP = false
    const val DEFAULT_ADD_DELETE_BUTTON = false
    const val DEFAULT_SCREEN_RECORDER_PROVIDE_START_BUTTON = false
    const val DEFAULT_SCREEN_RECORDER_SPARKL_EEFFECT = false
    const val DEFAULT_SCREEN_RECORDER_DO_NOT_DISTURB = false
    const val DEFAULT_CHROMAKEY_ENABLED = false
    const val DEFAULT_CHROMAKEY_BACKGROUND_AUTO_DETECTION_ENABLED = false
    const val DEFAULT_CHROMAKEY_SENSITIVITY = 50

    const val DEFAULT_SELFIE_VIDEO_SET_DOUBLE = false
}
