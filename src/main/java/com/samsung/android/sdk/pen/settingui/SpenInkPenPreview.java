/*
 * An ink pen stroke preview with a fixed 10 points and end margins of a quarter of the size,
 * spaced evenly across the padded width; it skips checkDeltaValue, so wide views get no extra
 * points.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;

class SpenInkPenPreview extends SpenNormalPreview {
    private static final int INK_PREVIEW_POINT_COUNT = 10;
    private static final String TAG = "SpenInkPenPreview";

    public SpenInkPenPreview(Context context) {
        super(context);
    }

    @Override
    public int getPointCount() {
        return INK_PREVIEW_POINT_COUNT;
    }

    @Override
    public int calculatePoints(View view, float size) {
        int width = view.getMeasuredWidth() - view.getPaddingStart() - view.getPaddingEnd();
        int height = view.getMeasuredHeight();
        int count = getPointCount();
        float marginWidth = size / 4.0f;
        // The usable width is truncated to whole pixels before dividing; width 220 and size 20
        // give 210 / 11, about 19.1 px spacing.
        float dx = (int) (width - (marginWidth * 2)) / (float) (count + 1);
        float startX = view.getPaddingStart() + marginWidth + dx;
        float startY = height / 2.0f;

        setPoint(startX, startY, dx);
        return count;
    }
}
