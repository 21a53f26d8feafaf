/*
 * Vertical scroll view that restyles the framework's top and bottom edge glows through
 * SpenEdgeEffect when over-scroll is enabled on API 26 or later. It also widens the downward case
 * of canScrollVertically with its own offset-against-range test.
 */
package com.samsung.android.sdk.pen.settingui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class SpenScrollView extends ScrollView {

    private static final String TAG = "SpenScrollView";
    private static final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;

    public SpenScrollView(Context context) {
        super(context);
    }

    public SpenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpenScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setOverScrollMode(int mode) {
        Log.d(TAG, "setOverScrollMode() mode=" + mode);
        super.setOverScrollMode(mode);
        // The super call runs first, and the restyle is skipped for OVER_SCROLL_NEVER; setEffect
        // failures are ignored.
        if (SDK_VERSION >= 26 && mode != OVER_SCROLL_NEVER) {
            setEffect("mEdgeGlowTop");
            setEffect("mEdgeGlowBottom");
        }
    }

    /**
     * set samsung effect
     * @param name one of effect ("mEdgeGlowLeft", "mEdgeGlowRight", "mEdgeGlowTop", "mEdgeGlowBottom")
     */
    private boolean setEffect(String name) {
        return SpenEdgeEffect.setEffect(this, "android.widget.ScrollView", name);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean ret = super.canScrollVertically(direction);
        if (!ret) {
            // Negative (upward) directions keep the framework's false, and only zero or positive
            // ones are recomputed.
            if (direction >= 0) {
                int offset = computeVerticalScrollOffset();
                // Example: a scroll range of 1000 and an extent of 400 give 600, so offset 590
                // returns true and offset 600 returns false. Content no taller than the view gives
                // zero, returned as false, or a negative range, which offset < range also rejects
                // for a non-negative offset.
                int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
                if (range == 0) return false;
                ret = offset < range;
            }
        }
        return ret;
    }
}
