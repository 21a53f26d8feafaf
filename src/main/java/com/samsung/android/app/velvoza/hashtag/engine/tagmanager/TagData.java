/*
 * Holds one tag name, the number of items carrying it and those items' ids. TagManager builds
 * these objects and grows the count and the id list in place while it merges rows.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagmanager;

import java.util.List;

public class TagData {
    private int tagCount;
    private String tagName;
    private List<Long> contentIdList;

    public TagData(String tag, int count, List<Long> ids) {
        this.tagName = tag;
        this.tagCount = count;
        // The list is kept by reference, so changes made through getContentIdList are seen by
        // every holder of it.
        this.contentIdList = ids;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagCount() {
        return tagCount;
    }

    public List<Long> getContentIdList() {
        return contentIdList;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public void setContentIdList(List<Long> contentIdList) {
        this.contentIdList = contentIdList;
    }
}
