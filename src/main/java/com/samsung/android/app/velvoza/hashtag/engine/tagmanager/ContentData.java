package com.samsung.android.app.velvoza.hashtag.engine.tagmanager;

/**
 * one usertag row of a media item: the tag and its tag_id
 */
public class ContentData {
    private String tagName;
    private long tagId;

    public ContentData(String tagName, long tagId) {
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
