/*
 * A selectable color-picker button that shows a selection icon and a focus overlay, and keeps its
 * accessibility description in step with the selected state. setSelected shows or hides the icon
 * and notifies the OnCheckedChangeListener only when the state actually changes. onSizeChanged
 * swaps the portrait and landscape backgrounds, sizes the selection icon to a square along the
 * short side, then posts a relayout. construct must run before onFinishInflate, which uses the
 * strings and image helper that construct creates.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

class SpenColorPickerBtn extends FrameLayout {
    private static final String TAG = "SpenColorPickerBtn";

    interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    private View                mSelectView;
    private String              mStringPicker;
    private String              mStringButton;
    private String              mStringSelected;
    private View                mFocusView;
    private SPenUtilImage       mUtilImage;

    private OnCheckedChangeListener mCheckedChangeListener;

    /**
     * A view built from code gets no onFinishInflate call from a layout inflater, so it is called
     * here after construct.
     */
    public SpenColorPickerBtn(@NonNull Context context) {
        super(context);
        construct(context);
        onFinishInflate();
    }

    public SpenColorPickerBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        construct(context);
    }

    public void construct(Context context) {
        mUtilImage = new SPenUtilImage(context, "", 1.0f);
        mStringPicker = context.getResources().getString(R.string.pen_string_color_picker);
        mStringButton = context.getResources().getString(R.string.pen_string_button);
        mStringSelected = context.getResources().getString(R.string.drawing_string_selected);
        inflate(getContext(), R.layout.setting_color_picker_btn, this);
    }

    /**
     * Drops the child views and strings and releases the image helper.
     */
    void close() {

        mSelectView = null;
        mStringPicker = null;
        mStringButton = null;
        mStringSelected = null;
        mFocusView = null;
        mUtilImage.close();
        mUtilImage = null;
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mCheckedChangeListener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundResource(R.drawable.note_drawing_picker);

        mSelectView = findViewById(R.id.select_icon);
        mUtilImage.setSprViewBackground(mSelectView, R.drawable.note_drawing_setting_color_selected);

        mFocusView = findViewById(R.id.brush_color_picker_btn_focus);

        setContentDescription(mStringPicker + " " + mStringButton);

        // -1 is View.NO_ID; with no forward focus target set, the button names itself as the next
        // target.
        if (getNextFocusForwardId() == -1) {
            setNextFocusForwardId(getId());
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        Log.d(TAG, "onFocusChanged() gain:" + gainFocus);
        Log.d(TAG, "Focus forwardId=" + this.getNextFocusForwardId() + " leftId=" + this.getNextFocusLeftId()
                + " upId=" + this.getNextFocusUpId()    + " rightId=" + this.getNextFocusRightId()
                + "downId=" + this.getNextFocusDownId());

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        showFocus(gainFocus);
    }

    /**
     * The previous state is read before super changes it, so the description and listener change
     * only on a real transition. The icon's visibility is updated on every call.
     */
    @Override
    public void setSelected(boolean selected) {
        boolean isSelected = this.isSelected();

        super.setSelected(selected);
        mSelectView.setVisibility((selected) ? View.VISIBLE : View.GONE);

        if (selected) {
            if (selected != isSelected) {
                setContentDescription(mStringPicker + " " + mStringSelected);
                if (mCheckedChangeListener != null) {
                    mCheckedChangeListener.onCheckedChanged(this, selected);
                }
            }
        } else {
            if (selected != isSelected) {
                setContentDescription(mStringPicker + " " + mStringButton);
                if (mCheckedChangeListener != null) {
                    mCheckedChangeListener.onCheckedChanged(this, selected);
                }
            }
        }

        Log.d(TAG, "setSelected() : [" + getContentDescription() + "]");

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Log.d(TAG, " onSizeChanged() [" + width  + ", " + height + "]"
                + " old[" + oldWidth + ", " + oldHeight + "]");
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Height greater than width selects the portrait background; a square size gets the
        // landscape one.
        if (height > width) {
            setBackgroundResource(R.drawable.note_drawing_picker);
        } else {
            setBackgroundResource(R.drawable.note_drawing_picker_land);
        }

        resizeSelector(width, height);

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                SpenColorPickerBtn.this.requestLayout();
            }
        });
    }

    /**
     * Makes the selection icon a square along the short side. For example, a 100x300 portrait
     * button gets an icon 100 tall, full width and centered vertically. In landscape, the icon's
     * width equals the height instead.
     */
    private void resizeSelector(int width, int height) {
        final boolean isPortrait = (height > width) ? true : false;
        LayoutParams selectLayoutParams = (LayoutParams) mSelectView.getLayoutParams();

        if (isPortrait) {
            selectLayoutParams.height = width;
            selectLayoutParams.width = LayoutParams.MATCH_PARENT;
            selectLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            selectLayoutParams.width = height;
            selectLayoutParams.height = LayoutParams.MATCH_PARENT;
            selectLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }

        mSelectView.setLayoutParams(selectLayoutParams);
    }

    /**
     * Accepts only multiples of 90, including 0 and negatives. It returns false without rotating
     * for any other angle, or before the icon has been found. In a right-to-left layout, 270 is
     * applied as -90.
     */
    boolean setSelectorDegree(int degree) {
        boolean result = true;

        if (mSelectView != null) {
            if ((degree % 90) == 0) {
                int rotatation = degree;

                if ((degree == 270) && (getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL)) {
                    rotatation = -90;
                }

                mSelectView.setRotation(rotatation);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return  result;
    }

    /**
     * Shows the focus overlay while focused; this does nothing before onFinishInflate has found
     * the overlay.
     */
    private void showFocus(boolean show) {
        if(mFocusView != null) {
            mFocusView.setVisibility((show) ? View.VISIBLE : View.GONE);
        }
    }
}
