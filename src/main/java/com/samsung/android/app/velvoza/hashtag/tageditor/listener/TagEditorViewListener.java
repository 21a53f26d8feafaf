package com.samsung.android.app.velvoza.hashtag.tageditor.listener;

import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;

/**
 * TagEditorViewListener is a callback for User Input(click or longclick) on Tag Editor.
 */
public interface TagEditorViewListener {

    /**
     * Interface definition for a callback to be invoked when tag is created by User.
     */
    void onCreateTag(String newTag);

    /**
     * Interface definition for a callback to be invoked when tag is modified by User.
     */
    void onModifyTag(String newTag, String previousTag);

    /**
     * Interface definition for a callback to be invoked when tag is removed by User.
     */
    void onRemoveTag(Tag tag);

    /**
     * Interface definition for a callback to be invoked when tag is selected by User.
     */
    void onSelectTag(Tag tag);

    /**
     * Interface definition for a callback to be invoked when 'Done' button is clicked by User.
     */
    void onDone();
}
