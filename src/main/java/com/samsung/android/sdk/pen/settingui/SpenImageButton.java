package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button (in the layouts) whose background is the image given for portrait screens.
 */
public class SpenImageButton extends ImageButton {

    public SpenImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPortraitBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }
}
