package com.samsung.android.sdk.pen.pen;

/**
 * Describes a pen plug-in by the name of its class.
 */
public class SpenPenInfo {
    public String className;
}
