/*
 * Shows a full-screen transparent overlay window where the user draws with the S Pen SDK. show()
 * calls initSpenSdk() to build a new note document and drawing view, inflates the layout, puts the
 * drawing view into its spen_layout container and adds the whole tree to the WindowManager. hide()
 * clears the strokes and calls removeAnnotationView(), which detaches the window and closes the
 * view and document. mIsShowAnnotationView records whether the overlay is up, and the pen and
 * eraser setters act on the current drawing view, so they belong between show() and hide().
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;

import java.io.IOException;

/**
 * Annotation overlay window drawn with the S Pen SDK.
 */
public class AnnotationView {
    private static final String TAG = AnnotationView.class.getSimpleName();

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private SpenSimpleView mSpenView;
    private SpenNoteDoc mNoteDoc;
    private SpenPageDoc mPageDoc;
    private ViewGroup mAnnotationView;
    // Default pencil color, also the first colour of the floating button's colour button
    static final int DEFAULT_PEN_COLOR = -11710555;
    // Current pencil color
    private int mPenColor = DEFAULT_PEN_COLOR;
    // Whether the annotation view is shown
    private boolean mIsShowAnnotationView;

    public AnnotationView(Context context) {
        mContext = context;
    }

    // S-Pen SDK
    public boolean initSpenSdk() {
        Log.i(TAG, "initView()");
        Spen spenSdk = new Spen();
        try {
            spenSdk.initialize(mContext);
        } catch (SsdkUnsupportedException e1) {
            e1.printStackTrace();
        }
        // Pen
        if (mSpenView != null) {
            mSpenView.closeControl();
            mSpenView.close();
            mSpenView = null;
        }
        // The page is sized to the default display, so a 1080 by 2340 screen gets a 1080 by 2340
        // drawing page that covers the whole overlay.
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);
        // Page doc
        try {
            mNoteDoc = new SpenNoteDoc(mContext, rect.width(), rect.height());
        } catch (IOException e) {
            e.printStackTrace();
            // Returning false makes show() clear its flag and return without adding any window.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The note holds a single page with a zero (fully transparent) background and an empty
        // history, so only the app underneath shows through the strokes.
        mPageDoc = mNoteDoc.appendPage();
        mPageDoc.setBackgroundColor(0);
        mPageDoc.clearHistory();
        mSpenView = new SpenSimpleView(mContext);
        // Set the allow mode according to the ToolType.
        mSpenView.setToolTypeAction(1, 2);
        mSpenView.setToolTypeAction(2, 2);
        mSpenView.setToolTypeAction(3, 2);
        mSpenView.setToolTypeAction(4, 4);
        mSpenView.setToolTypeAction(6, 4);
        // Transparent background
        mSpenView.setBlankColor(Color.TRANSPARENT);
        // Not allow zoom
        mSpenView.setZoomable(false);
        // Set page doc
        mSpenView.setPageDoc(mPageDoc, true);
        return true;
    }

    public void show() {
        Log.i(TAG, "show()");
        // The guard keeps a second show() before hide() from adding a second window.
        if (!mIsShowAnnotationView) {
            // The flag is raised before the SDK setup and lowered again if that setup fails.
            mIsShowAnnotationView = true;
            if (!initSpenSdk()) {
                mIsShowAnnotationView = false;
                return;
            }
            mAnnotationView = (ViewGroup) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.annotation_layout, null);
            // Full screen, not focusable so key input still reaches what is underneath, screen
            // kept on while drawing, and a translucent pixel format so the transparent page stays
            // see-through.
            mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    2440,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            mLayoutParams.gravity = Gravity.START | Gravity.TOP;
            mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            mLayoutParams.x = 0;
            mLayoutParams.y = 0;
            // Add the view for 'S Pen SDK'
            RelativeLayout spenLayout = (RelativeLayout) mAnnotationView.findViewById(R.id.spen_layout);
            // Now that initSpenSdk() has created the view, the remembered colour is pushed to it
            // as a real pen setting.
            setPenColor(mPenColor);
            spenLayout.addView(mSpenView);
            // The drawing view is placed in the layout before the tree is added to the window, so
            // it appears together with the overlay.
            mWindowManager.addView(mAnnotationView, mLayoutParams);
        }
    }

    /**
     * Hide and remove the annotation view.
     */
    public void hide() {
        // Strokes are removed and the view redrawn before the window and document are torn down,
        // and resetting the flag lets the next show() rebuild everything.
        if (mPageDoc != null) {
            // Remove all writing
            mPageDoc.removeAllObject();
        }
        if (mSpenView != null) {
            // Refresh SpenSimpleView
            mSpenView.update();
        }
        removeAnnotationView();
        mIsShowAnnotationView = false;
    }

    /**
     * Restores, for tool types 1 to 3, the action that initSpenSdk() assigns to them; it needs a
     * live drawing view, since mSpenView is null before show() and after hide().
     */
    public void setPenSetting() {
        Log.i(TAG, "setPenSetting()");
        mSpenView.setToolTypeAction(1, 2);
        mSpenView.setToolTypeAction(2, 2);
        mSpenView.setToolTypeAction(3, 2);
    }

    /**
     * Switches tool types 1 to 3 to action 4, the action initSpenSdk() gives to types 4 and 6; it
     * needs a live drawing view.
     */
    public void setEraseSetting() {
        Log.i(TAG, "setEraseSetting()");
        mSpenView.setToolTypeAction(1, 4);
        mSpenView.setToolTypeAction(2, 4);
        mSpenView.setToolTypeAction(3, 4);
    }

    /**
     * Without a view the colour is only stored in mPenColor for show() to apply; with a view a new
     * setting with this colour and size 10 is sent to it.
     */
    public void setPenColor(int penColor) {
        if (mSpenView == null) {
            mPenColor = penColor;
        } else {
            // Pen setting info
            SpenSettingPenInfo penSet = new SpenSettingPenInfo();
            penSet.color = penColor;
            penSet.size = 10;
            mSpenView.setPenSettingInfo(penSet);
        }
    }

    public void removeAnnotationView() {
        Log.i(TAG, "remove floating button view");
        if (mWindowManager != null && mAnnotationView != null) {
            // removeView throws IllegalArgumentException when the view is not attached, so
            // catching it lets this run twice without failing.
            try {
                mWindowManager.removeView(mAnnotationView);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeAnnotationView() : Annotation view was already removed");
            }
        }
        // Spen SDK
        if (mSpenView != null) {
            mSpenView.close();
            mSpenView = null;
        }
        if (mNoteDoc != null) {
            // Close the note document
            try {
                mNoteDoc.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the note and page keeps hide() and later calls from touching a closed
            // document.
            mNoteDoc = null;
            mPageDoc = null;
        }
    }

    /**
     * @return Whether annotation view has been added on the Windows.
     */
    public boolean getVisibility() {
        return mIsShowAnnotationView;
    }
}
