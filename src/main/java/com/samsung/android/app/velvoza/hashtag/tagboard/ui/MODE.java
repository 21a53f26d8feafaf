package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

/**
 * The board's panes, one shown at a time.
 */
public enum MODE {
    INIT,
    TAGS,
    RESULT,
    SEARCH
}
