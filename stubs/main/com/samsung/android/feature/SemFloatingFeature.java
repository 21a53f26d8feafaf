// Stand-in for the device maker's feature table: this host declares no features, so every key
// reads as absent (empty, false or the given default).
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return "";
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
