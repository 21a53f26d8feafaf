package com.samsung.android.sdk.pen;

/**
 * Settings of the eraser: its type and size.
 */
public class SpenSettingEraserInfo {
    public int type;
    public float size;
}
