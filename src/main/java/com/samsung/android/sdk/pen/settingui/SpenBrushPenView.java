/*
 * Shows a pen icon with a color-tinted mask image laid over it, for a brush setting panel.
 * setPenInfo maps a pen class name to an icon, a mask, a mask-stroke drawable and an accessibility
 * description. It swaps these only when the name differs from the view's tag, then sets the mask's
 * weights with setMaskPosition and tints it through setPenColor. onSizeChanged flips the masking
 * LinearLayout between vertical and horizontal when the view's aspect changes, resets child sizes,
 * restores the spacer order via checkMaskingOrder and posts a relayout. close releases the mask
 * and image helper and drops the child references.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

class SpenBrushPenView extends RelativeLayout {
    private static final String TAG = "SpenBrushPenView";

    /**
     * Selects the tablet weight table in setMaskPosition; it is read only when the pen changes, so
     * set it before the first setPenInfo.
     */
    private boolean mIsTabletGUI = false;
    private SpenImageButton  mIconView;
    private LinearLayout mMaskingLayout;
    private View         mMaskUpper;
    private View         mMaskLower;
    private SpenBrushMaskImageView mColorMask;
    /**
     * Last color passed to setPenColor, returned as given by getPenColor; white after initialize
     * and -1 after close.
     */
    private int          mMaskColor;
    private SPenUtilImage mUtilImage;

    /**
     * While true, setPenInfo copies each new pen's description onto the icon;
     * setFixedContentDescription turns this off.
     */
    private boolean mAutoDescriptionUpdate = true;

    public SpenBrushPenView(Context context) {
        super(context);
        initialize(context);
    }

    public SpenBrushPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * The mask and image helper are null-checked, so a repeated call only re-nulls fields.
     */
    public void close() {
        if (mColorMask != null) {
            mColorMask.close();
            mColorMask = null;
        }

        mIconView = null;
        mMaskingLayout = null;
        mMaskUpper = null;
        mMaskLower = null;
        mMaskColor = -1;
        if (mUtilImage != null) {
            mUtilImage.close();
            mUtilImage = null;
        }
    }

    /**
     * The child lookups must follow inflate, since the children exist only once
     * setting_brush_pen_view has been inflated into this layout.
     */
    private void initialize(Context context) {
        Log.d(TAG, "initialize()");
        mUtilImage = new SPenUtilImage(context, "", 1.0f);

        inflate(getContext(), R.layout.setting_brush_pen_view, this);

        mMaskColor = Color.WHITE;

        mIconView = (SpenImageButton) findViewById(R.id.pen_hover_info);
        // The icon does not take focus, so focus lands on this container, whose onFocusChanged
        // draws the focus shading.
        mIconView.setFocusable(false);

        mMaskingLayout = (LinearLayout) findViewById(R.id.masking_layout);
        mMaskUpper = findViewById(R.id.color_mask_upper);
        mMaskLower = findViewById(R.id.color_mask_lower);
        mColorMask = (SpenBrushMaskImageView) findViewById(R.id.color_mask);
    }

    public void setTabletGUI(boolean isTabletGUI) {
        mIsTabletGUI = isTabletGUI;
    }

    public boolean isTabletGUI() {
        return mIsTabletGUI;
    }

    /**
     * Returns false without touching any view for a name outside the seven listed cases.
     * AirBrushPen sets no mask-stroke drawable, so its stroke id stays 0.
     */
    public boolean setPenInfo(@NonNull String penName, int color) {
        int localImageId = 0;
        int maskImageId = 0;
        int maskStrokeImageId  = 0;
        String penContentDescription = "";
        Context context = getContext();

        switch (penName) {
        case "com.samsung.android.sdk.pen.pen.preload.WaterColorBrush":
            localImageId = R.drawable.note_brush_water;
            maskImageId = R.drawable.note_brush_water_mask;
            maskStrokeImageId = R.drawable.note_brush_water_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_water_color_brush);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.OilBrush3":
            localImageId = R.drawable.note_brush_oil;
            maskImageId = R.drawable.note_brush_oil_mask;
            maskStrokeImageId = R.drawable.note_brush_oil_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_oil_brush);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.BrushPen":
            localImageId = R.drawable.note_brush_cali;
            maskImageId = R.drawable.note_brush_cali_mask;
            maskStrokeImageId = R.drawable.note_brush_cali_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_chinese_brush);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.Pencil3":
            localImageId = R.drawable.note_brush_pencil;
            maskImageId = R.drawable.note_brush_pencil_mask;
            maskStrokeImageId = R.drawable.note_brush_pencil_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_pencil);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.Crayon2":
            localImageId = R.drawable.note_brush_color_pencil;
            maskImageId = R.drawable.note_brush_color_pencil_mask;
            maskStrokeImageId = R.drawable.note_brush_color_pencil_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_crayon);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.Marker2":
            localImageId = R.drawable.note_brush_maker;
            maskImageId = R.drawable.note_brush_maker_mask;
            maskStrokeImageId = R.drawable.note_brush_maker_mask_stroke;
            penContentDescription = context.getResources().getString(R.string.pen_string_marker_pen);
            break;
        case "com.samsung.android.sdk.pen.pen.preload.AirBrushPen":
            localImageId = R.drawable.note_brush_airbrush;
            maskImageId = R.drawable.note_brush_airbrush_mask;
            penContentDescription = context.getResources().getString(R.string.pen_string_air_brush);
            break;
        default:
            Log.d(TAG, "not supported pen! " + penName);
            return false;
        }

        Log.d(TAG, "localImageId=" + localImageId + " name=" + penName + " maskStrokeId=" + maskStrokeImageId);

        // The tag stores the last pen name applied. A repeated name skips reloading drawables and
        // weights, but the color below is still applied.
        if ((getTag() == null) || (!penName.equals(getTag().toString()))) {
            Log.d(TAG, "Changed Pen. Pen(" + penName + ")");

            mIconView.setPortraitBackgroundResource(localImageId);

            mColorMask.setMaskId(maskImageId);
            mColorMask.setMaskStrokeId(maskStrokeImageId);
            setTag(penName);

            // When a fixed description is set, the icon keeps it across pen changes.
            if(mAutoDescriptionUpdate) {
                mIconView.setContentDescription(penContentDescription);
            }

            setMaskPosition(penName);
        } else {
            Log.d(TAG, "Not Changed Pen. Pen(" + penName + ")");
        }

        // The tint is reapplied on every accepted call, even for an unchanged pen, so a color-only
        // change can also go through setPenInfo.
        if ((mColorMask != null) && (maskImageId != 0)) {
            setPenColor(color);
        }

        return true;
    }

    public void setPenColor(int color) {
        mMaskColor = color;

        if (mColorMask != null) {
            // ORing with 0xff000000 forces full alpha, e.g. 0x00ff0000 becomes opaque red
            // 0xffff0000. SRC_ATOP paints the color only where the mask image has pixels, and
            // mMaskColor keeps the value as passed.
            mColorMask.setColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getPenColor() {
        return mMaskColor;
    }

    /**
     * GONE also removes the mask from the masking layout's measurement, not just from drawing.
     */
    public void enablePenMask(boolean enabled) {
        if (mColorMask != null) {
            if (enabled) {
                mColorMask.setVisibility(View.VISIBLE);
            } else {
                mColorMask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // 0x20000000 is black at alpha 0x20 (32 of 255), giving a light shading while focused.
            setBackgroundColor(0x20000000);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds on the icon's description rather than this view's own, so repeated calls do not pile
     * up text. The index is zero-based and shown one-based, e.g. index 2 with size 5 is formatted
     * as 3 and 5. Nothing changes when size is 0 or index is negative.
     */
    public void setPenListContentDescription(int index, int size) {
        String contDescription = mIconView.getContentDescription().toString();
        if (size > 0 && index >= 0) {
            String str = getContext().getResources().getString(R.string.pen_string_tab_selected_tts);
            String strDoubleTab = getContext().getResources().getString(R.string.pen_string_color_double_tap_to_apply);
            contDescription += ","
                    + String.format(str, index + 1, size) + ", "
                    + strDoubleTab;
            this.setContentDescription(contDescription);
        }
    }
    /**
     * Passing null re-enables automatic updates but keeps the current icon description until the
     * next pen change.
     */
    public void setFixedContentDescription(String contDescription){
        if(contDescription != null) {
            mIconView.setContentDescription(contDescription);
            mAutoDescriptionUpdate = false;
        }else{
            mAutoDescriptionUpdate = true;
        }
    }


    /**
     * Splits the masking layout among upper spacer, mask and lower spacer. In every branch the
     * three weights add up to the weight sum. For example, a phone AirBrushPen gets 645 + 729 +
     * 945 = 2319, so the mask takes about 31% of the length, placed 645/2319 from the start.
     */
    private void setMaskPosition(String tag) {
        if ((mMaskingLayout == null) || (mMaskUpper == null) || (mMaskLower == null) || (mColorMask == null)) {
            return;
        }

        LinearLayout.LayoutParams paramUpper = (LinearLayout.LayoutParams) mMaskUpper.getLayoutParams();
        LinearLayout.LayoutParams paramLower = (LinearLayout.LayoutParams) mMaskLower.getLayoutParams();
        LinearLayout.LayoutParams paramMask  = (LinearLayout.LayoutParams) mColorMask.getLayoutParams();

        if(!mIsTabletGUI) {
            mMaskingLayout.setWeightSum(2319);
            // Order matters: "AirBrushPen" also contains "BrushPen", so testing BrushPen first
            // would give the air brush the brush weights.
            if (tag.contains("AirBrushPen")) {
                paramUpper.weight = 645;
                paramMask.weight  = 729;
                paramLower.weight = 945;
            } else if (tag.contains("BrushPen")) {
                paramUpper.weight = 0;
                paramMask.weight  = 909;
                paramLower.weight = 1410;
            }else {
                paramUpper.weight = 0;
                paramMask.weight  = 729;
                paramLower.weight = 1590;
            }
        } else {
            mMaskingLayout.setWeightSum(1520);
            if (tag.contains("AirBrushPen")) {
                paramUpper.weight = 412;
                paramMask.weight  = 520;
                paramLower.weight = 588;
            } else if (tag.contains("BrushPen")) {
                paramUpper.weight = 0;
                paramMask.weight  = 651;
                paramLower.weight = 869;
            }else {
                paramUpper.weight = 0;
                paramMask.weight  = 520;
                paramLower.weight = 1000;
            }
        }

        // Reassigning the params makes each view request a new layout pass with the changed
        // weights.
        mMaskUpper.setLayoutParams(paramUpper);
        mColorMask.setLayoutParams(paramMask);
        mMaskLower.setLayoutParams(paramLower);
    }

    /**
     * In vertical orientation, the upper spacer must be the first child; in horizontal
     * orientation, the lower spacer must be. The fix-up removes both spacers, inserts one at index
     * 0 and appends the other, so the mask stays in the middle. It also tells the mask image which
     * orientation it is drawn in, and returns whether the children were reordered.
     */
    private boolean checkMaskingOrder() {
        boolean isChanged = false;

        if (mMaskingLayout.getOrientation() == LinearLayout.VERTICAL) {
            View childView = mMaskingLayout.getChildAt(0);
            if (childView.getId() != R.id.color_mask_upper) {
                View viewUpper = findViewById(R.id.color_mask_upper);
                View viewLower = findViewById(R.id.color_mask_lower);
                LinearLayout.LayoutParams paramUpper = (LinearLayout.LayoutParams) viewUpper.getLayoutParams();
                LinearLayout.LayoutParams paramLower = (LinearLayout.LayoutParams) viewLower.getLayoutParams();

                // The params are read before removal and passed back to addView, so each spacer
                // keeps its weight.
                mMaskingLayout.removeView(viewUpper);
                mMaskingLayout.removeView(viewLower);
                mMaskingLayout.addView(viewUpper, 0, paramUpper);
                mMaskingLayout.addView(viewLower, paramLower);

                isChanged = true;
            }

            mColorMask.setPortrait(true);
        } else {
            View childView = mMaskingLayout.getChildAt(0);
            if (childView.getId() != R.id.color_mask_lower) {
                // Here the names are swapped: viewUpper holds the lower spacer, which is the one
                // placed first.
                View viewUpper = findViewById(R.id.color_mask_lower);
                View viewLower = findViewById(R.id.color_mask_upper);
                LinearLayout.LayoutParams paramUpper = (LinearLayout.LayoutParams) viewUpper.getLayoutParams();
                LinearLayout.LayoutParams paramLower = (LinearLayout.LayoutParams) viewLower.getLayoutParams();

                mMaskingLayout.removeView(viewUpper);
                mMaskingLayout.removeView(viewLower);
                mMaskingLayout.addView(viewUpper, 0, paramUpper);
                mMaskingLayout.addView(viewLower, paramLower);

                isChanged = true;
            }

            mColorMask.setPortrait(false);
        }

        return isChanged;
    }

    /**
     * Sets every child to the same width and height. Callers pass 0 along the weighted axis and
     * MATCH_PARENT across it, e.g. horizontal gives width 0 and height MATCH_PARENT, so the
     * weights alone decide the lengths.
     */
    private void reInitLayout(ViewGroup layoutGroup, int width, int height) {
        for (int i = 0; i < layoutGroup.getChildCount(); i++) {
            View v = layoutGroup.getChildAt(i);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = width;
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // A square size counts as landscape.
        boolean isPortrait = (height > width) ? true : false;
        boolean isChanged = false;

        if (mMaskingLayout != null) {
            int masingOrientation = mMaskingLayout.getOrientation();
            if ((masingOrientation == LinearLayout.VERTICAL) && !isPortrait) {
                mMaskingLayout.setOrientation(LinearLayout.HORIZONTAL);
                reInitLayout(mMaskingLayout, 0, ViewGroup.LayoutParams.MATCH_PARENT);
                isChanged = true;
            }
            else if ((masingOrientation == LinearLayout.HORIZONTAL) && isPortrait) {
                mMaskingLayout.setOrientation(LinearLayout.VERTICAL);
                reInitLayout(mMaskingLayout, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                isChanged = true;
            } else {
                Log.d(TAG, "onSizeChanged(). not change childLayout. just change size.");
            }

            // Runs on every size change, not only on flips, so the child order and the mask's
            // portrait flag always follow the current orientation.
            checkMaskingOrder();

            if (isChanged) {
                // The relayout is posted so that it runs after the current layout pass rather than
                // inside onSizeChanged.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        mMaskingLayout.requestLayout();
                        invalidate();
                    }
                });
            }
        }
    }
}
