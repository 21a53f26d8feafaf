package com.samsung.android.sdk.pen.settingui.common;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Eats the touches on the background of a setting popup, so that they do not reach the canvas under
 * it.
 */
public class SpenConsumedListener {
    private final ArrayList<View> mViews = new ArrayList<>();
    private final View.OnTouchListener mConsumer = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Makes the popup and the given view of it consume every touch that their children leave.
     */
    public void setConsumedListener(View owner, View view) {
        for (View v : new View[] {owner, view}) {
            if (v != null && !mViews.contains(v)) {
                v.setOnTouchListener(mConsumer);
                mViews.add(v);
            }
        }
    }

    public void close() {
        for (View v : mViews) {
            v.setOnTouchListener(null);
        }
        mViews.clear();
    }
}
