/*
 * One pen button: it inflates its layout into itself, keeps the first child as the image holder
 * and the second as an ImageButton. The pen image goes on the holder's background, the ImageButton
 * carries the hover text and the outer view carries the talkback text.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilHover;
import com.samsung.android.spen.R;

/**
 * Pen Button layout
 */
class SpenPenView extends RelativeLayout {
    private RelativeLayout mPenImage;
    private ImageButton mPenButton;

    public SpenPenView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.setting_pen_view, this, true);

        // Depends on the child order in the inflated layout.
        mPenImage = (RelativeLayout) getChildAt(0);
        mPenButton = (ImageButton) getChildAt(1);
        // Keeps focus on the outer view rather than the inner button.
        mPenButton.setFocusable(false);

        setBackgroundResource(R.drawable.spen_rect_ripple);
    }

    public void setPenDrawable(Drawable drawable) {
        mPenImage.setBackground(drawable);
    }

    public void setPenResource(int penImg, int width, int height) {
        // The helper is only needed for this call and is closed straight after.
        SPenUtilImage drawableImg = new SPenUtilImage(getContext(), "", 1.0f);
        drawableImg.setSprViewBackground(mPenImage, penImg, width, height);
        drawableImg.close();
    }

    public void setHoverDescription(String description) {
        mPenButton.setContentDescription(description);
    }

    public void setTalkBackDescription(String description) {
        setContentDescription(description);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Below API 26, with a negative bottom margin of -8, the hover popup offset is -8 while
        // unselected and 0 once selected.
        if (Build.VERSION.SDK_INT < 26) {
            LayoutParams params = (LayoutParams)getLayoutParams();
            if (params != null) {
                if (params.bottomMargin < 0) {
                    int offsetY = selected ? 0 : params.bottomMargin;
                    SpenUtilHover.setPopupPosOffset(mPenButton, 0, offsetY);
                }
            }
        }
    }
}
