/*
 * Manages brush settings on top of SpenSettingDataManager, which is built with mode 2. The
 * constructor registers seven preloaded pen class names as the pen list and opens a second
 * preferences manager. That second manager holds the palette page and palette colour status.
 * loadPreferences restores the stored pen info and returns the saved current pen name. After close
 * releases the status manager, the palette getters return 0 and the setters return false.
 */
package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class SpenSettingBrushDataManager extends SpenSettingDataManager {
    private static final String PALETTE_COLOR_STATUS_KEY = "color_status";
    private static final String PALETTE_PAGE_STATUS_KEY = "page_status";
    private final String TAG = "SpenSettingBrushDataManager";
    /**
     * Fully qualified class names, copied in this order into the list passed to setPenNameList.
     */
    private static final String[] mDefaultPenNameList = new String[]{"com.samsung.android.sdk.pen.pen.preload.WaterColorBrush", "com.samsung.android.sdk.pen.pen.preload.OilBrush3", "com.samsung.android.sdk.pen.pen.preload.BrushPen", "com.samsung.android.sdk.pen.pen.preload.Pencil3", "com.samsung.android.sdk.pen.pen.preload.Crayon2", "com.samsung.android.sdk.pen.pen.preload.AirBrushPen", "com.samsung.android.sdk.pen.pen.preload.Marker2"};
    private SpenSharedPreferencesManager mSettingStatusSharedPreferencesManager = null;

    public SpenSettingBrushDataManager(Context context) {
        super(context, 2);
        construct(context);
    }

    private void construct(Context context) {
        // Copies the array element by element into a fresh ArrayList, so the static array itself
        // is never handed to setPenNameList.
        ArrayList<String> defaultPenNameList = new ArrayList<>();
        for (int i = 0; i < mDefaultPenNameList.length; i++) {
            defaultPenNameList.add(mDefaultPenNameList[i]);
        }
        setPenNameList(defaultPenNameList, true);
        // Separate from the superclass preferences; only the two palette status keys are read and
        // written through it.
        this.mSettingStatusSharedPreferencesManager = new SpenSharedPreferencesManager(context, null, 1.0F, 3);
    }

    @Override
    public void close() {
        super.close();
        // Nulling this field is what makes the palette getters fall back to 0 and the setters
        // return false after closing.
        this.mSettingStatusSharedPreferencesManager = null;
    }

    public String loadPreferences(boolean isClearData) {
        Log.d(TAG, "loadPreferences");
        // Pen info is loaded before the current pen name is read; both receive the same
        // isClearData flag.
        loadPenInfoPreferences(isClearData);
        String loadPreferencesPenName = getCurrentPenNameInPreferences(isClearData);
        if (loadPreferencesPenName != null) {
            Log.i(TAG, "loadPreference current pen: " + (loadPreferencesPenName != null ? loadPreferencesPenName : "null value"));
        }
        return loadPreferencesPenName;
    }

    public int getPalettePageInPreferences() {
        // Returns 0 once close has run, whatever was stored.
        if (this.mSettingStatusSharedPreferencesManager != null) {
            return this.mSettingStatusSharedPreferencesManager.getSettingStatusData(PALETTE_PAGE_STATUS_KEY);
        }
        return 0;
    }

    public boolean setPalettePageInPreferences(int tabIndex) {
        // The result only tells whether the manager still exists, not whether the write itself
        // succeeded.
        if (this.mSettingStatusSharedPreferencesManager == null) {
            return false;
        }
        this.mSettingStatusSharedPreferencesManager.setSettingStatusData(tabIndex, PALETTE_PAGE_STATUS_KEY);
        return true;
    }

    public int getPaletteColorInPreferences() {
        if (this.mSettingStatusSharedPreferencesManager != null) {
            return this.mSettingStatusSharedPreferencesManager.getSettingStatusData(PALETTE_COLOR_STATUS_KEY);
        }
        return 0;
    }

    public boolean setPaletteColorInPreferences(int color) {
        if (this.mSettingStatusSharedPreferencesManager == null) {
            return false;
        }
        this.mSettingStatusSharedPreferencesManager.setSettingStatusData(color, PALETTE_COLOR_STATUS_KEY);
        return true;
    }

    @Override
    public int calculateCanvasSize(Context context) {
        // Canvas size comes from the device, not from any stored setting.
        return SpenCanvasUtil.getDeviceCanvasSize(context);
    }
}
