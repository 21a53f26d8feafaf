/*
 * Draws the oblique-pen preview with a fixed pressure of 0.7 at every point, and spaces its stroke
 * points along the view's vertical middle. calculatePoints first calls checkDeltaValue with six
 * points and a 0.025 delta, and then decidePosition places the points.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.Log;
import android.view.View;

class SpenObliquePreview extends SpenNormalPreview {
    protected static final int OBLIQUE_PREVIEW_POINT_COUNT = 6;

    @Override
    protected float getPressure(int point) {
        return 0.7f;
    }

    public SpenObliquePreview(Context context) {
        super(context);
    }

    @Override
    protected int decidePosition(View view, float strokeWidth) {
        Log.d("SpenObliquePreview", "SizeLevel=" + getSizeLevel());
        // Above size level 6 the padding is ignored.
        boolean isIgnorePadding = getSizeLevel() > 6;
        int points = getPointCount();
        Log.d("SpenObliquePreview", "isIgnorePadding=" + isIgnorePadding);
        if (isIgnorePadding) {
            // First point at strokeWidth/3, spacing (width − 2·strokeWidth/3)/(points−1); width
            // 600, stroke 30, six points gives 580/5 = 116.
            setPoint(strokeWidth / 3.0f, view.getMeasuredHeight() / 2.0f, ((int) (view.getMeasuredWidth() - ((2.0f * strokeWidth) / 3.0f))) / ((float) (points - 1)));
        } else {
            int width = view.getMeasuredWidth() - (view.getPaddingStart() + view.getPaddingEnd());
            // Padded case: width 600, no padding, stroke 30 and six points gives (int)570/7 ≈
            // 81.4, and the first point sits one spacing past strokeWidth/2.
            float distance = ((int) (width - strokeWidth)) / ((float) (points + 1));
            setPoint((view.getPaddingStart() + (strokeWidth / 2.0f)) + distance, view.getMeasuredHeight() / 2, distance);
        }
        return points;
    }

    @Override
    protected int calculatePoints(View view, float strokeWidth) {
        checkDeltaValue(view, OBLIQUE_PREVIEW_POINT_COUNT, 0.025f);
        return decidePosition(view, strokeWidth);
    }
}
