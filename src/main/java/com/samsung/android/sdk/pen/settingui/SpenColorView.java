/*
 * A selectable color swatch: a ripple-backed RelativeLayout that inflates a layout holding a color
 * image and a selection icon, tints the color image's gradient background, and shows or hides the
 * icon as its selected state changes. The two child images are looked up in onFinishInflate, so
 * setColor, setSelected and margin updates depend on that having run first. A real change of
 * selection rebuilds the accessibility description from the color name and notifies an
 * OnCheckedChangeListener. A margin ratio, read from the marginRatio XML attribute or set later,
 * becomes equal pixel margins around both images once the width is known.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

class SpenColorView extends RelativeLayout {

    private static final String TAG = "SpenColorView";

    private int mColor;
    private String mStringName;

    private OnCheckedChangeListener mCheckedChangeListener;

    /**
     * Fraction of the view width used as the margin on every side of both child images; 0 stops
     * onSizeChanged from touching the margins.
     */
    private float mColorMarginRatio = 0;
    /**
     * Last size from onSizeChanged; mWidth stays 0 until the first size pass, which
     * setColorMarginRatio uses to tell whether it can apply the margin now.
     */
    private int mWidth;
    private int mHeight;

    private ImageView mColorView;
    private ImageView mSelectView;

    private SPenUtilImage mUtilImage;

    private String mStringSelected;
    private String mStringNotSelected;

    interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public SpenColorView(Context context) {
        super(context);
        construct(context);
    }

    public SpenColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs);
        construct(context);
    }

    /**
     * Clears the strings, child references and image helper; it must be the last call, since
     * setColor, setSelected and setColorRes use the fields it clears.
     */
    void close() {
        mStringSelected = null;
        mStringNotSelected = null;
        mColorView = null;
        mSelectView = null;
        mColor = 0;
        mUtilImage.close();
        mUtilImage = null;
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mCheckedChangeListener = listener;
    }

    private void getAttributes(Context context, AttributeSet attrSet) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrSet, R.styleable.SpenColorView, 0, 0);
        // The ratio defaults to 0 when the attribute is absent, and recycling in finally returns
        // the TypedArray even if reading throws.
        try {
            float ratio = ta.getFloat(R.styleable.SpenColorView_marginRatio, 0);
            mColorMarginRatio = ratio;
        } finally {
            ta.recycle();
        }
        Log.d(TAG, "marginRatio =" + mColorMarginRatio);
    }

    private void construct(Context context) {
        mUtilImage = new SPenUtilImage(context, "", 1);
        // These two strings are appended to the color name to build the content description for
        // each selection state.
        mStringSelected = context.getResources().getString(R.string.drawing_string_selected);
        mStringNotSelected = context.getResources().getString(R.string.drawing_string_not_selected);

        mColor = 0;
        mCheckedChangeListener = null;

        inflate(getContext(), R.layout.setting_color_view, this);

        setBackgroundResource(R.drawable.spen_round_ripple);
    }

    public int getColor() {
        return mColor;
    }

    public String getColorName() {
        return mStringName;
    }

    public void setColor(int color) {
        // The color image's background must be a GradientDrawable; it is tinted in place and
        // mColor keeps the value getColor returns.
        GradientDrawable mGradient = (GradientDrawable) mColorView.getBackground();
        mGradient.setColor(color);
        mColor = color;
    }

    public void setColor(int color, String name) {
        mStringName = name;
        setColor(color);
        // The description is always the name plus the current state string, so a name change is
        // reflected even when selection does not change.
        if (isSelected()) {
            setContentDescription(mStringName + " " + mStringSelected);
        } else {
            setContentDescription(mStringName + " " + mStringNotSelected);
        }

        Log.d(TAG, "setColor() : [" + getContentDescription() + "]");
    }

    /**
     * Rotates only the selection icon; the swatch itself keeps its orientation.
     */
    public boolean setDegree(int degree) {
        if (mSelectView != null) {
            mSelectView.setRotation(degree);
            return true;
        }

        return true;
    }

    public void setColorMarginRatio(float ratio) {
        mColorMarginRatio = ratio;

        // Before the first size pass only the ratio is stored and onSizeChanged applies it later;
        // e.g. width 120 and ratio 0.1 give a 12 px margin.
        if (mWidth != 0) {
            int margin = Math.round(mWidth * mColorMarginRatio);
            setChildMargin(margin);
        }
    }

    public void setColorRes(int resId) {
        mUtilImage.setSprViewBackground(mColorView, resId);
    }

    /**
     * Returns true if either image's margin actually changed, so the caller can skip a relayout
     * otherwise.
     */
    private boolean setChildMargin(int pixel) {
        boolean ret = false;
        Log.d(TAG, "setChildMargin=" + pixel);

        if (setMargin(mColorView, pixel)) {
            ret = true;
        }
        if (setMargin(mSelectView, pixel)) {
            ret = true;
        }
        return ret;
    }

    private boolean setMargin(View view, int pixel) {
        if (view != null) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // All four margins are always set to one value, so comparing the start margin is
            // enough to skip an unchanged setLayoutParams.
            if (lp.getMarginStart() != pixel) {
                lp.setMargins(pixel, pixel, pixel, pixel);
                view.setLayoutParams(lp);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSelectView = (ImageView) this.findViewById(R.id.color_select_icon);
        // The selection icon gets its image once here; the color image is tinted later through
        // setColor or setColorRes.
        mUtilImage.setSprViewBackground(mSelectView, R.drawable.note_drawing_setting_color_selected);

        mColorView = (ImageView) this.findViewById(R.id.brush_color);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged() old[" + oldw + ", " + oldh + "] -> new[" + w + ", " + h + "] name=" + mStringName);
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // With a ratio of 0 the margins from the layout are left as they are.
        if (mWidth > 0 && mColorMarginRatio > 0) {
            int margin = Math.round(mWidth * mColorMarginRatio);
            if (setChildMargin(margin)) {
                // The relayout is posted rather than requested at once, so it runs after the size
                // pass in progress instead of inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    public void setSelected(boolean selected) {
        setSelected(selected, false);
    }

    public void setSelected(boolean selected, boolean isAnimation) {
        // The earlier state is read before the super call so the description and listener react
        // only to a real change; selecting an already selected swatch still replays the animation
        // when asked.
        boolean isPreSelected = isSelected();

        super.setSelected(selected);

        // GONE rather than INVISIBLE takes the icon out of layout while unselected.
        mSelectView.setVisibility((selected) ? View.VISIBLE : View.GONE);

        if (selected && isAnimation) {
            colorSelectAnimation(mSelectView);
        }

        if (selected != isPreSelected) {
            setSelectDescription(selected);
            if (mCheckedChangeListener != null) {
                mCheckedChangeListener.onCheckedChanged(this, selected);
            }
        }

        Log.d(TAG, "setSelected() : [" + getContentDescription() + "]");
    }

    private void colorSelectAnimation(View targetView) {
        if (targetView == null) {
            return;
        }

        // Scale Animation
        targetView.measure(0, 0);
        // Measuring with unspecified specs gives the icon a size before layout, so the pivot is
        // its center; it grows from 10% to full size over 300 ms while fading in over 200 ms, both
        // started together by the set.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(
                0.1f, 1.0f,
                0.1f, 1.0f,
                targetView.getMeasuredWidth() / 2.0f,
                targetView.getMeasuredHeight() / 2.0f
        );
        mScaleAnimation.setDuration(300);

        // Alpha Animation
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimation.setDuration(200);

        // Set Interpolator
        mScaleAnimation.setInterpolator(new PathInterpolator(0.09f, 0.91f, 0.46f, 1.34f));

        // Animation Set
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mAlphaAnimation);

        // start Animation
        targetView.startAnimation(mAnimationSet);
    }

    void setSelectorDegree(int degree) {
        if (mSelectView != null) {
            mSelectView.setRotation(degree);
        }
    }

    private void setSelectDescription(boolean selected) {
        // Without a name set through setColor(int, String) the description is left unchanged.
        if (mStringName != null) {
            setContentDescription(mStringName + " " + ((selected) ? mStringSelected : mStringNotSelected));
        }
    }

}
