package com.samsung.android.sdk.pen;

/**
 * Settings of the shape tool.
 */
public class SpenSettingShapeInfo {
}
