/*
 * Reads hashtags from the media content provider by putting raw SQL in the path of a content URI,
 * and every query joins usertag to files whose mime type matches image/%. One query lists all
 * tags, merged case-insensitively into TagData with a count and the ids of the tagged images. A
 * second lists the tags of a single image, and a third counts distinct tag strings. Each method
 * opens its own cursor and closes it in finally; on a NullPointerException it prints the trace and
 * returns what it had gathered so far.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagmanager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagManager {
    private static final String TAG = "TagManager";
    private Context mContext;

    public TagManager(Context context) {
        mContext = context;
    }

    /**
     * A null or empty tagFilter means no filter, and a count of zero or less means no limit.
     */
    public List<TagData> getTagList(String tagFilter, int sortType, int count)
    {
        List<TagData> result = new ArrayList<TagData>();

        // Uri.encode percent-encodes the pattern and the filter, so that, for example, the % in
        // image/% survives Uri.parse and is decoded back into the SQL.
        String queryPrefix = "content://media/external/sec/media/raw_sql/" +
                "SELECT usertag.* FROM usertag INNER JOIN " +
                "(SELECT * FROM files WHERE mime_type LIKE '" + Uri.encode("image/%") + "') AS files " +
                "ON usertag.sec_media_id = files._id";

        // single quotes are doubled so the filter stays inside the SQL string literal
        if (tagFilter != null && !tagFilter.isEmpty())
            queryPrefix = queryPrefix + " where tag = '" + Uri.encode(tagFilter.replace("'", "''")) + "' COLLATE NOCASE";

        String dbSortType;

        // Count has no SQL ordering of its own: its rows arrive newest first and are reordered
        // after the loop.
        if (sortType == Constants.TagSortType.Alphabetic)
            dbSortType = " order by tag ASC";
        else if (sortType == Constants.TagSortType.Time)
            dbSortType = " order by timestamp DESC";
        else
            dbSortType = " order by timestamp DESC"; // default case

        Uri uri = Uri.parse(queryPrefix + dbSortType);

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tagName = cursor.getString(cursor.getColumnIndex("tag"));
                    long contentId = cursor.getLong(cursor.getColumnIndex("sec_media_id"));
                    boolean alreadyExists = false;

                    // Rows with a null or empty tag are skipped; continue in a do-while still
                    // reaches moveToNext.
                    if (tagName == null || tagName.isEmpty())
                        continue;

                    // Matching ignores case and keeps the first spelling seen. For example, rows
                    // "Cat" (id 5), "cat" (id 7) and "dog" (id 5) give Cat with count 2 and ids
                    // [5, 7], then dog with count 1 and ids [5].
                    TagData targetTagData = null;
                    for (TagData tagData : result) {
                        if (tagData.getTagName().equalsIgnoreCase(tagName)) {
                            alreadyExists = true;
                            targetTagData = tagData;
                            break;
                        }
                    }

                    // All three lookups reach targetTagData itself; the count and the id list grow
                    // together, so the count equals the list size.
                    if (alreadyExists == true) {
                        int tagCount = result.get(result.indexOf(targetTagData)).getTagCount();
                        result.get(result.indexOf(targetTagData)).getContentIdList().add(contentId);
                        result.get(result.indexOf(targetTagData)).setTagCount(tagCount + 1);
                    } else {
                        List<Long> contentIds = new ArrayList<Long>();
                        contentIds.add(contentId);
                        TagData tagData = new TagData(tagName, 1, contentIds);
                        result.add(tagData);
                    }
                } while(cursor.moveToNext());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Collections.sort is stable, so tags that the comparator ranks equal keep the
        // newest-first order of the query.
        if (sortType == Constants.TagSortType.Count) {
            // Sort by tag count by Comparator from SortUtils
            Collections.sort(result, SortUtils.getCountComparator());
        }

        if (result.size() > count && count > 0)
        {
            // subList returns a view backed by the full list that holds the first count entries in
            // the chosen order.
            result = result.subList(0, count);
        }

        return result;
    }

    /**
     * Returns the tags of the image with media id id, oldest first, each as a ContentData built
     * from the tag text and its tag_id; rows are not merged here.
     */
    public List<ContentData> getTagList(long id)
    {
        List<ContentData> result = new ArrayList<ContentData>();

        String queryString = "content://media/external/sec/media/raw_sql/" +
                "SELECT usertag.* FROM usertag INNER JOIN " +
                "(SELECT * FROM files WHERE mime_type LIKE '" + Uri.encode("image/%") + "') AS files " +
                "ON usertag.sec_media_id = files._id " +
                "WHERE usertag.sec_media_id = " + id + " " +
                "ORDER BY timestamp ASC";

        Uri uri = Uri.parse(queryString);

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tagName = cursor.getString(cursor.getColumnIndex("tag"));
                    long tagId = cursor.getLong(cursor.getColumnIndex("tag_id"));
                    ContentData data = new ContentData(tagName, tagId);
                    result.add(data);
                } while(cursor.moveToNext());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Counts the rows of the DISTINCT query with getCount, and returns 0 when there is no cursor
     * or no row.
     */
    public int getTagCount()
    {
        int result = 0;
        String queryPrefix = "content://media/external/sec/media/raw_sql/" +
                "SELECT DISTINCT usertag.tag FROM usertag INNER JOIN " +
                "(SELECT * FROM files WHERE mime_type LIKE '" + Uri.encode("image/%") + "') AS files " +
                "ON usertag.sec_media_id = files._id";

        Uri uri = Uri.parse(queryPrefix);

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getCount();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
