/*
 * Lays out a row of preview points across a view's padded width and supplies each point's position
 * and pressure by index. calculatePoints first chooses the point count and pressure step from the
 * view's aspect ratio, then decidePosition sets the start point and spacing that getPoint reads.
 * Pressure starts at 0.7 and drops by the step at each point.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

class SpenNormalPreview extends SpenPreview {
    private static final String TAG = "SpenNormalPreview";

    protected static final float PRESSURE_START = 0.7f;
    protected static final int PREVIEW_POINT_COUNT = 8;
    protected static final float PRESSURE_DP = 0.025f;

    private float mStartPointX;
    private float mStartPointY;
    private float mDx;

    private float mDp;
    private int mPointCount;
    /**
     * Divides the stroke size to give the margin kept at each end; the one-argument constructor
     * uses 2.
     */
    private float mSpaceDivider;

    public SpenNormalPreview(Context context) {
        super(context);
        init(2.0f);
    }

    public SpenNormalPreview(Context context, float divide) {
        super(context);
        init(divide);
    }

    private void init(float divide) {
        mStartPointX = 0;
        mStartPointY = 0;
        mPointCount = PREVIEW_POINT_COUNT;
        mDp = PRESSURE_DP;
        mSpaceDivider = divide;
    }

    @Override
    protected int calculatePoints(View view, float size) {
        final int count = PREVIEW_POINT_COUNT;
        checkDeltaValue(view, count, PRESSURE_DP);

        return decidePosition(view, size);
    }

    @Override
    public int getPointCount() {
        return mPointCount;
    }

    @Override
    protected PointF getPoint(int index) {
        return new PointF(mStartPointX + (mDx * index), mStartPointY);
    }

    @Override
    protected float getPressure(int index) {
        return PRESSURE_START - (mDp * index);
    }

    protected void setPoint(float x, float y, float dx) {
        mStartPointX = x;
        mStartPointY = y;
        mDx = dx;
    }

    protected void setDp(float dp) {
        mDp = dp;
    }

    protected void setPointCount(int count) {
        mPointCount = count;
    }

    protected void checkDeltaValue(View view, int inputCount, float inputDp) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // Wide views get inputCount times the whole-number width/height ratio and a smaller step,
        // keeping the total pressure drop near that of inputCount points: 400x100 gives 32 points
        // and a step of 7*0.025/32, about 0.0055.
        if (width > (height * 1.5)) {
            setPointCount(inputCount * (width / height));
            setDp((inputCount - 1) * inputDp / getPointCount());
        } else {
            setPointCount(inputCount);
            setDp(inputDp);
        }
    }

    /**
     * Total width removed for the end margins, one on each side; package-private, so a subclass
     * can override it.
     */
    float getAdditionalDeleteArea(float marginWidth) {
        return (2 * marginWidth);
    }

    protected int decidePosition(View view, float size) {
        int width = view.getMeasuredWidth() - view.getPaddingStart() - view.getPaddingEnd();
        float marginWidth = size / mSpaceDivider;

        // Inner width 200, size 20 and divider 2 give margin 10, usable width 180 and, for 8
        // points, dx 20; points then run from 30 to 170, leaving 30 at each end.
        width = (int) (width - getAdditionalDeleteArea(marginWidth));
        int count = getPointCount();
        float dx = width / (float) (count + 1);
        float startX = view.getPaddingStart() + dx + marginWidth;
        float startY = view.getMeasuredHeight() / 2.0f;

        setPoint(startX, startY, dx);
        return count;
    }
}
