/*
 * Stand-in for the device maker's floating-feature table (framework class, device only). Answers from a map
 * that a start or a test may fill with set(); an unset key reads as its default ("none" / false / the given one).
 */
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();
    private final Map<String, String> mFeatures = new HashMap<>();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public void set(String key, String value) {
        if (value == null) {
            mFeatures.remove(key);
        } else {
            mFeatures.put(key, value);
        }
    }

    public String getString(String key) {
        return getString(key, "none");
    }

    public String getString(String key, String def) {
        String value = mFeatures.get(key);
        return value != null ? value : def;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(mFeatures.get(key));
    }

    public int getInt(String key, int def) {
        String value = mFeatures.get(key);
        try {
            return value != null ? Integer.parseInt(value.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
