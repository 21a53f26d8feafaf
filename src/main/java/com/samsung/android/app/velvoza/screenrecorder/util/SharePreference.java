/*
 * Keeps key-value flags in one preferences file through a shared instance, such as the
 * notification-cancelled flag and the last video file that MediaUtil writes.
 */
package com.samsung.android.app.velvoza.screenrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton over one private preferences file. Every call is serialised on mSync,
 * and apply() writes to disk asynchronously. Exceptions are printed and swallowed, and loads then
 * return the given default.
 */
public class SharePreference {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static SharePreference instance = new SharePreference();

    public static SharePreference getInstance() {
        return instance;
    }

    /**
     * Public and non-final: reassigning it sends every later call to a different file.
     */
    public static String PREFERENCES_SETTING = "screenrecorder_preferences";

    /**
     * Lock held by every load and save of this instance.
     */
    private Object mSync = new Object();

    public void saveBooleanState(Context context, String keyString, boolean value) {
        synchronized (mSync) {
            try {
                SharedPreferences pref = context.getSharedPreferences(PREFERENCES_SETTING, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(keyString, value);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean loadBooleanState(Context context, String keyString, boolean returnValue) {
        boolean result = returnValue;
        synchronized (mSync) {
            try {
                SharedPreferences pref = context.getSharedPreferences(PREFERENCES_SETTING, Context.MODE_PRIVATE);
                // If keyString holds a value of another type, getBoolean throws
                // ClassCastException, which is caught so the default comes back.
                result = pref.getBoolean(keyString, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void saveStringState(Context context, String keyString, String valueString) {
        synchronized (mSync) {
            try {
                SharedPreferences pref = context.getSharedPreferences(PREFERENCES_SETTING, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(keyString, valueString);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null returnValue is allowed and is what comes back for an absent key.
     */
    public String loadStringState(Context context, String keyString, String returnValue) {
        String resultString = returnValue;
        synchronized (mSync) {
            try {
                SharedPreferences pref = context.getSharedPreferences(PREFERENCES_SETTING, Context.MODE_PRIVATE);
                // A key stored as another type makes getString throw ClassCastException, which is
                // caught here so returnValue is returned.
                resultString = pref.getString(keyString, resultString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultString;
    }
}
