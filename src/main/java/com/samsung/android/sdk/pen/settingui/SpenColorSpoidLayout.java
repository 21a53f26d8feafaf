/*
 * A small horizontal bar with a round swatch and a close label, added hidden to the canvas layout
 * at construction and positioned by its margins. Taps on the swatch and on the label go to the
 * ActionListener when one is set. movePosition clamps the bar into the canvas layout and records
 * where it ended up.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.spen.R;

/**
 * The eyedropper handle over the canvas: a swatch of the colour picked so far and a close button, at a
 * position of the canvas layout. While it shows, the canvas picks colours (tool action 5).
 */
@SuppressLint("ViewConstructor")
class SpenColorSpoidLayout extends LinearLayout {

    /**
     * Both callbacks are skipped while no listener is set, including after close.
     */
    interface ActionListener {
        void onHandlerTapped();

        void onSpoidClosed();
    }

    private RelativeLayout mCanvasLayout;
    private final View mColorView;
    private final GradientDrawable mColorDrawable;
    private ActionListener mListener;
    private int mPositionX;
    private int mPositionY;

    public SpenColorSpoidLayout(Context context, RelativeLayout canvasLayout, int x, int y) {
        super(context);
        mCanvasLayout = canvasLayout;
        // Half of this width goes to the swatch square and half to the close label, so together
        // they fill the bar.
        int width = getResources().getDimensionPixelSize(R.dimen.color_spoid_width);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFAFAFA);

        mColorDrawable = new GradientDrawable();
        mColorDrawable.setShape(GradientDrawable.OVAL);
        mColorDrawable.setStroke(2, 0xFF8D8D8D);
        mColorView = new View(context);
        mColorView.setBackground(mColorDrawable);
        mColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHandlerTapped();
                }
            }
        });
        addView(mColorView, new LayoutParams(width / 2, width / 2));

        TextView closeButton = new TextView(context);
        closeButton.setText(R.string.pen_string_close);
        closeButton.setTextColor(0xFF000000);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSpoidClosed();
                }
            }
        });
        addView(closeButton, new LayoutParams(width / 2, LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
        // The bar must be in the canvas layout before movePosition runs, because that method reads
        // and casts getLayoutParams; added first, those are the RelativeLayout params given here.
        mCanvasLayout.addView(this, new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        movePosition(x, y);
    }

    public void setSpoidListener(ActionListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The null check means a second close does nothing beyond clearing the listener.
     */
    public void close() {
        mListener = null;
        if (mCanvasLayout != null) {
            mCanvasLayout.removeView(this);
            mCanvasLayout = null;
        }
    }

    public int getColorSpoidSettingVisible() {
        return getVisibility();
    }

    public int getPositionX() {
        return mPositionX;
    }

    public int getPositionY() {
        return mPositionY;
    }

    public void setColorSpoidColor(int color) {
        mColorDrawable.setColor(color);
    }

    /**
     * Places the handle at x, y of the canvas layout, kept inside it once the layout has a size.
     */
    public void movePosition(int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Before the canvas layout has been measured its width is 0, so x and y are kept
        // unclamped.
        if (mCanvasLayout.getWidth() > 0) {
            // The fixed width from params is used because getWidth may still be 0; with a 1000 px
            // layout and a 200 px bar, x 900 becomes 800 and x -5 becomes 0.
            x = Math.max(0, Math.min(x, mCanvasLayout.getWidth() - params.width));
            // Height is WRAP_CONTENT, so the bar's current height is used, and it is 0 until the
            // bar has been laid out.
            y = Math.max(0, Math.min(y, mCanvasLayout.getHeight() - getHeight()));
        }
        // The clamped values are stored, so setRotation starts from where the bar actually sits.
        mPositionX = x;
        mPositionY = y;
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
    }

    /**
     * After a rotation of the screen, keeps the handle inside the resized canvas.
     */
    public void setRotation() {
        // This overload takes no angle, so it leaves View's rotation property untouched.
        movePosition(mPositionX, mPositionY);
    }
}
