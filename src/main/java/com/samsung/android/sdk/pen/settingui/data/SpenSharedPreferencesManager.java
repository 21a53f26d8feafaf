package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer status values of a setting view (such as the palette page), kept in the application's
 * preferences, one file per type. The custom path and the ratio of the constructor are not used.
 */
class SpenSharedPreferencesManager {
    private final SharedPreferences mPreferences;

    SpenSharedPreferencesManager(Context context, String customPath, float ratio, int type) {
        mPreferences = context.getSharedPreferences("spen_setting_status_" + type, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is stored under the key.
     */
    int getSettingStatusData(String key) {
        return mPreferences.getInt(key, 0);
    }

    void setSettingStatusData(int value, String key) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
