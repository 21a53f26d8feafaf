/*
 * Holds the tag editor's working tags in mTagList, which every method shares. All additions funnel
 * into addTag(Tag), which converts the name and drops any tag whose converted name is already
 * listed. Other methods change tags matched by name, remove a tag, or return lists built from
 * mTagList, and closeTagManager empties it.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.manager;

import android.content.Context;

import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagConverter;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.utils.Log;

import java.util.ArrayList;

public class TagEditorManager {

    private static final String TAG = TagEditorManager.class.getSimpleName();
    private Context mContext;

    private ArrayList<Tag> mTagList;
    private TagConverter mTagConverter;

    public TagEditorManager(Context context) {
        mContext = context;
        mTagConverter = new TagConverter(context);
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
    }

    public void addTag(Tag newTag) {
        if (newTag == null) {
            Log.e(TAG, "addTag() : newTag is NULL");
        } else {
            boolean isDuplicatedTag = false;

            // The caller's Tag is renamed in place before the duplicate check, so it keeps the
            // converted name even if it is then rejected.
            String modifiedName = mTagConverter.execute(newTag.getName());
            newTag.setName(modifiedName);

            // Matching is exact and case-sensitive on converted names, and a duplicate is dropped
            // without a log line.
            for (Tag tag : mTagList) {
                if (tag.getName().equals(newTag.getName())) {
                    isDuplicatedTag = true;
                }
            }

            if (!isDuplicatedTag) {
                Log.i(TAG,
                        "addTag() : " + newTag.getName() + " , " + newTag.getType() + " , " + newTag.isSelected());
                mTagList.add(newTag);
            }
        }
    }

    public void addTag(String tagName, int tagType, boolean selected) {
        if (tagName != null && tagName.length() > 0) {
            Tag newTag = new Tag(tagName, tagType, selected);
            addTag(newTag);
        } else {
            Log.e(TAG, "addTag() : tagName is NULL or EMPTY");
        }
    }

    public void addTagList(ArrayList<Tag> tagList) {
        if (tagList != null) {
            // Because each tag goes through addTag(Tag), a repeat inside tagList is dropped after
            // its first occurrence.
            for (Tag tag : tagList) {
                addTag(tag);
            }
        }
    }

    public ArrayList<Tag> getAllTagList() {
        // A fresh list keeps callers' adds and removes away from mTagList, but the Tag objects
        // inside are shared with the manager.
        return new ArrayList<>(mTagList);
    }

    public ArrayList<Tag> getAllTagListWithSelected() {
        ArrayList<Tag> selectedTag = new ArrayList<>();

        for (Tag tag : mTagList) {
            if (tag.isSelected()) {
                selectedTag.add(tag);
            }
        }
        return selectedTag;
    }

    public void updateTag(Tag updateTag) {
        if (updateTag == null) {
            Log.e(TAG, "updateTag() : updateTag is NULL");
        } else {
            for (Tag tag : mTagList) {
                if (tag.getName().equals(updateTag.getName())) {
                    tag.setType(updateTag.getType());
                    tag.setSelected(updateTag.isSelected());
                }
            }
        }
    }

    public void updateTag(String updateTag, String previousTag) {

        if (updateTag == null || previousTag == null) {
            Log.e(TAG, "updateTag() : updateTag or previousTag is NULL");
        }

        // Every tag named previousTag is renamed to updateTag as given, without the converter that
        // addTag applies.
        for (Tag tag : mTagList) {
            if (tag.getName().equals(previousTag)) {
                tag.setName(updateTag);
            }
        }
    }

    public void removeTag(Tag removeTag) {
        if (removeTag == null) {
            Log.e(TAG, "removeTag() : removeTag is NULL");
        }
        // Removes the first element equal to removeTag under Tag.equals, and a missing match
        // leaves the list unchanged.
        mTagList.remove(removeTag);
    }

    public void closeTagManager() {
        mTagList.clear();
    }
}
