package com.samsung.android.sdk.pen;

/**
 * A canvas whose stroke remover settings can be read and changed.
 */
public interface SpenSettingViewRemoverInterface {
    void setRemoverSettingInfo(SpenSettingRemoverInfo info);

    SpenSettingRemoverInfo getRemoverSettingInfo();
}
