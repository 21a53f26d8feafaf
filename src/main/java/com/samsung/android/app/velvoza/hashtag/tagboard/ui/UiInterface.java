/*
 * Lifecycle shared by the tag board panels: bind once to views and managers, then show, hide,
 * refresh content and handle back.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import android.view.View;

import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;

public interface UiInterface {
    void bind(View parent, TagManager tagManager, TaggedContentManager taggedContentManager, UiController controller);
    void show();
    void hide();
    void updateContentUi();
    void backPressed();
}
