package com.samsung.android.app.velvoza.hashtag.tageditor.listener;

import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;

/**
 * TagEditorInputFieldListener is a callback for receiving when tag data is changed(Created or Removed or Modified by user input).
 */
public interface TagEditorInputFieldListener {

    /**
     * Interface definition for a callback to be invoked when tag is created by User.
     */
    void onCreateTag(String newTag);

    /**
     * Interface definition for a callback to be invoked when tag is modified by User.
     */
    void onModifyTag(String newTag, String previousTag);

    /**
     * Interface definition for a callback to be invoked when tag is removed by user.
     */
    void onRemoveTag(Tag removeTag);
}
