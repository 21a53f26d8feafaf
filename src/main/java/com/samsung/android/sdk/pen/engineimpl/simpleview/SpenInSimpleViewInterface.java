/*
 * Declares what a simple pen canvas engine offers on top of the pen, eraser, remover and selection
 * setting interfaces it inherits. These are setup with an HWUI handler, the window and surface
 * lifecycle, and touch and hover input. They also cover binding a page document, refreshing after
 * undo or redo, zoom and pan, page or view capture, pointer icon and tooltip control, and
 * background settings.
 */
package com.samsung.android.sdk.pen.engineimpl.simpleview;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.Surface;

import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ActionInViewListener;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ImplListener;
import com.samsung.android.sdk.pen.util.SpenHwuiHandler;

import java.util.ArrayList;

public interface SpenInSimpleViewInterface extends SpenSettingViewInterface, SpenSettingViewPenInterface,
        SpenSettingViewRemoverInterface, SpenSettingViewSelectionInterface, SpenSettingViewEraserInterface {
    /**
     * The capture flags use separate bits, so they can be combined with OR: the background color
     * bit is 0x10000000 and the background image bit is 0x01000000.
     */
    public static final int CAPTURE_BACKGROUND_COLOR = 1 << 28;
    public static final int CAPTURE_BACKGROUND_IMAGE = 1 << 24;
    public static final int CAPTURE_FOREGROUND_ALL = 0x111;
    /**
     * Combines every capture flag above: 0x10000000 | 0x01000000 | 0x111 = 0x11000111.
     */
    public static final int CAPTURE_ALL = CAPTURE_BACKGROUND_COLOR | CAPTURE_BACKGROUND_IMAGE | CAPTURE_FOREGROUND_ALL;

    /**
     * Two drawing-type values, 1 for HWUI and 0 for surface, told apart only by their value.
     */
    public static final int DRAWING_TYPE_HWUI = 1;
    public static final int DRAWING_TYPE_SURFACE = 0;

    void construct(SpenHwuiHandler hwuiHandler);
    /**
     * Returns the functor as a long handle; values of the same kind go back in through
     * onDetachedFromWindow and close.
     */
    long createHwuiFunctor();

    void onAttachedToWindow();
    void onDetachedFromWindow(long functor);
    void onLayout(boolean changed, int left, int right, int top, int bottom);

    void surfaceCreated(Surface surface);
    void surfaceChanged(Surface surface, int width, int height);
    void surfaceDestroyed();

    /**
     * Takes a type together with a functor handle, so a caller tearing down has to supply the
     * handle it got from createHwuiFunctor.
     */
    void close(int type, long functor);
    void onResume();
    void onPause();

    boolean onTouchEvent(MotionEvent event);
    boolean onHoverEvent(MotionEvent event);

    void update();
    void updateUndo(SpenPageDoc.HistoryUpdateInfo[] infoArray);
    void updateRedo(SpenPageDoc.HistoryUpdateInfo[] infoArray);

    /**
     * Returns the matches as a list of document objects, filtered by the int type and the
     * rectangle given.
     */
    ArrayList<SpenObjectBase> findObjectInRect(int type, RectF rect, boolean canIncludePartiallyInside);
    PointF getFrameStartPosition();
    RectF getFrameRect();

    int getCanvasPixel(int x, int y);

    SpenPageDoc getPageDoc();
    void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean doUpdate, boolean doClearRender);
    /**
     * The boolean result tells the caller whether the page document was set, and the reuse flag is
     * handed to the implementation unchanged.
     */
    boolean setPageDoc(SpenPageDoc pageDoc, boolean reuse);

    float getZoomRatio();
    PointF getPan();
    float getMinZoomRatio();
    float getMaxZoomRatio();
    void cancelStroke();
    /**
     * Takes both a type and a PointerIcon, so a custom icon can be supplied next to the type.
     */
    void semSetPointerIcon(int iconType, PointerIcon userCustomIcon);
    Drawable getHoveringImage();
    void setToolTipEnabled(boolean enabled);
    boolean isToolTipEnabled();

    void setZoom(float zoomRatio, float viewCenterX, float viewCenterY);
    void setPan(PointF pan);
    void setZoomable(boolean zoomable);
    boolean isZoomable();
    boolean setMinZoomRatio(float minZoomRatio);
    boolean setMaxZoomRatio(float maxValue);
    void setDoubleTapZoomable(boolean doubleTapZoomable);

    void setScrollBarEnabled(boolean enabled);
    boolean isScrollBarEnabled();

    /**
     * The scale is a float, and the int state is a bit field that the capture constants above can
     * fill.
     */
    Bitmap capturePage(float scale, int state);
    Bitmap captureCurrentView(boolean withBackground);

    boolean setForceStretchView(boolean stretch, int width, int height);
    void setScreenOrientation(int orientation);

    void setActionListener(ActionInViewListener listener);
    void setImplListener(ImplListener listener);

    /**
     * Both transparent-background setters return a boolean, so callers can check whether the
     * setting was applied.
     */
    boolean setTransparentBackgroundColor(boolean isTransparent, int flags);
    boolean setTransparentBackgroundImage(Bitmap image, int backgroundMode);
    void setBlankColor(int color);
    int getBlankColor();
}
