/*
 * Exposes one settings row, kept in a private SharedPreferences file, through the ContentProvider
 * interface. Column names and defaults sit in parallel arrays matched by index. query builds a
 * single-row MatrixCursor and ignores URI, projection and selection. update copies only the known
 * keys present in the values, then notifies observers of the URI. insert, getType and delete do
 * nothing.
 */
package com.samsung.android.app.velvoza.settings.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.utils.Log;

/**
 * content://com.samsung.android.app.velvoza.capturepluginprovider: the plug-in's capture and recording
 * settings as one row, kept in SharedPreferences. Query gives the row; update writes the columns it holds
 * and ignores others.
 */
public class CapturePluginProvider extends ContentProvider {
    private static final String TAG = "CapturePluginProvider";
    private static final String PREFERENCES = "captureplugin_settings";
    private static final String[] INT_COLUMNS = {"recordingTouch", "isFormatPNG", "isSystemUIExcluded", "shareAutoDelete", "tagRecommend"};
    /**
     * Must match INT_COLUMNS in length and order; recordingTouch and tagRecommend default to 1.
     */
    private static final int[] INT_DEFAULTS = {1, 0, 0, 0, 1};
    private static final String[] STRING_COLUMNS = {"recordSound", "recordQuality"};
    private static final String[] STRING_DEFAULTS = {Constant.SOUND_VALUE_MUTE, Constant.VIDEO_VALUE_HIGH};

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; preferences are opened on each call.
        return true;
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences pref = getPreferences();
        // Int columns come first, then string columns: seven columns in all.
        String[] columns = new String[INT_COLUMNS.length + STRING_COLUMNS.length];
        Object[] row = new Object[columns.length];
        for (int i = 0; i < INT_COLUMNS.length; i++) {
            columns[i] = INT_COLUMNS[i];
            row[i] = pref.getInt(INT_COLUMNS[i], INT_DEFAULTS[i]);
        }
        for (int i = 0; i < STRING_COLUMNS.length; i++) {
            columns[INT_COLUMNS.length + i] = STRING_COLUMNS[i];
            row[INT_COLUMNS.length + i] = pref.getString(STRING_COLUMNS[i], STRING_DEFAULTS[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SharedPreferences.Editor editor = getPreferences().edit();
        int written = 0;
        for (String column : INT_COLUMNS) {
            if (values.containsKey(column)) {
                Object value = values.get(column);
                // Booleans, as QuickSettingReceiver sends them, become 1 or 0; any other value
                // goes through getAsInteger.
                editor.putInt(column, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : values.getAsInteger(column));
                written++;
            }
        }
        for (String column : STRING_COLUMNS) {
            if (values.containsKey(column)) {
                editor.putString(column, values.getAsString(column));
                written++;
            }
        }
        // apply writes to disk asynchronously, but updates the in-memory preferences at once, so a
        // following query sees the new values.
        editor.apply();
        Log.d(TAG, "update " + values + " : " + written);
        // Observers are notified only when at least one known column was written.
        if (written > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Reports rows, not columns: 1 when anything was written, else 0.
        return written > 0 ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
