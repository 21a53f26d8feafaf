package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

/**
 * Told of a long press on a view.
 */
public interface SpenLongPressListener {
    void onLongPressed(MotionEvent event);
}
