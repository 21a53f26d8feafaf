/*
 * Holds one tagged image: a title (the tag name when built by the manager's queries), a thumbnail
 * Uri, a media content id and a list of related tags. Fields are public and mutable, and can be
 * reached directly or through the getters and setters.
 */
package com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

public class TaggedContent {
    private final static String TAG = "TaggedContent";
    public String title;
    public Uri thumbnailUri;
    public long contentId;
    public List<String> relatedTagList;

    public TaggedContent(Uri thumbnailUri, long contentId, String title, List<String> relatedTagList) {
        this.thumbnailUri = thumbnailUri;
        this.contentId = contentId;
        this.title = title;
        this.relatedTagList = relatedTagList;
    }

    public String getTitle() {
        return title;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public long getContentId() {
        return contentId;
    }

    public List<String> getRelatedTagList() {
        return relatedTagList;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelatedTagList(List<String> relatedTagList) {
        this.relatedTagList = relatedTagList;
    }

    /**
     * Two instances are equal only when content id, title, thumbnail and related-tag list all
     * match; Objects.equals treats two null fields as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaggedContent that = (TaggedContent) o;
        return contentId == that.contentId && Objects.equals(title, that.title) && Objects.equals(thumbnailUri, that.thumbnailUri) && Objects.equals(relatedTagList, that.relatedTagList);
    }

    /**
     * Built from the same four fields as equals, so equal objects hash alike; changing a field
     * after storing the object in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, thumbnailUri, contentId, relatedTagList);
    }
}
