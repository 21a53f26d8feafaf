package com.samsung.android.app.velvoza.utils;

public class Constant {
    /**
     * The base for all actions of the capture plugin.
     */
    public static final String ACTION_BASE = "com.samsung.android.app.velvoza";

    /**
     * The action for the broadcast message to show annotation view.
     */
    public static final String ACTION_SHOW_ANNOTATION_VIEW = "com.samsung.android.app.velvoza.ACTION_SHOW_ANNOTATION_VIEW";

    /**
     * The action for the broadcast message to hide annotation view.
     */
    public static final String ACTION_HIDE_ANNOTATION_VIEW = "com.samsung.android.app.velvoza.ACTION_HIDE_ANNOTATION_VIEW";

    /**
     * Unlike the actions above, this value has no ACTION_BASE prefix, so senders and receivers
     * must match the bare string.
     */
    public static final String ACTION_SPARK_PORTAL_EFFECT = "show_spark_portal_effect";
}
