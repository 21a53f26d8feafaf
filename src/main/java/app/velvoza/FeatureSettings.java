/*
 * Static catalogue of setting items, each built from an id string, a preference key and a default
 * value, and read by WeeklyStatusLogger. The six boolean items form loggedSettings, which
 * sendStatusLogs reports as booleans. The color and sensitivity items are exposed through getters
 * and reported separately as a string and a number.
 */
package app.velvoza;

import collections.ArrayUtilsKt;

import java.util.List;

import app.settings.PreferenceRegistry;

import stdlib.SettingItem;

public final class FeatureSettings {

    public static final FeatureSettings instance = new FeatureSettings();

    public static final SettingItem disableSmartCropSnapSetting = new SettingItem(
            "6001", "disableSmartCropSnap", false
    );
    public static final SettingItem addDeleteButtonSetting = new SettingItem(
            "6002", "addDeleteButton", false
    );
    public static final SettingItem screenRecorderDoNotDisturbSetting = new SettingItem(
            "6003", "screenRecorderDoNotDisturb", false
    );

    public static final SettingItem chromakeyEnabledSetting = new SettingItem(
            "6011", "chromakeyEnabled", false
    );
    public static final SettingItem chromakeyAutoDetectionSetting = new SettingItem(
            "6012", "chromakeyBackgroundAutoDetectionEnabled", false
    );

    public static final SettingItem selfieVideoSetDoubleSetting = new SettingItem(
            "6015", "selfieVideoSetDouble", false
    );

    /**
     * getStatusValue casts this default to Number and reads it as an int, so the registry's
     * default color must be numeric.
     */
    public static final SettingItem chromakeyManualColorSetting = new SettingItem(
            "6013",
            "chromakeyBackgroundManualDetectionColor",
            PreferenceRegistry.INSTANCE.getDefaultColor()
    );
    /**
     * Default sensitivity of 50, read back through getInt and reported as a number.
     */
    public static final SettingItem chromakeySensitivitySetting = new SettingItem(
            "6014",
            "chromakeySensitivity",
            50
    );

    /**
     * Only items with Boolean defaults may go here, because sendStatusLogs casts each default to
     * Boolean; adding the color or sensitivity item would fail that cast.
     */
    public static final List loggedSettings = ArrayUtilsKt.listOf(new SettingItem[] {
            disableSmartCropSnapSetting,
            addDeleteButtonSetting,
            screenRecorderDoNotDisturbSetting,

            chromakeyEnabledSetting,
            chromakeyAutoDetectionSetting,

            selfieVideoSetDoubleSetting
    });

    /**
     * Both getters return the shared static items, not copies.
     */
    public final SettingItem getChromakeyColorSetting() {
        return chromakeyManualColorSetting;
    }

    public final SettingItem getChromakeySensitivitySetting() {
        return chromakeySensitivitySetting;
    }

    public final List getLoggedSettings() {
        return loggedSettings;
    }

}
