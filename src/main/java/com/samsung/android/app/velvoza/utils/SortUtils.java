/*
 * Orders tags for sorting by how often each one is used.
 */
package com.samsung.android.app.velvoza.utils;

import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;

import java.util.Comparator;

public class SortUtils {
    /**
     * Most used tags first.
     */
    public static Comparator<TagData> getCountComparator() {
        // Swapping a and b gives descending order, and Integer.compare avoids the overflow that
        // subtraction could hit.
        return (a, b) -> Integer.compare(b.getTagCount(), a.getTagCount());
    }
}
