/*
 * Keeps one slot per kind of engine event and forwards each on* call to the listener in its slot,
 * if there is one. Setters overwrite their slot, so a view has at most one listener per kind, and
 * passing null clears it. The forwarders return nothing except the two touch ones, whose boolean
 * tells the view whether the app consumed the event.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * Holds the app's listeners of a view and hands the engine's events on to them. An event with no
 * listener is dropped, and a touch with no listener is not consumed.
 */
class ListenerManager {
    /**
     * Each field is read only by its matching on* method and written only by its setter or by
     * close.
     */
    private SpenPenChangeListener mPenChangeListener;
    private SpenRemoverChangeListener mRemoverChangeListener;
    private SpenEraserChangeListener mEraserChangeListener;
    private SpenSelectionChangeListener mSelectionChangeListener;
    private SpenColorPickerListener mColorPickerListener;
    /**
     * This slot is separate from mTouchListener although both hold a SpenTouchListener;
     * onPreTouchView and onTouchView each consult only their own.
     */
    private SpenTouchListener mPreTouchListener;
    private SpenTouchListener mTouchListener;
    private SpenLongPressListener mLongPressListener;
    private SpenZoomListener mZoomListener;
    private SpenPenDetachmentListener mPenDetachmentListener;
    private SpenZoomAnimationListener mZoomAnimationListener;
    private SpenSetPageDocListener mSetPageDocListener;

    ListenerManager(Context context) {
    }

    /**
     * Drops every listener, so no event reaches the app after the view is closed.
     */
    void close() {
        mPenChangeListener = null;
        mRemoverChangeListener = null;
        mEraserChangeListener = null;
        mSelectionChangeListener = null;
        mColorPickerListener = null;
        mPreTouchListener = null;
        mTouchListener = null;
        mLongPressListener = null;
        mZoomListener = null;
        mPenDetachmentListener = null;
        mZoomAnimationListener = null;
        mSetPageDocListener = null;
    }

    /**
     * Replaces any listener set before, and the old one is told nothing more.
     */
    void setPenChangeListener(SpenPenChangeListener listener) {
        mPenChangeListener = listener;
    }

    void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        mRemoverChangeListener = listener;
    }

    void setEraserChangeListener(SpenEraserChangeListener listener) {
        mEraserChangeListener = listener;
    }

    void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        mSelectionChangeListener = listener;
    }

    void setColorPickerListener(SpenColorPickerListener listener) {
        mColorPickerListener = listener;
    }

    void setPreTouchListener(SpenTouchListener listener) {
        mPreTouchListener = listener;
    }

    void setTouchListener(SpenTouchListener listener) {
        mTouchListener = listener;
    }

    void setLongPressListener(SpenLongPressListener listener) {
        mLongPressListener = listener;
    }

    void setZoomListener(SpenZoomListener listener) {
        mZoomListener = listener;
    }

    void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        mPenDetachmentListener = listener;
    }

    void setZoomAnimationListener(SpenZoomAnimationListener listener) {
        mZoomAnimationListener = listener;
    }

    void setSetPageDocListener(SpenSetPageDocListener listener) {
        mSetPageDocListener = listener;
    }

    void onZoom(float panX, float panY, float ratio) {
        if (mZoomListener != null) {
            mZoomListener.onZoom(panX, panY, ratio);
        }
    }

    /**
     * The listener takes the colour first and then x and y, so the arguments are reordered here: a
     * pick of 0xFFFF0000 at (10, 20) arrives as onChanged(0xFFFF0000, 10, 20).
     */
    void onColorPickerChanged(int x, int y, int color) {
        if (mColorPickerListener != null) {
            mColorPickerListener.onChanged(color, x, y);
        }
    }

    /**
     * The info object is handed over by reference, so changes the listener makes to it are seen by
     * whoever passed it in.
     */
    void onPenChanged(SpenSettingPenInfo info) {
        if (mPenChangeListener != null) {
            mPenChangeListener.onChanged(info);
        }
    }

    void onRemoverChanged(SpenSettingRemoverInfo info) {
        if (mRemoverChangeListener != null) {
            mRemoverChangeListener.onChanged(info);
        }
    }

    void onEraserChanged(SpenSettingEraserInfo info) {
        if (mEraserChangeListener != null) {
            mEraserChangeListener.onChanged(info);
        }
    }

    void onSelectionChanged(SpenSettingSelectionInfo info) {
        if (mSelectionChangeListener != null) {
            mSelectionChangeListener.onChanged(info);
        }
    }

    void onPageDocCompleted(SpenPageDoc pageDoc) {
        if (mSetPageDocListener != null) {
            mSetPageDocListener.onCompleted(pageDoc);
        }
    }

    void onLongPress(MotionEvent event) {
        if (mLongPressListener != null) {
            mLongPressListener.onLongPressed(event);
        }
    }

    boolean onPreTouchView(View view, MotionEvent event) {
        // The && short-circuits, so with no pre-touch listener the result is false and no call is
        // made; otherwise the listener's own answer is returned.
        return mPreTouchListener != null && mPreTouchListener.onTouch(view, event);
    }

    boolean onTouchView(View view, MotionEvent event) {
        // The same rule as the pre-touch path, applied to the main touch listener.
        return mTouchListener != null && mTouchListener.onTouch(view, event);
    }

    /**
     * Dropped silently when no listener is set, like every other void forwarder here.
     */
    void onCompleleZoomAnimation() {
        if (mZoomAnimationListener != null) {
            mZoomAnimationListener.onZoomAnimationCompleted();
        }
    }
}
