/*
 * Fixed table of the app's settings with lookup by position or by key. Get and set calls find a
 * PreferenceData entry and delegate to its readValue or writeValue, which go through
 * PreferenceStore. Unknown keys and out-of-range indexes give null rather than throwing.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.app.velvoza.settings.ui.BackgroundColorPreference;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceRegistry {
    public static final PreferenceRegistry INSTANCE = new PreferenceRegistry();
    public static final int defaultColor = BackgroundColorPreference.GREEN_COLOR;
    /**
     * Array order defines the indexes used by getByIndex, getValueAt and setValueAt. With 11
     * entries, valid indexes are 0 to 10; for example, chromakeySensitivity is 8. Keys must stay
     * distinct, because lookups return the first match.
     */
    public static final PreferenceData[] PREFERENCES = new PreferenceData[]{new BooleanPreference("disableSmartCropSnap", false), new BooleanPreference("addDeleteButton", false), new BooleanPreference("screenRecorderProvideStartButton", false), new BooleanPreference("screenRecorderSparkleEffect", false), new BooleanPreference("screenRecorderDoNotDisturb", false), new BooleanPreference("chromakeyEnabled", false), new BooleanPreference("chromakeyBackgroundAutoDetectionEnabled", false), new IntPreference("chromakeyBackgroundManualDetectionColor", defaultColor), new IntPreference("chromakeySensitivity", 50), new BooleanPreference("selfieVideoSetDouble", false), new BooleanPreference("primarySwitch", true)};

    public final int getDefaultColor() {
        return defaultColor;
    }

    /**
     * getOrNull returns null for negative or too-large indexes, so getByIndex(-1) and
     * getByIndex(11) both give null.
     */
    public final PreferenceData getByIndex(int index) {
        return ArraysKt.getOrNull(PREFERENCES, index);
    }

    /**
     * Linear scan that returns the position of the first exact key match, or -1 if nothing
     * matches. That -1 can be passed to getByIndex, which then returns null.
     */
    public final int indexOf(String keyName) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        int searchIndex = 0;
        for (PreferenceData preference : PREFERENCES) {
            if (preference.matchesKey(keyName)) {
                return searchIndex;
            }
            searchIndex++;
        }
        return -1;
    }

    public final PreferenceData findByKey(String keyName) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        for (PreferenceData preference : PREFERENCES) {
            if (preference.matchesKey(keyName)) {
                return preference;
            }
        }
        return null;
    }

    /**
     * Returns the stored value boxed as Boolean or Integer, or null for a bad index.
     */
    public final Object getValueAt(int index, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceData preference = ArraysKt.getOrNull(PREFERENCES, index);
        if (preference != null) {
            return preference.readValue(context);
        }
        return null;
    }

    public final Object getValue(String keyName, Context context) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceData preference = findByKey(keyName);
        if (preference != null) {
            return preference.readValue(context);
        }
        return null;
    }

    public final Object setValueAt(int index, Context context, Object value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        PreferenceData preference = getByIndex(index);
        if (preference != null) {
            return preference.writeValue(context, value);
        }
        return null;
    }

    /**
     * Returns the value after the entry's coercion, which may differ from the input. For example,
     * passing "abc" for chromakeySensitivity stores and returns 50. Null means no entry was found.
     */
    public final Object setValue(String keyName, Context context, Object value) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        PreferenceData preference = findByKey(keyName);
        if (preference != null) {
            return preference.writeValue(context, value);
        }
        return null;
    }

    /**
     * The Bundle holds one entry under the key with the currently stored value, or is null for an
     * unknown key.
     */
    public final Bundle getBundle(String keyName, Context context) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceData preference = findByKey(keyName);
        if (preference != null) {
            return preference.toBundle(context);
        }
        return null;
    }
}
