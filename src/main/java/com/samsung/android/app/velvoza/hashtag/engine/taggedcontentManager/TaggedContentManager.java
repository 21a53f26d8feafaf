/*
 * Reads tagged images from the media content provider by sending raw SQL against tag_view inside
 * the query Uri, and wraps rows as TaggedContent. Every query keeps only image mime types and
 * orders by sec_media_id descending, and all but getTaggedContent also require tag_type 0. The
 * methods differ in how they fold rows: first row per content id, a count limit, matching tag data
 * to thumbnails, every row for one tag, or a plain count. Each cursor is closed in finally, and a
 * NullPointerException during a query is printed rather than thrown.
 */
package com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;

import java.util.ArrayList;
import java.util.List;

public class TaggedContentManager {
    private final static String TAG = "TaggedContentManager";

    private Context mContext;

    public TaggedContentManager(Context context) {
        mContext = context;
    }

    /**
     * Returns one entry per content id, titled with the tag_data of the first row seen for that
     * id: rows (9, sea), (9, sky), (7, cat) give 9/sea then 7/cat. Returns null, not an empty
     * list, if a NullPointerException occurs.
     */
    public List<TaggedContent> getAllTaggedContents() {
        List<TaggedContent> taggedContentList = new ArrayList<>();
        // This is a list, so each contains check scans every id seen so far.
        List<Long> seenContentId = new ArrayList<>();

        // The mime pattern is encoded so its % and / are not read as Uri syntax.
        Uri uri = Uri.parse("content://media/external/sec/media/raw_sql/SELECT * FROM tag_view WHERE tag_type = 0 AND mime_type LIKE '" + Uri.encode("image/%") + "' order by sec_media_id DESC");

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tagName = cursor.getString(cursor.getColumnIndex("tag_data"));
                    long contentId = cursor.getLong(cursor.getColumnIndex("sec_media_id"));
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    // The _data file path is parsed as the thumbnail Uri, and the related-tag list
                    // starts empty.
                    TaggedContent taggedContent = new TaggedContent(Uri.parse(filePath), contentId, tagName, new ArrayList<>());
                    if (!seenContentId.contains(contentId)) {
                        seenContentId.add(contentId);
                        taggedContentList.add(taggedContent);
                    }
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taggedContentList;
    }

    /**
     * Pairs each tag with the image of its first content id. Ids and paths are loaded once, then
     * each TagData with a non-empty id list is matched against them. A tag whose first id is
     * missing from the query yields nothing, and results follow tagDataList order. If a
     * NullPointerException occurs while loading, matching runs on whatever rows were read.
     */
    public List<TaggedContent> getSuggestContents(List<TagData> tagDataList) {
        List<TaggedContent> allContentsWithId = new ArrayList<>();
        List<TaggedContent> suggestContents = new ArrayList<>();

        // DISTINCT covers id and path together, so one id with two paths gives two rows and two
        // suggestions for the same tag.
        Uri uri = Uri.parse("content://media/external/sec/media/raw_sql/SELECT DISTINCT sec_media_id, _data FROM tag_view WHERE tag_type = 0 AND mime_type LIKE '" + Uri.encode("image/%") + "' order by sec_media_id DESC");

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long contentId = cursor.getLong(cursor.getColumnIndex("sec_media_id"));
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    TaggedContent taggedContent = new TaggedContent(Uri.parse(filePath), contentId, "", new ArrayList<>());
                    allContentsWithId.add(taggedContent);
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (TagData tagData : tagDataList) {
            if (tagData.getContentIdList().size() > 0) {
                // Only the first id of each tag is used; later ids are ignored.
                long firstContentId = (Long) tagData.getContentIdList().get(0);
                String tagName = tagData.getTagName();

                for (TaggedContent taggedContent : allContentsWithId) {
                    if (taggedContent.getContentId() == firstContentId) {
                        suggestContents.add(new TaggedContent(taggedContent.getThumbnailUri(), firstContentId, tagName, new ArrayList<>()));
                    }
                }
            }
        }

        return suggestContents;
    }

    /**
     * Works like getAllTaggedContents but stops after count distinct ids: with count 2 and ids 9,
     * 9, 7, 5 it returns 9 and 7. The check runs only after an increment, so a count of 0 or below
     * never matches and every distinct id is returned. On a NullPointerException the entries
     * gathered so far are returned.
     */
    public List<TaggedContent> getRecentTaggingContent(int count) {
        List<TaggedContent> taggedContentList = new ArrayList<>();
        List<Long> seenContentId = new ArrayList<>();

        Uri uri = Uri.parse("content://media/external/sec/media/raw_sql/SELECT * FROM tag_view WHERE tag_type = 0 AND mime_type LIKE '" + Uri.encode("image/%") + "' order by sec_media_id DESC");

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int currentContentCount = 0;

                do {
                    String tagName = cursor.getString(cursor.getColumnIndex("tag_data"));
                    long contentId = cursor.getLong(cursor.getColumnIndex("sec_media_id"));
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    TaggedContent taggedContent = new TaggedContent(Uri.parse(filePath), contentId, tagName, new ArrayList<>());

                    if (!seenContentId.contains(contentId)) {
                        seenContentId.add(contentId);
                        taggedContentList.add(taggedContent);
                        currentContentCount = currentContentCount + 1;

                        if (currentContentCount == count) {
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return taggedContentList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taggedContentList;
    }

    /**
     * Returns every row whose tag_data equals the tag, one entry per row, with no de-duplication
     * and no tag_type filter.
     */
    public List<TaggedContent> getTaggedContent(String tagString) {
        List<TaggedContent> taggedContents = new ArrayList<>();

        // Double single quotes so the tag stays inside the SQL string literal
        String escapedTag = tagString == null ? null : tagString.replace("'", "''");
        // For the tag it's, the literal becomes 'it''s', which Uri.encode then escapes for the Uri
        // path.
        Uri uri = Uri.parse("content://media/external/sec/media/raw_sql/SELECT * FROM tag_view WHERE tag_data = '" + Uri.encode(escapedTag) + "' AND mime_type LIKE '" + Uri.encode("image/%") + "' order by sec_media_id DESC");

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String tagName = cursor.getString(cursor.getColumnIndex("tag_data"));
                    long contentId = cursor.getLong(cursor.getColumnIndex("sec_media_id"));
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    TaggedContent taggedContent = new TaggedContent(Uri.parse(filePath), contentId, tagName, new ArrayList<>());
                    taggedContents.add(taggedContent);
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return taggedContents;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taggedContents;
    }

    /**
     * Counts distinct content ids among tagged images; returns 0 when the cursor is null or a
     * NullPointerException occurs.
     */
    public int getTaggedContentCount() {
        int contentCount = 0;

        Uri uri = Uri.parse("content://media/external/sec/media/raw_sql/SELECT DISTINCT sec_media_id FROM tag_view WHERE tag_type = 0 AND mime_type LIKE '" + Uri.encode("image/%") + "' order by sec_media_id DESC");

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null) {
                contentCount = cursor.getCount();
            }

        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return contentCount;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contentCount;
    }
}
