package com.samsung.android.sdk.pen;

/**
 * Settings of the stroke remover: its type and size.
 */
public class SpenSettingRemoverInfo {
    public int type;
    public float size;
}
