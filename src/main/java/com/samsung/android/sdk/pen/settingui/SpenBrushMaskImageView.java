package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The colour mask of a brush button (in the layouts): the mask image, tinted with the brush colour by
 * its caller, with the mask's outline drawn untinted over it. Off portrait the mask is turned a quarter.
 */
public class SpenBrushMaskImageView extends ImageView {
    private Drawable mStroke;

    public SpenBrushMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskId(int resId) {
        setImageResource(resId);
    }

    public void setMaskStrokeId(int resId) {
        mStroke = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    public void setPortrait(boolean portrait) {
        setRotation(portrait ? 0 : -90);
    }

    public void close() {
        setImageDrawable(null);
        mStroke = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStroke != null) {
            mStroke.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            mStroke.draw(canvas);
        }
    }
}
