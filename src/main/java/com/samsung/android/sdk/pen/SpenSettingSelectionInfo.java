package com.samsung.android.sdk.pen;

/**
 * Settings of the selection tool: type 0 is lasso, 1 is rectangle.
 */
public class SpenSettingSelectionInfo {
    public int type;
}
