/*
 * Integer setting bound to one key, read through PreferenceStore with the constructor default as
 * fallback and exported by toBundle as a single int entry. writeValue coerces its input before
 * storing it.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class IntPreference extends PreferenceData {
    public IntPreference(String keyName, int defaultValue) {
        super(keyName, Integer.valueOf(defaultValue));
        Intrinsics.checkNotNullParameter(keyName, "keyName");
    }

    @Override
    public Bundle toBundle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bundle bundle = new Bundle();
        bundle.putInt(getKey(), readValue(context).intValue());
        return bundle;
    }

    @Override
    public Integer readValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Integer.valueOf(PreferenceStore.INSTANCE.getInt(context, getKey(), ((Number) getDefaultValue()).intValue()));
    }

    @Override
    public Integer writeValue(Context context, Object value) {
        int safeValue;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // Only an Integer is taken directly, so a Long 5L is neither Integer nor String and stores
        // the default. A String is parsed in base 10: "42" stores 42, while "4.2" or "abc" throw
        // NumberFormatException and the catch stores the default.
        try {
            if (value instanceof Integer) {
                safeValue = ((Number) value).intValue();
            } else {
                safeValue = value instanceof String ? Integer.parseInt((String) value) : ((Number) getDefaultValue()).intValue();
            }
        } catch (Exception e) {
            safeValue = ((Number) getDefaultValue()).intValue();
        }
        PreferenceStore.INSTANCE.putInt(context, getKey(), safeValue);
        return Integer.valueOf(safeValue);
    }
}
