package com.samsung.android.app.velvoza.hashtag.tageditor.listener;

public interface TagEditorListener {

    /**
     * Request type passed to onRequestClose when the close was triggered by the Done button.
     */
    int CLOSE_REQUEST_TAG_EDITOR_DONE = 0;

    /**
     * Callback from TagEditor, when a user presses 'Done' button on Tag Editor View.
     */
    void onRequestClose(int requestType);

}
