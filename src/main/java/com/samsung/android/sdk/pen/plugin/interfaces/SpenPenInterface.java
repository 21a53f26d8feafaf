/*
 * A drawing plug-in: it paints MotionEvents into the bitmap given by setBitmap, using its size,
 * colour, curve flag and advanced setting.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A pen plug-in: it draws touch events into a bitmap with its colour, size and setting.
 */
public interface SpenPenInterface {
    /**
     * The caller supplies the dirty RectF alongside each event.
     */
    void draw(MotionEvent event, RectF dirty);

    void redrawPen(MotionEvent event, RectF dirty);

    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();

    void setReferenceBitmap(Bitmap bitmap);

    void setDepthMapBitmap(Bitmap bitmap);

    void setSize(float size);

    float getSize();

    float getMinSettingValue();

    float getMaxSettingValue();

    void setColor(int color);

    int getColor();

    void setCurveEnabled(boolean curve);

    boolean isCurveEnabled();

    void setScreenResolution(int width, int height);

    void setAdvancedSetting(String setting);

    String getAdvancedSetting();

    boolean getPenAttribute(int attribute);

    /**
     * The stroke comes as parallel arrays, with one point, pressure and timestamp per index,
     * together with the size, curve flag and setting to measure it with.
     */
    RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean useCurve,
            String advancedSetting);

    void setEraserEnabled(boolean eraser);

    boolean isEraserEnabled();
}
