package com.samsung.android.sdk.pen;

import android.graphics.Color;

/**
 * Settings of a pen: its plug-in name, colour, size, curve and advanced setting. The name and the
 * HSV colour are never null.
 */
public class SpenSettingPenInfo {
    public String name = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    public int color = Color.BLACK;
    public float size = 10.0F;
    /**
     * 0 means the size is used as it is; otherwise the engine converts the level (1-100) to a size.
     */
    public int sizeLevel = 0;
    public boolean isCurvable = true;
    public String advancedSetting = "";
    public boolean isEraserEnabled = false;
    public float[] hsvColor = new float[3];

    public SpenSettingPenInfo() {
    }

    public SpenSettingPenInfo(SpenSettingPenInfo info) {
        set(info);
    }

    /**
     * Copies every setting of info into this one.
     */
    public void set(SpenSettingPenInfo info) {
        name = info.name;
        color = info.color;
        size = info.size;
        sizeLevel = info.sizeLevel;
        isCurvable = info.isCurvable;
        advancedSetting = info.advancedSetting;
        isEraserEnabled = info.isEraserEnabled;
        setHSVColor(info.hsvColor);
    }

    public void setHSVColor(float[] hsv) {
        if (hsv != null && hsv.length >= 3) {
            hsvColor = new float[] {hsv[0], hsv[1], hsv[2]};
        }
    }
}
