package com.samsung.android.sdk.pen;

/**
 * A canvas whose eraser settings can be read and changed.
 */
public interface SpenSettingViewEraserInterface {
    void setEraserSettingInfo(SpenSettingEraserInfo info);

    SpenSettingEraserInfo getEraserSettingInfo();
}
