/*
 * A circular hue and saturation picker: it paints a hue sweep disc of the given radius, overlays a
 * white-to-transparent radial fade, then draws a cursor bitmap and a border ring. Touches are
 * turned into a hue in degrees and a saturation from 0 to 1 and reported to an ActionListener,
 * while updateColor does the reverse and places the cursor for an HSV value. The cursor moves
 * within ORBITAL_RADIUS, the disc radius minus half the content point size, so it stays inside the
 * disc. Point size and a density-dependent drawing offset are static fields that each construction
 * overwrites.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

class SpenGradientView extends View {

    private static String TAG = "SpenGradientView";
    private ActionListener mListener = null;
    private float mCurX, mCurY;
    private float mHue = 0f;
    private float mSaturation = 0f;
    private int mRadius;
    private int ORBITAL_RADIUS;

    private Paint mCursorPaint;
    private Bitmap mCursorBitmap;

    private Paint mHuePaint;
    private int[] mHueColors;

    private Paint mSaturationPaint;
    private Paint mBorderPaint;

    private static final String pointCircle = "color_picker_point_circle";
    /**
     * Static and rewritten by every constructor, so all instances draw the cursor with the values
     * of the most recently built view.
     */
    private static int PORTRAIT_POINT_SIZE;
    private static int PICKER_POINT_CORRECTION_VALUE = 0;

    public SpenGradientView(Context context, int radius) {
        super(context);

        Resources res = context.getResources();

        PORTRAIT_POINT_SIZE = res.getDimensionPixelSize(R.dimen.color_picker_popup_point_size_v41);
        Log.d(TAG, "SpenColorPickerPopup - PORTRAIT_POINT_SIZE=" + PORTRAIT_POINT_SIZE);
        PICKER_POINT_CORRECTION_VALUE = res.getInteger(R.integer.color_picker_popup_content_point_correction_value);
        Log.i(TAG, "SpenColorPickerPopup - PICKER_POINT_CORRECTION_VALUE=" + PICKER_POINT_CORRECTION_VALUE);

        float dpi = context.getResources().getDisplayMetrics().density;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // The resource offset is dropped for densities below 2.5 or at 4.5 and above, and at
        // densityDpi exactly 540 a zero resource value becomes 5.
        if (dpi >= 4.5f || dpi < 2.5) {
            PICKER_POINT_CORRECTION_VALUE = 0;
            Log.i(TAG, "SpenColorPickerPopup - PICKER_POINT_CORRECTION_VALUE=0");
        } else if (densityDpi == 540 && PICKER_POINT_CORRECTION_VALUE == 0) {
            PICKER_POINT_CORRECTION_VALUE = 5;
            Log.i(TAG, "SpenColorPickerPopup - PICKER_POINT_CORRECTION_VALUE=5  densityDpi=" + densityDpi);
        }

        int CONTENT_POINT_SIZE =
                res.getDimensionPixelSize(R.dimen.color_picker_popup_content_point_size_v41_2);
        int PORTRAIT_POINT_SIZE_DP = res.getInteger(R.integer.color_picker_popup_point_circle_size);
        Log.i(TAG, "SpenGradientView - PORTRAIT_POINT_SIZE_DP=" + PORTRAIT_POINT_SIZE_DP);

        mRadius = radius;
        // E.g. radius 100 and a content point size of 20 give an orbit of 90, keeping the cursor
        // center 10 px inside the rim.
        ORBITAL_RADIUS = (mRadius - (CONTENT_POINT_SIZE / 2));

        //Set Cursor
        mCursorPaint = new Paint();
        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setFilterBitmap(true);
        mCursorPaint.setDither(true);

        //Set Hue paint
        mHueColors = new int[]{0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};
        // The stops start and end on the same color so the sweep closes without a seam, and it is
        // centered at (radius, radius) to match the square set below.
        Shader s = new SweepGradient(mRadius, mRadius, mHueColors, null);

        mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHuePaint.setShader(s);
        mHuePaint.setStyle(Paint.Style.FILL);

        //Set Saturation paint
        Shader g = new RadialGradient(mRadius, mRadius, ORBITAL_RADIUS, Color.WHITE, Color.TRANSPARENT,
                android.graphics.Shader.TileMode.CLAMP);

        // White at the center fading to transparent at the orbit makes the center least saturated,
        // matching saturation = distance / ORBITAL_RADIUS in onTouchEvent.
        mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSaturationPaint.setShader(g);

        //Set Border paint
        mBorderPaint = new Paint();
        mBorderPaint.setColor(0xff8d8d8d);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1);
        mBorderPaint.setAntiAlias(true);

        //Set Bitmap
        SPenUtilImage mUtilImage = new SPenUtilImage(context, "", 1);
        mCursorBitmap = ((BitmapDrawable) mUtilImage.setDrawableImg(pointCircle, PORTRAIT_POINT_SIZE_DP, PORTRAIT_POINT_SIZE_DP)).getBitmap();

        //Set Layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRadius * 2, mRadius * 2);
        // The view is a 2*radius square, so (mRadius, mRadius) is its center in every position
        // computation.
        setLayoutParams(layoutParams);
    }

    /**
     * Recycles the cursor bitmap that onDraw uses, so it belongs after the view stops drawing.
     */
    public void close() {
        mCursorPaint = null;
        mHueColors = null;
        mHuePaint = null;
        mSaturationPaint = null;
        mBorderPaint = null;
        if (mCursorBitmap != null) {
            mCursorBitmap.recycle();
            mCursorBitmap = null;
        }
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    protected void updateColor(float[] hsv) {
        Log.d(TAG, "updateColor HSV[" + hsv[0] + ", " + hsv[1] + ", " + hsv[2] + "]");

        mHue = hsv[0];
        mSaturation = hsv[1];
        // Saturation scales the distance from center and hue is the angle, with y subtracted
        // because screen y grows downward; radius 100, orbit 90, hue 90, saturation 1 give (100,
        // 10), straight above the center.
        float colorRadius = ORBITAL_RADIUS * (hsv[1]);
        double hueRadian = hsv[0] * Math.PI / 180.0;

        mCurX = (int) ((mRadius) + colorRadius * Math.cos(hueRadian));
        mCurY = (int) ((mRadius) - colorRadius * Math.sin(hueRadian));

        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mRadius, mRadius, mRadius, mHuePaint);
        canvas.drawCircle(mRadius, mRadius, ORBITAL_RADIUS, mSaturationPaint);
        // Subtracting half the point size centers the bitmap on the cursor, and the correction
        // value then shifts it on both axes.
        canvas.drawBitmap(mCursorBitmap, mCurX - (PORTRAIT_POINT_SIZE / 2.0f) + PICKER_POINT_CORRECTION_VALUE,
                mCurY - (PORTRAIT_POINT_SIZE / 2.0f) + PICKER_POINT_CORRECTION_VALUE, mCursorPaint);
        canvas.drawCircle(mRadius, mRadius, mRadius, mBorderPaint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float distance = (float) Math.sqrt(Math.pow(event.getX() - mRadius, 2) + Math.pow(event.getY() - mRadius, 2));
        // A press starting outside the disc is declined so the gesture goes elsewhere; later moves
        // outside are still accepted and clamped.
        if (event.getAction() == MotionEvent.ACTION_DOWN && distance > mRadius) {
            return false;
        }

        mCurX = event.getX();
        mCurY = event.getY();

        if (getParent() != null) {
            // Keeps the parent from intercepting the drag, such as for scrolling, while the cursor
            // moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (distance > ORBITAL_RADIUS) {
            // Touches beyond the orbit are projected onto it along the same direction, so the hue
            // still follows the finger.
            mCurX = mRadius + (ORBITAL_RADIUS * (event.getX() - mRadius) / distance);
            mCurY = mRadius + (ORBITAL_RADIUS * (event.getY() - mRadius) / distance);
        }

        // Inverse of updateColor, giving 0 to 360: a cursor at (100, 10) with radius 100 gives
        // atan2(-90, 0) = -90 degrees, plus 180 is 90.
        mHue = (float) (Math.atan2(mCurY - mRadius, mRadius - mCurX) * 180.0 / Math.PI) + 180.0f;
        // Uses the raw touch distance, so it exceeds 1 beyond the orbit and is capped.
        mSaturation = distance / ORBITAL_RADIUS;
        if (mSaturation > 1.0f) {
            Log.d(TAG, " old=" + mSaturation + " --> " + 1);
            mSaturation = 1.0f;
        }

        // On a press the click sound and onCirclePressed come before onColorSelected, which every
        // accepted event reports.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                ((View) getParent()).playSoundEffect(SoundEffectConstants.CLICK);
            }

            if (mListener != null) {
                mListener.onCirclePressed();
            }
        }
        if (mListener != null) {
            mListener.onColorSelected(mHue, mSaturation);
        }
        invalidate();

        return true;
    }

    public interface ActionListener {
        void onCirclePressed();

        void onColorSelected(float hue, float sat);
    }
}
