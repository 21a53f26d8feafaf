/*
 * Joins the canvas, pen, remover, selection and eraser setting interfaces with the view's own
 * page, zoom, pan, capture, control and listener methods. A setting popup can therefore drive any
 * implementation through this one type.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * What SpenSimpleView and SpenSimpleSurfaceView offer an app: one page drawn with the pen, zoom,
 * pan, captures, a control and the listeners.
 */
public interface SpenSimpleViewInterface extends SpenSettingViewInterface, SpenSettingViewPenInterface,
        SpenSettingViewRemoverInterface, SpenSettingViewSelectionInterface, SpenSettingViewEraserInterface {
    /**
     * Completion is announced through the listener passed to setSetPageDocListener, whose callback
     * receives the page.
     */
    boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate);

    void setZoomable(boolean zoomable);

    boolean isZoomable();

    void setZoom(float x, float y, float ratio);

    float getZoomRatio();

    /**
     * Unlike setZoom, the ratio-limit setters return a boolean, so a caller that needs the limit
     * applied should check it or read it back with the getter.
     */
    boolean setMaxZoomRatio(float ratio);

    float getMaxZoomRatio();

    boolean setMinZoomRatio(float ratio);

    float getMinZoomRatio();

    void setPan(PointF pan);

    PointF getPan();

    void setBlankColor(int color);

    int getBlankColor();

    void update();

    void updateUndo(SpenPageDoc.HistoryUpdateInfo[] historyList);

    void updateRedo(SpenPageDoc.HistoryUpdateInfo[] historyList);

    void setScrollBarEnabled(boolean enable);

    boolean isScrollBarEnabled();

    Bitmap capturePage(float scale, int captureFlag);

    Bitmap captureCurrentView(boolean includeBlank);

    boolean setTransparentBackgroundImage(Bitmap image, int mode);

    boolean setTransparentBackgroundColor(boolean enable, int color);

    void setToolTipEnabled(boolean enable);

    boolean isToolTipEnabled();

    void cancelStroke();

    void setControl(SpenControlBase control);

    SpenControlBase getControl();

    /**
     * This listener receives the SpenControlListener callbacks for the control given to
     * setControl.
     */
    void setControlListener(SpenControlListener listener);

    boolean setForceStretchView(boolean enable, int width, int height);

    /**
     * These listener setters match those of ListenerManager except the eraser-change and
     * zoom-animation ones, which this interface does not declare.
     */
    void setPenChangeListener(SpenPenChangeListener listener);

    void setRemoverChangeListener(SpenRemoverChangeListener listener);

    void setColorPickerListener(SpenColorPickerListener listener);

    void setPreTouchListener(SpenTouchListener listener);

    void setTouchListener(SpenTouchListener listener);

    void setSelectionChangeListener(SpenSelectionChangeListener listener);

    void setLongPressListener(SpenLongPressListener listener);

    void setZoomListener(SpenZoomListener listener);

    void setPenDetachmentListener(SpenPenDetachmentListener listener);

    void setSetPageDocListener(SpenSetPageDocListener listener);
}
