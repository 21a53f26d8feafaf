package com.samsung.android.app.velvoza.settings.ui;

public class Constants {
    /**
     * Sort orders of TagManager.getTagList.
     */
    public static class TagSortType {
        public static final int Alphabetic = 0;
        public static final int Time = 1;
        public static final int Count = 2;
    }

    /**
     * Where a tag in the tag editor comes from.
     */
    public static class TagEditorTagType {
        public static final int TAG_TYPE_USER_CREATED = 0;
        public static final int TAG_TYPE_APP_DEFINED = 1;
        public static final int TAG_TYPE_MINING = 2;
    }
}
