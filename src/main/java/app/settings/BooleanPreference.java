/*
 * Boolean setting bound to one key: readValue reads it through PreferenceStore, falling back to
 * the constructor default, and writeValue coerces any input to a boolean before storing it.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanPreference extends PreferenceData {
    public BooleanPreference(String keyName, boolean defaultValue) {
        super(keyName, Boolean.valueOf(defaultValue));
        Intrinsics.checkNotNullParameter(keyName, "keyName");
    }

    @Override
    public Bundle toBundle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bundle bundle = new Bundle();
        bundle.putBoolean(getKey(), readValue(context).booleanValue());
        return bundle;
    }

    @Override
    public Boolean readValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Boolean.valueOf(PreferenceStore.INSTANCE.getBoolean(context, getKey(), (Boolean) getDefaultValue()));
    }

    @Override
    public Boolean writeValue(Context context, Object value) {
        boolean safeValue;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        // A Boolean is stored as is. A String goes through Boolean.parseBoolean, so only "true"
        // (in any case) gives true, while "yes" or "1" give false. Any other type, such as Integer
        // 1, stores the default.
        try {
            if (value instanceof Boolean) {
                safeValue = ((Boolean) value).booleanValue();
            } else {
                safeValue = value instanceof String ? Boolean.parseBoolean((String) value) : ((Boolean) getDefaultValue()).booleanValue();
            }
        } catch (Exception e) {
            safeValue = ((Boolean) getDefaultValue()).booleanValue();
        }
        // The coerced value is what gets stored and returned, so callers learn what actually
        // landed in storage.
        PreferenceStore.INSTANCE.putBoolean(context, getKey(), safeValue);
        return Boolean.valueOf(safeValue);
    }
}
