// Stand-in for the pen SDK's native pen plug-in: it draws the touch events of a stroke into its
// bitmap as round-capped lines of its colour and size (a pressure-free plain pen), or clears them
// when it erases.
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

public class SpenPen implements SpenPenInterface {
    private final float mMinSetting;
    private final float mMaxSetting;
    private Bitmap mBitmap;
    private float mSize = 10;
    private int mColor = 0xFF000000;
    private boolean mCurve;
    private String mAdvancedSetting = "";
    private boolean mEraser;
    private float mLastX;
    private float mLastY;

    SpenPen(float minSetting, float maxSetting) {
        mMinSetting = minSetting;
        mMaxSetting = maxSetting;
    }

    /**
     * Draws the event's points, its history first, from the last point drawn; a DOWN starts the
     * stroke with a dot. The area drawn is added to dirty.
     */
    @Override
    public void draw(MotionEvent event, RectF dirty) {
        if (mBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor);
        paint.setStrokeWidth(mSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mEraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        for (int i = 0; i <= event.getHistorySize(); i++) {
            float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
            float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
            canvas.drawLine(mLastX, mLastY, x, y, paint);
            RectF segment = new RectF(Math.min(mLastX, x), Math.min(mLastY, y), Math.max(mLastX, x),
                    Math.max(mLastY, y));
            segment.inset(-mSize / 2, -mSize / 2);
            dirty.union(segment);
            mLastX = x;
            mLastY = y;
        }
    }

    @Override
    public void redrawPen(MotionEvent event, RectF dirty) {
        draw(event, dirty);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    @Override
    public void setDepthMapBitmap(Bitmap bitmap) {
    }

    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public float getMinSettingValue() {
        return mMinSetting;
    }

    @Override
    public float getMaxSettingValue() {
        return mMaxSetting;
    }

    @Override
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public void setCurveEnabled(boolean curve) {
        mCurve = curve;
    }

    @Override
    public boolean isCurveEnabled() {
        return mCurve;
    }

    @Override
    public void setScreenResolution(int width, int height) {
    }

    @Override
    public void setAdvancedSetting(String setting) {
        mAdvancedSetting = setting;
    }

    @Override
    public String getAdvancedSetting() {
        return mAdvancedSetting;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return false;
    }

    @Override
    public RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean useCurve,
            String advancedSetting) {
        return SpenObjectStroke.boundsOf(points, size);
    }

    @Override
    public void setEraserEnabled(boolean eraser) {
        mEraser = eraser;
    }

    @Override
    public boolean isEraserEnabled() {
        return mEraser;
    }
}
