// Stand-in for the pen SDK's scroll bar view over the canvas: it keeps whether scrolling is
// enabled and draws no bars.
package com.samsung.android.sdk.pen.engineimpl.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class SpenScrollBar extends View {
    private boolean mEnabled = true;

    public SpenScrollBar(Context context) {
        super(context);
    }

    public void close() {
    }

    public void setToolTypeAction(int toolType, int action) {
    }

    public void onTouch(MotionEvent event) {
    }

    public void setScreenSize(int width, int height) {
    }

    public void enableScroll(boolean enable) {
        mEnabled = enable;
    }

    public boolean isScroll() {
        return mEnabled;
    }

    public void setDeltaValue(float panX, float panY, float maxX, float maxY, int width, int height) {
    }

    public void setScreenInfo(int width, int height, int startX, int startY) {
    }
}
