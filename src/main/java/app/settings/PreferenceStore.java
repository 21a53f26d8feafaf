/*
 * Typed get and put access to the app's default SharedPreferences. Every call looks the
 * preferences up again from the given Context. Every put opens a fresh editor and commits just one
 * key with apply.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceStore {
    public static final PreferenceStore INSTANCE = new PreferenceStore();

    public final SharedPreferences getPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // This is the package's default preferences file, shared by every Context of the app, so
        // all settings share one key namespace.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Throws NullPointerException if the platform returned null, instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(pref, "getDefaultSharedPreferences(context)");
        return pref;
    }

    public final SharedPreferences.Editor getEditor(Context context) {
        // Creates a new Editor per call; its changes are lost unless committed, which the put
        // methods do.
        SharedPreferences.Editor edit = getPreferences(context).edit();
        Intrinsics.checkNotNullExpressionValue(edit, "getPreferences(context).edit()");
        return edit;
    }

    public final boolean getBoolean(Context context, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        // SharedPreferences throws ClassCastException if the key already holds a non-boolean
        // value. getInt and getLong behave the same way for their types.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public final int getInt(Context context, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences(context).getInt(key, defaultValue);
    }

    public final long getLong(Context context, String key, long defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences(context).getLong(key, defaultValue);
    }

    public final void putBoolean(Context context, String key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        // apply updates the in-memory map at once, so a following get sees the value. It then
        // writes to disk in the background without reporting failure.
        getEditor(context).putBoolean(key, value).apply();
    }

    public final void putInt(Context context, String key, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        getEditor(context).putInt(key, value).apply();
    }

    public final void putLong(Context context, String key, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        getEditor(context).putLong(key, value).apply();
    }
}
