/*
 * Static helpers for the tag editor. insertTag and deleteTag change user tags in the media
 * provider and, when a device feature value enables it, send the same change with "+" or "-" to a
 * media index provider. The rest cover the soft keyboard, a tag-recommend flag read from a content
 * provider, screen size and dp-to-pixel conversion.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.feature.SemFloatingFeature;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final String TAG_DATA = "tag";
    private static final String CONTENT_ID = "sec_media_id";
    private static final Uri USER_TAG_URI = Uri.parse("content://media/external/cmh/usertag");
    private static final Uri MEDIA_INDEX_URI = Uri.parse("content://com.samsung.android.bixby.service.bixbysearch/v1/media");
    /**
     * Null until the first check; then it holds the cached result for the life of the process.
     */
    private static Boolean mIsEnabledBixbySearch = null;

    public static Uri insertTag(Context context, long id, String tag) {
        ContentValues values = new ContentValues();
        values.put(CONTENT_ID, id);
        values.put(TAG_DATA, tag);

        final ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(USER_TAG_URI, values);
        // The index update runs after the insert whatever the insert returned, and the provider's
        // Uri is returned either way.
        if (Utils.isEnabledBixbySearch()) {
            updateMediaIndexing(context, id, tag, "+");
        }
        return uri;
    }

    public static int deleteTag(Context context, long id, String tag) {
        // The id is written into the selection, while the tag is bound through the argument array.
        String where = CONTENT_ID + "=" + "\'" + id + "\'" + " AND " +
                TAG_DATA + "=" + "?";

        final ContentResolver contentResolver = context.getContentResolver();
        // Holds the number of rows the provider reports as deleted.
        int ret = contentResolver.delete(USER_TAG_URI, where, new String[] { tag });
        if (Utils.isEnabledBixbySearch()) {
            updateMediaIndexing(context, id, tag, "-");
        }
        return ret;
    }

    /**
     * The row is chosen by _id matching the content id; mode is "+" from insertTag and "-" from
     * deleteTag.
     */
    private static void updateMediaIndexing(Context context, long id, String tag, String mode) {
       ContentValues cv = new ContentValues();
       cv.put("usertag", tag);
       cv.put("mode", mode);

       String where = "_id=" + String.valueOf(id);

       context.getContentResolver().update(MEDIA_INDEX_URI, cv, where, null);
    }

    private static boolean isEnabledBixbySearch() {
        // Only the first call reads the feature value; later calls return the cached result.
        if (mIsEnabledBixbySearch == null) {
            SemFloatingFeature ff = SemFloatingFeature.getInstance();
            String value = ff.getString("SEC_FLOATING_FEATURE_GALLERY_CONFIG_IMAGE_TAGGER_VERSION", "none");
            // Enabled when the value is present and not "none" in any letter case; "NONE"
            // disables, as does the "none" default used when the key is unset.
            mIsEnabledBixbySearch = (value != null) && !value.equalsIgnoreCase("none");
        }
        return mIsEnabledBixbySearch;
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is skipped, so the call does nothing.
        if (view != null)
            imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTagRecommendNeeded(Context context) {
        // Stays true when the provider returns no cursor or the query throws.
        boolean tagRecommend = true;
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();

                // Reads the flag from the first row; any value above 0 means true.
                tagRecommend = cursor.getInt(cursor.getColumnIndex("tagRecommend")) > 0;
                Log.d(TAG, "isTagRecommendNeeded tagRecommend : " + tagRecommend);
            }
        } catch (Exception e) {
            // Any failure is logged and the default is kept; the finally block still closes the
            // cursor.
            Log.e(TAG, "Exception e : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tagRecommend;
    }

    public static Point getScreenSize(Context context) {
        Point size;
        // A null context gives a Point of 0 by 0 instead of failing.
        if (context == null) {
            Log.e(TAG, "getScreenSize : context is NULL!!!");
            size = new Point();
        } else {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }

        return size;
    }

    public static float dpTopx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplies dp by the display density; 16 dp at density 2.0 gives 32 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }
}
