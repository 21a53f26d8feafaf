/*
 * Stand-in for the screen-capture host app's plug-in settings provider
 * (content://com.samsung.android.app.smartcapture.capturepluginprovider), which a device has and Robolectric does
 * not: it keeps each value it is sent and answers a query with one row of what it holds. The start and the tests
 * register it with the host's package (Host.java).
 */
package com.samsung.android.app.smartcapture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class CapturePluginProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.app.smartcapture.capturepluginprovider";

    private final ContentValues settings = new ContentValues();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        settings.putAll(values);
        return values.size();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = settings.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = settings.get(columns[i]);
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
