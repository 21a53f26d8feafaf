package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.data.SpenPreviewManager;

/**
 * The sample stroke of SpenPenSizeView1, which takes the pen and its colour from a shared
 * SpenPreviewManager.
 */
public class SpenPenPreview1 extends SpenPenPreview {

    public SpenPenPreview1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewManager(SpenPreviewManager previewManager) {
        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = previewManager.getPenName();
        info.color = previewManager.getColor();
        info.advancedSetting = previewManager.getAdvancedSetting();
        setPenInfo(info);
    }
}
