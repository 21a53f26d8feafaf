/*
 * Stand-in for the device's media provider (authority "media") with the device maker's extension that the tag
 * board and the tag editor use: raw SQL in the Uri path (/external/sec/media/raw_sql/<SQL>), the user tags
 * (/external/cmh/usertag) and the media items (/external/<images|video|...>/media[/<id>]). A SQLite database with
 * the tables files and usertag and the view tag_view. On a device the platform has the real provider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaProvider extends ContentProvider {
    private static final String RAW_SQL = "/external/sec/media/raw_sql/";
    private static final String USER_TAG = "/external/cmh/usertag";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                        + " title TEXT, _display_name TEXT, bucket_display_name TEXT, datetaken INTEGER)");
                db.execSQL("CREATE TABLE usertag (tag_id INTEGER PRIMARY KEY AUTOINCREMENT, sec_media_id INTEGER,"
                        + " tag TEXT, timestamp INTEGER DEFAULT"
                        + " (CAST((julianday('now') - 2440587.5) * 86400000 AS INTEGER)))");
                // user tags have tag_type 0
                db.execSQL("CREATE VIEW tag_view AS SELECT usertag.tag AS tag_data, usertag.sec_media_id,"
                        + " files._data, 0 AS tag_type, files.mime_type, usertag.timestamp"
                        + " FROM usertag INNER JOIN files ON usertag.sec_media_id = files._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getEncodedPath();
        if (path.startsWith(RAW_SQL)) {
            return mHelper.getReadableDatabase().rawQuery(Uri.decode(path.substring(RAW_SQL.length())), null);
        }
        String table = tableOf(uri);
        if (table == null) {
            return null;
        }
        if (isItem(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        return mHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        if (table == null || isItem(uri)) {
            return null;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (table.equals("files")) {
            // an item may carry columns of its own kind (a video's duration, ...): the table takes them on
            Set<String> columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(files)", null)) {
                while (c.moveToNext()) {
                    columns.add(c.getString(1));
                }
            }
            for (String key : values.keySet()) {
                if (!columns.contains(key)) {
                    db.execSQL("ALTER TABLE files ADD COLUMN \"" + key + "\"");
                }
            }
        }
        long id = db.insert(table, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        if (table == null) {
            return 0;
        }
        if (isItem(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        int count = mHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always returns 0 and changes no row in this stub, unlike the platform's media provider,
        // which updates the matching rows.
        return 0;
    }

    /**
     * A media item's mime_type (typed opens, such as the image decoder's "image/*", check it).
     */
    @Override
    public String getType(Uri uri) {
        if (!isMediaItem(uri)) {
            return null;
        }
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The file behind a media item, from its _data path.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isMediaItem(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * usertag for /external/cmh/usertag, files for /external/<kind>/media[/<id>], null otherwise.
     */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (uri.getPath().equals(USER_TAG)) {
            return "usertag";
        }
        if (segments.size() >= 3 && segments.size() <= 4 && segments.get(0).equals("external")
                && segments.get(2).equals("media")) {
            return "files";
        }
        return null;
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    /**
     * A row of files: /external/<kind>/media/<id>.
     */
    private static boolean isMediaItem(Uri uri) {
        return "files".equals(tableOf(uri)) && isItem(uri);
    }
}
