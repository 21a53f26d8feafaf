/*
 * Shows a caller-supplied view group as a full-screen overlay window and takes it away again.
 * initView must run first: it stores the view and the WindowManager, and removeView uses both to
 * detach the window.
 */
package com.samsung.android.app.velvoza.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.app.velvoza.utils.Log;

public class AnnotationView {
    private static final String TAG = AnnotationView.class.getSimpleName();

    private Context mContext;
    private ViewGroup mCurrentEffect;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    public AnnotationView(Context context) {
        mContext = context;
    }

    /**
     * Calling this again replaces the stored view, so a later removeView detaches only the most
     * recently added one.
     */
    public void initView(ViewGroup effect) {
        Log.i(TAG, "initView");
        mCurrentEffect = effect;

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The flags lay the window over the whole screen, keep the display on while it shows and
        // stop it from taking key focus; TRANSLUCENT lets transparent pixels show what is beneath.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // LOCKED holds the current orientation while this window is showing.
        mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;

        mWindowManager.addView(mCurrentEffect, mLayoutParams);
    }

    public void removeView() {
        Log.i(TAG, "removeView");
        // Both fields stay null until initView has run, so calling this earlier does nothing.
        if (mWindowManager == null || mCurrentEffect == null) {
            return;
        }

        try {
            mWindowManager.removeView(mCurrentEffect);
        } catch (IllegalArgumentException e) {
            // the mCurrentEffect was already removed.
            Log.e(TAG, "removeView() : AnnotationView was already removed");
        }
    }
}
