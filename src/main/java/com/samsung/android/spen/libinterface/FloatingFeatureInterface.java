package com.samsung.android.spen.libinterface;

/**
 * The platform's table of device features.
 */
public interface FloatingFeatureInterface {
    String getString(String key) throws Exception;

    int getInt(String key, int defaultValue) throws Exception;

    boolean getBoolean(String key) throws Exception;
}
