/*
 * Base for typed settings: holds a key and a boxed default, and answers exact key matches for the
 * registry. Reading, writing and Bundle export are left to subclasses.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceData {
    public String key;
    /**
     * Subclasses cast this to Boolean or Number, so its type must match the subclass.
     */
    public Object defaultValue;

    public PreferenceData(String keyName, Object defaultValue) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        this.key = keyName;
        this.defaultValue = defaultValue;
    }

    public final Object getDefaultValue() {
        return this.defaultValue;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean matchesKey(String keyName) {
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        return Intrinsics.areEqual(keyName, this.key);
    }

    public abstract Bundle toBundle(Context context);

    public abstract Object readValue(Context context);

    public abstract Object writeValue(Context context, Object obj);
}
