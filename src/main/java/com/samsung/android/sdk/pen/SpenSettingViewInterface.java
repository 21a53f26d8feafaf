package com.samsung.android.sdk.pen;

/**
 * What a setting popup needs from the canvas it configures.
 */
public interface SpenSettingViewInterface {
    void setToolTypeAction(int toolType, int action);

    int getToolTypeAction(int toolType);

    int getCanvasWidth();

    int getCanvasHeight();

    void closeControl();
}
