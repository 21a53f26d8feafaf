/*
 * Subclass of the support-library DropDownPreference with no behaviour of its own. Each of its
 * four constructors only passes its arguments to the matching library constructor.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screen's drop-down list preference (sound and video quality).
 */
public class DropDownPreference extends android.support.v7.preference.DropDownPreference {

    public DropDownPreference(Context context) {
        super(context);
    }

    /**
     * The context-and-attributes form is the one used when the preference is inflated from XML.
     */
    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DropDownPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
