package com.samsung.android.sdk.pen;

/**
 * A canvas whose pen settings can be read and changed.
 */
public interface SpenSettingViewPenInterface {
    void setPenSettingInfo(SpenSettingPenInfo info);

    SpenSettingPenInfo getPenSettingInfo();

    void setBackgroundColorChangeListener(Object object, SpenBackgroundColorChangeListener listener);

    /**
     * Told whether the page background has become opaque.
     */
    interface SpenBackgroundColorChangeListener {
        void onChanged(boolean enable);
    }
}
