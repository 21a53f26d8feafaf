/*
 * Horizontal scroll view that, when over-scroll is enabled on API 26 or later, restyles the
 * framework's left and right edge glows through SpenEdgeEffect.
 */
package com.samsung.android.sdk.pen.settingui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SpenHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "SpenHorizontalScrollView";
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    public SpenHorizontalScrollView(Context context) {
        super(context);
    }

    public SpenHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpenHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpenHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // OVER_SCROLL_ALWAYS and OVER_SCROLL_IF_CONTENT_SCROLLS both pass this check, while NEVER
        // leaves the glows untouched.
        if (SDK_VERSION >= 26 && mode != OVER_SCROLL_NEVER) {
            // The setEffect results are ignored, so a glow that cannot be read or restyled keeps
            // its default look and nothing is thrown.
            setEffect("mEdgeGlowLeft");
            setEffect("mEdgeGlowRight");
        }
    }

    private boolean setEffect(String name) {
        return SpenEdgeEffect.setEffect(this, "android.widget.HorizontalScrollView", name);
    }
}
