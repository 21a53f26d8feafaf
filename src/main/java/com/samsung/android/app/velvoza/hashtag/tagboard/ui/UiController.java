/*
 * Callback contract the tag board panels use to switch modes, run searches, request results and
 * refresh the screen.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;

public interface UiController {
    void search(String title);
    void requestResult(TagData tag);
    void requestAllResult();
    void updateUi();
    void updateActionBar(String title);
    void setMode(MODE mode);
    MODE getMode();
    int getTagCount();
    void setReturnMode(MODE mode);
}
