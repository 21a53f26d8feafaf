// Stand-in for the pen SDK's native stroke object: the points of one stroke with the pen, colour
// and size it was drawn with.
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenObjectStroke extends SpenObjectBase {
    private final String mPenName;
    private final PointF[] mPoints;
    private final float[] mPressures;
    private final int[] mTimeStamps;
    private final float mPenSize;
    private final int mColor;
    private final boolean mCurve;
    private final String mAdvancedSetting;

    public SpenObjectStroke(String penName, PointF[] points, float[] pressures, int[] timeStamps, float penSize,
            int color, boolean curve, String advancedSetting) {
        mPenName = penName;
        mPoints = points;
        mPressures = pressures;
        mTimeStamps = timeStamps;
        mPenSize = penSize;
        mColor = color;
        mCurve = curve;
        mAdvancedSetting = advancedSetting;
    }

    @Override
    public int getType() {
        return TYPE_STROKE;
    }

    @Override
    public RectF getRect() {
        return boundsOf(mPoints, mPenSize);
    }

    /**
     * The bounds of the points, widened by half the pen size (the pen's getStrokeRect uses it too).
     */
    public static RectF boundsOf(PointF[] points, float penSize) {
        RectF rect = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            rect.union(point.x, point.y);
        }
        rect.inset(-penSize / 2, -penSize / 2);
        return rect;
    }

    public String getPenName() {
        return mPenName;
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    public float[] getPressures() {
        return mPressures;
    }

    public int[] getTimeStamps() {
        return mTimeStamps;
    }

    public float getPenSize() {
        return mPenSize;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isCurveEnabled() {
        return mCurve;
    }

    public String getAdvancedPenSetting() {
        return mAdvancedSetting;
    }
}
