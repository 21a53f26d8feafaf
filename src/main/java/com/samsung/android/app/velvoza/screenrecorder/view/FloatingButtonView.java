/*
 * Owns a floating overlay window managed through WindowManager. The layout is inflated once in the
 * constructor, every button is routed to this class's onClick, and the view is added or removed as
 * recording starts and ends. Clicks are relayed to a FloatingButtonViewListener set through
 * setClickListener, and onClick calls it without a null check. The colour button cycles an index
 * into PEN_COLORS that getCurrentPenColor also reads. A main-looper Handler runs the fade-out and
 * moves removal onto the main thread, while mIsShown guards against adding or removing the window
 * twice.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Feature;
import com.samsung.android.app.velvoza.utils.Log;

import java.util.Locale;

/**
 * The overlay shown while recording: the recording time and an open button. Open shows the pen,
 * erase, pen colour and close buttons and asks the listener to start drawing; close hides them
 * again. With Feature.FAB_FADE_OUT the overlay fades to half opacity while it is not touched.
 */
public class FloatingButtonView implements View.OnClickListener {
    private static final String TAG = FloatingButtonView.class.getSimpleName();

    /**
     * The first colour is the annotation view's default pen colour; the colour button steps
     * through the others.
     */
    private static final int[] PEN_COLORS = {AnnotationView.DEFAULT_PEN_COLOR, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFFFFFFFF};
    /**
     * Milliseconds without a click before the fade; every click restarts the count.
     */
    private static final long FADE_OUT_DELAY = 3000;

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatingView;
    public TextView mTimerTextView;
    private View mOpenButton;
    private View mPenButton;
    private View mEraseButton;
    private View mColorButton;
    private View mCloseButton;
    private FloatingButtonViewListener mListener;
    /**
     * Index into PEN_COLORS, always 0 to length-1, and reset to 0 each time the overlay is shown.
     */
    private int mColorIndex;
    /**
     * True between addView and removeView; it keeps addView from being called for a view that is
     * already attached.
     */
    private boolean mIsShown;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread created this
     * object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            mFloatingView.setAlpha(0.5f);
        }
    };

    public FloatingButtonView(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // With a null parent the root's XML layout params are ignored; the window's size comes
        // from mLayoutParams.
        mFloatingView = LayoutInflater.from(context).inflate(R.layout.floating_button_view, null);
        mTimerTextView = (TextView) mFloatingView.findViewById(R.id.floating_timer_text);
        mOpenButton = mFloatingView.findViewById(R.id.floating_button_open);
        mPenButton = mFloatingView.findViewById(R.id.floating_button_pen);
        mEraseButton = mFloatingView.findViewById(R.id.floating_button_erase);
        mColorButton = mFloatingView.findViewById(R.id.floating_button_color);
        mCloseButton = mFloatingView.findViewById(R.id.floating_button_close);
        for (View button : new View[]{mOpenButton, mPenButton, mEraseButton, mColorButton, mCloseButton}) {
            button.setOnClickListener(this);
        }
        // Above the annotation overlay (2440), so the buttons stay usable while drawing.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                2441,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Pinned to the end edge and centred vertically, so x is an inset measured from that edge.
        mLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Shows 00:00 before the first timer update.
        updateTimerText(0);
        // Starts collapsed, with only the open button visible.
        setExpanded(false);
    }

    public void setClickListener(FloatingButtonViewListener listener) {
        mListener = listener;
    }

    public void showRecordingView() {
        Log.i(TAG, "showRecordingView()");
        if (!mIsShown) {
            mIsShown = true;
            // Each new recording starts collapsed with the first colour, which matches the
            // annotation default.
            setExpanded(false);
            mColorIndex = 0;
            mColorButton.setBackgroundColor(PEN_COLORS[0]);
            // The margin is read at show time, so resource changes since construction take effect.
            mLayoutParams.x = mContext.getResources().getDimensionPixelSize(R.dimen.floating_button_margin);
            mWindowManager.addView(mFloatingView, mLayoutParams);
            scheduleFadeOut();
        }
    }

    /**
     * May be called from a recorder thread: the view is then removed on the main thread.
     */
    public void removeRecordingView() {
        // A thread without a looper gets null here, which also differs from the main looper, so
        // its call is posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::removeRecordingView);
            return;
        }
        Log.i(TAG, "removeRecordingView()");
        // Drops a pending fade so it does not run against the detached view.
        mHandler.removeCallbacks(mFadeOut);
        if (mIsShown) {
            mIsShown = false;
            try {
                mWindowManager.removeView(mFloatingView);
            } catch (IllegalArgumentException e) {
                // Only logged: removeView throws this when the view is not attached to the window
                // manager.
                Log.e(TAG, "removeRecordingView() : floating view was already removed");
            }
        }
    }

    /**
     * Applies the margin for the new density and lays the overlay out again for the new screen.
     */
    public void updatePosition(Configuration newConfig) {
        Log.i(TAG, "updatePosition(), orientation = " + newConfig.orientation);
        mLayoutParams.x = mContext.getResources().getDimensionPixelSize(R.dimen.floating_button_margin);
        if (mIsShown) {
            // Applied only while attached; otherwise the new x is used by the next addView.
            mWindowManager.updateViewLayout(mFloatingView, mLayoutParams);
        }
    }

    public void updateTimerText(int seconds) {
        // Example: 125 seconds gives 125/60 = 2 and 125%60 = 5, so "02:05"; minutes are not
        // capped, so 6000 gives "100:00".
        mTimerTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    public int getCurrentPenColor() {
        return PEN_COLORS[mColorIndex];
    }

    @Override
    public void onClick(View v) {
        // Any click restores full opacity and restarts the fade timer.
        scheduleFadeOut();
        int id = v.getId();
        if (id == R.id.floating_button_open) {
            setExpanded(true);
            mListener.onOpenButtonClick();
        } else if (id == R.id.floating_button_close) {
            setExpanded(false);
            mListener.onCloseButtonClick();
        } else if (id == R.id.floating_button_pen) {
            mListener.onPenButtonClick();
        } else if (id == R.id.floating_button_erase) {
            mListener.onEraseButtonClick();
        } else if (id == R.id.floating_button_color) {
            // With five colours, index 4 wraps to (4+1)%5 = 0, the default pen colour.
            mColorIndex = (mColorIndex + 1) % PEN_COLORS.length;
            mColorButton.setBackgroundColor(PEN_COLORS[mColorIndex]);
            mListener.onPenColorChanged(PEN_COLORS[mColorIndex]);
        }
    }

    private void setExpanded(boolean expanded) {
        mOpenButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
        int drawing = expanded ? View.VISIBLE : View.GONE;
        mPenButton.setVisibility(drawing);
        mEraseButton.setVisibility(drawing);
        mColorButton.setVisibility(drawing);
        mCloseButton.setVisibility(drawing);
    }

    private void scheduleFadeOut() {
        // Opacity is reset even when fade-out is off, so the overlay then stays opaque.
        mFloatingView.setAlpha(1.0f);
        // Removing first keeps at most one pending fade, timed from the latest click.
        mHandler.removeCallbacks(mFadeOut);
        if (Feature.FAB_FADE_OUT) {
            mHandler.postDelayed(mFadeOut, FADE_OUT_DELAY);
        }
    }
}
