package com.samsung.android.sdk.pen;

/**
 * A canvas whose selection settings can be read and changed.
 */
public interface SpenSettingViewSelectionInterface {
    void setSelectionSettingInfo(SpenSettingSelectionInfo info);

    SpenSettingSelectionInfo getSelectionSettingInfo();
}
