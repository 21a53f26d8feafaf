// Stand-in for the pen SDK's native engine (libspen), which SpenSimpleInView reaches through its
// static native methods: a Robolectric shadow that keeps the settings in memory, turns touch
// events into strokes of the current pen on the page (or removes the strokes a remover touches),
// and draws the page with SpenPen into the view's canvas, a Surface or a capture.
package com.samsung.android.sdk.pen.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engineimpl.simpleview.SpenSimpleInView;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.util.SpenHwuiHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;

@Implements(SpenSimpleInView.class)
public class ShadowSpenSimpleInView {
    private static final int CAPTURE_BACKGROUND_COLOR = 1 << 28;
    private static final RectF EVERYWHERE = new RectF(-Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
            Float.MAX_VALUE);
    private static final HashMap<Long, Engine> sEngines = new HashMap<>();
    private static long sNextHandle = 1;

    /** The state of one native canvas. */
    static class Engine {
        SpenSimpleInView inView;
        SpenPenManager penManager;
        String penName = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
        int penColor = 0xFF000000;
        float penSize = 10;
        boolean penCurve = true;
        String advancedSetting = "";
        int removerType;
        float removerSize = 20;
        int eraserType;
        float eraserSize = 20;
        int selectionType;
        final HashMap<Integer, Integer> toolActions = new HashMap<>();
        boolean zoomable = true;
        float zoom = 1;
        float minZoom = 0.5F;
        float maxZoom = 4;
        final PointF pan = new PointF();
        int blankColor;
        SpenPageDoc page;
        int screenWidth;
        int screenHeight;
        Surface surface;
        long functor;
        ArrayList<PointF> points;
        ArrayList<Float> pressures;
        ArrayList<Integer> times;
        Bitmap layer;

        Engine() {
            toolActions.put(MotionEvent.TOOL_TYPE_FINGER, 2);
            toolActions.put(MotionEvent.TOOL_TYPE_STYLUS, 2);
            toolActions.put(MotionEvent.TOOL_TYPE_MOUSE, 2);
            toolActions.put(MotionEvent.TOOL_TYPE_ERASER, 4);
        }

        float frameWidth() {
            return Math.min(page == null ? 0 : page.getWidth() * zoom, screenWidth);
        }

        float frameHeight() {
            return Math.min(page == null ? 0 : page.getHeight() * zoom, screenHeight);
        }

        float startX() {
            return (int) ((screenWidth - (int) frameWidth()) / 2.0F);
        }

        float startY() {
            return (int) ((screenHeight - (int) frameHeight()) / 2.0F);
        }

        /** Fits the page's width to the screen, from its top left. */
        void fit() {
            if (page != null && screenWidth > 0) {
                zoom = (float) screenWidth / page.getWidth();
                pan.set(0, 0);
            }
        }

        /** Keeps the pan inside the page, then tells the view (and its listeners) the new frame. */
        void changed() {
            if (page != null && zoom > 0) {
                pan.x = Math.max(0, Math.min(pan.x, page.getWidth() - screenWidth / zoom));
                pan.y = Math.max(0, Math.min(pan.y, page.getHeight() - screenHeight / zoom));
            }
            if (inView != null) {
                ReflectionHelpers.callInstanceMethod(inView, "onZoom", ClassParameter.from(float.class, pan.x),
                        ClassParameter.from(float.class, pan.y), ClassParameter.from(float.class, zoom));
            }
            redraw();
        }

        void redraw() {
            if (inView != null) {
                View view = ReflectionHelpers.getField(inView, "mView");
                view.postInvalidate();
            }
            if (surface != null && surface.isValid()) {
                Canvas canvas = surface.lockCanvas(null);
                drawView(canvas);
                surface.unlockCanvasAndPost(canvas);
            }
        }

        PointF toPage(float x, float y) {
            return new PointF((x - startX()) / zoom + pan.x, (y - startY()) / zoom + pan.y);
        }

        /** The page point of the event's i-th historical position, or of its current one at i == getHistorySize(). */
        PointF pagePoint(MotionEvent event, int i) {
            boolean now = i == event.getHistorySize();
            return toPage(now ? event.getX() : event.getHistoricalX(i), now ? event.getY() : event.getHistoricalY(i));
        }

        /** The view: the blank colour, and the page frame with its background and strokes. */
        void drawView(Canvas canvas) {
            canvas.drawColor(blankColor);
            if (page == null) {
                return;
            }
            canvas.save();
            canvas.translate(startX(), startY());
            canvas.clipRect(0, 0, frameWidth(), frameHeight());
            canvas.scale(zoom, zoom);
            canvas.translate(-pan.x, -pan.y);
            canvas.drawColor(page.getBackgroundColor());
            canvas.drawBitmap(renderStrokes(), 0, 0, null);
            canvas.restore();
        }

        /**
         * The page's strokes and the one being drawn, each drawn by its pen into a page-sized layer (cleared and
         * used again while the page size stays).
         */
        Bitmap renderStrokes() {
            if (layer == null || layer.getWidth() != page.getWidth() || layer.getHeight() != page.getHeight()) {
                layer = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                layer.eraseColor(0);
            }
            for (SpenObjectBase object : page.findObjectInRect(SpenObjectBase.TYPE_STROKE, EVERYWHERE, true)) {
                SpenObjectStroke stroke = (SpenObjectStroke) object;
                drawStroke(layer, stroke.getPenName(), stroke.getColor(), stroke.getPenSize(), stroke.getPoints(),
                        stroke.getPressures());
            }
            if (points != null) {
                drawStroke(layer, penName, penColor, penSize, points.toArray(new PointF[0]), pressures());
            }
            return layer;
        }

        void drawStroke(Bitmap layer, String name, int color, float size, PointF[] strokePoints, float[] strokePressures) {
            SpenPen pen = penManager.createPen(name);
            if (pen == null) {
                pen = penManager.createPen(penManager.getPenInfoList().get(0).className);
            }
            pen.setBitmap(layer);
            pen.setColor(color);
            pen.setSize(size);
            RectF dirty = new RectF();
            for (int i = 0; i < strokePoints.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN
                        : i == strokePoints.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(0, i, action, strokePoints[i].x, strokePoints[i].y,
                        strokePressures[i], size, 0, 1, 1, 0, 0);
                pen.draw(event, dirty);
                event.recycle();
            }
            penManager.destroyPen(pen);
        }

        float[] pressures() {
            float[] values = new float[pressures.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = pressures.get(i);
            }
            return values;
        }

        void onTouch(MotionEvent event) {
            int action = toolActions.getOrDefault(event.getToolType(0), 0);
            int masked = event.getActionMasked();
            if (page == null || masked == MotionEvent.ACTION_CANCEL) {
                points = null;
                return;
            }
            if (action == 2 || action == 8) {
                if (masked == MotionEvent.ACTION_DOWN) {
                    points = new ArrayList<>();
                    pressures = new ArrayList<>();
                    times = new ArrayList<>();
                }
                if (points == null) {
                    return;
                }
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    boolean now = i == event.getHistorySize();
                    points.add(pagePoint(event, i));
                    pressures.add(now ? event.getPressure() : event.getHistoricalPressure(i));
                    times.add((int) (now ? event.getEventTime() : event.getHistoricalEventTime(i)));
                }
                if (masked == MotionEvent.ACTION_UP) {
                    int[] timeStamps = times.stream().mapToInt(Integer::intValue).toArray();
                    page.appendObject(new SpenObjectStroke(penName, points.toArray(new PointF[0]), pressures(),
                            timeStamps, penSize, penColor, penCurve, advancedSetting));
                    points = null;
                }
            } else if (action == 3 || action == 4) {
                float radius = (action == 3 ? eraserSize : removerSize) / 2;
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    remove(pagePoint(event, i), radius);
                }
            } else if (action == 5 && masked == MotionEvent.ACTION_UP) {
                Bitmap view = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                drawView(new Canvas(view));
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x >= 0 && y >= 0 && x < screenWidth && y < screenHeight) {
                    ReflectionHelpers.callInstanceMethod(inView, "onColorPickerChanged",
                            ClassParameter.from(int.class, x), ClassParameter.from(int.class, y),
                            ClassParameter.from(int.class, view.getPixel(x, y)));
                }
            }
            redraw();
        }

        /** Removes each stroke that passes within the radius of the point. */
        void remove(PointF point, float radius) {
            RectF area = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
            for (SpenObjectBase object : page.findObjectInRect(SpenObjectBase.TYPE_STROKE, area, true)) {
                SpenObjectStroke stroke = (SpenObjectStroke) object;
                PointF[] strokePoints = stroke.getPoints();
                for (int i = 0; i < strokePoints.length; i++) {
                    PointF from = strokePoints[Math.max(0, i - 1)];
                    if (distance(point, from, strokePoints[i]) <= radius + stroke.getPenSize() / 2) {
                        page.removeObject(stroke);
                        break;
                    }
                }
            }
        }

        static float distance(PointF p, PointF a, PointF b) {
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float length = dx * dx + dy * dy;
            float t = length == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / length));
            return (float) Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
        }
    }

    @Resetter
    public static void reset() {
        sEngines.clear();
    }

    private static Engine engine(long nativeCanvas) {
        return sEngines.get(nativeCanvas);
    }

    @Implementation
    protected static boolean Native_isSupported() {
        return true;
    }

    @Implementation
    protected static long Native_init(int removeType) {
        long handle = sNextHandle++;
        sEngines.put(handle, new Engine());
        return handle;
    }

    @Implementation
    protected static boolean Native_construct(long nativeCanvas, Context context, SpenSimpleInView thiz,
            SpenHwuiHandler hwuiHandler) {
        Engine engine = engine(nativeCanvas);
        engine.inView = thiz;
        engine.penManager = new SpenPenManager(context);
        return true;
    }

    @Implementation
    protected static void Native_finalize(long nativeCanvas) {
        Engine engine = sEngines.remove(nativeCanvas);
        if (engine != null) {
            SpenHwuiHandler.unregisterFunctor(engine.functor);
        }
    }

    @Implementation
    protected static long Native_createHwuiFunctor(long nativeCanvas) {
        Engine engine = engine(nativeCanvas);
        engine.functor = SpenHwuiHandler.registerFunctor(engine::drawView);
        return engine.functor;
    }

    @Implementation
    protected static void Native_finalizeOnHwuiThread(long nativeCanvas, long nativeFunctor) {
        Native_finalize(nativeCanvas);
    }

    @Implementation
    protected static void Native_setScreenSize(long nativeCanvas, int screenWidth, int screenHeight) {
        Engine engine = engine(nativeCanvas);
        if (engine.screenWidth != screenWidth || engine.screenHeight != screenHeight) {
            engine.screenWidth = screenWidth;
            engine.screenHeight = screenHeight;
            engine.fit();
            engine.changed();
        }
    }

    @Implementation
    protected static boolean Native_setPageDoc(long nativeCanvas, SpenPageDoc pageDoc, boolean isUpdate) {
        Engine engine = engine(nativeCanvas);
        engine.page = pageDoc;
        engine.points = null;
        engine.fit();
        engine.changed();
        if (pageDoc != null) {
            ReflectionHelpers.callInstanceMethod(engine.inView, "onPageDocCompleted",
                    ClassParameter.from(int.class, 1));
        }
        return true;
    }

    @Implementation
    protected static boolean Native_setPenSettingInfo(long nativeCanvas, String name, int color, float size,
            boolean isCurvable, String advancedSetting) {
        Engine engine = engine(nativeCanvas);
        engine.penName = name;
        engine.penColor = color;
        engine.penSize = size;
        engine.penCurve = isCurvable;
        engine.advancedSetting = advancedSetting;
        return true;
    }

    @Implementation
    protected static String Native_getPenStyle(long nativeCanvas) {
        return engine(nativeCanvas).penName;
    }

    @Implementation
    protected static float Native_getPenSize(long nativeCanvas) {
        return engine(nativeCanvas).penSize;
    }

    @Implementation
    protected static boolean Native_isPenCurve(long nativeCanvas) {
        return engine(nativeCanvas).penCurve;
    }

    @Implementation
    protected static int Native_getPenColor(long nativeCanvas) {
        return engine(nativeCanvas).penColor;
    }

    @Implementation
    protected static String Native_getAdvancedPenSetting(long nativeCanvas) {
        return engine(nativeCanvas).advancedSetting;
    }

    @Implementation
    protected static void Native_setRemoverType(long nativeCanvas, int type) {
        engine(nativeCanvas).removerType = type;
    }

    @Implementation
    protected static int Native_getRemoverType(long nativeCanvas) {
        return engine(nativeCanvas).removerType;
    }

    @Implementation
    protected static void Native_setRemoverSize(long nativeCanvas, float size) {
        engine(nativeCanvas).removerSize = size;
    }

    @Implementation
    protected static float Native_getRemoverSize(long nativeCanvas) {
        return engine(nativeCanvas).removerSize;
    }

    @Implementation
    protected static void Native_setEraserType(long nativeCanvas, int type) {
        engine(nativeCanvas).eraserType = type;
    }

    @Implementation
    protected static int Native_getEraserType(long nativeCanvas) {
        return engine(nativeCanvas).eraserType;
    }

    @Implementation
    protected static void Native_setEraserSize(long nativeCanvas, float size) {
        engine(nativeCanvas).eraserSize = size;
    }

    @Implementation
    protected static float Native_getEraserSize(long nativeCanvas) {
        return engine(nativeCanvas).eraserSize;
    }

    @Implementation
    protected static void Native_setSelectionType(long nativeCanvas, int type) {
        engine(nativeCanvas).selectionType = type;
    }

    @Implementation
    protected static int Native_getSelectionType(long nativeCanvas) {
        return engine(nativeCanvas).selectionType;
    }

    @Implementation
    protected static void Native_setToolTypeAction(long nativeCanvas, int toolType, int toolAction) {
        engine(nativeCanvas).toolActions.put(toolType, toolAction);
    }

    @Implementation
    protected static int Native_getToolTypeAction(long nativeCanvas, int toolType) {
        return engine(nativeCanvas).toolActions.getOrDefault(toolType, 0);
    }

    @Implementation
    protected static void Native_enableZoom(long nativeCanvas, boolean zoomable) {
        engine(nativeCanvas).zoomable = zoomable;
    }

    @Implementation
    protected static boolean Native_isZoomable(long nativeCanvas) {
        return engine(nativeCanvas).zoomable;
    }

    /** Zooms about the screen point (x, y): the page point under it stays there. */
    @Implementation
    protected static void Native_setZoom(long nativeCanvas, float x, float y, float zoomRatio) {
        Engine engine = engine(nativeCanvas);
        PointF fixed = engine.toPage(x, y);
        engine.zoom = Math.max(engine.minZoom, Math.min(engine.maxZoom, zoomRatio));
        engine.pan.set(0, 0);
        PointF moved = engine.toPage(x, y);
        engine.pan.set(fixed.x - moved.x, fixed.y - moved.y);
        engine.changed();
    }

    @Implementation
    protected static float Native_getZoomRatio(long nativeCanvas) {
        return engine(nativeCanvas).zoom;
    }

    @Implementation
    protected static boolean Native_setMaxZoomRatio(long nativeCanvas, float zoomRatio) {
        Engine engine = engine(nativeCanvas);
        if (zoomRatio < engine.minZoom) {
            return false;
        }
        engine.maxZoom = zoomRatio;
        return true;
    }

    @Implementation
    protected static float Native_getMaxZoomRatio(long nativeCanvas) {
        return engine(nativeCanvas).maxZoom;
    }

    @Implementation
    protected static boolean Native_setMinZoomRatio(long nativeCanvas, float zoomRatio) {
        Engine engine = engine(nativeCanvas);
        if (zoomRatio <= 0 || zoomRatio > engine.maxZoom) {
            return false;
        }
        engine.minZoom = zoomRatio;
        return true;
    }

    @Implementation
    protected static float Native_getMinZoomRatio(long nativeCanvas) {
        return engine(nativeCanvas).minZoom;
    }

    /** The pan is the page point at the top left of the frame. */
    @Implementation
    protected static void Native_setPan(long nativeCanvas, float panX, float panY, boolean screenCoordinates) {
        Engine engine = engine(nativeCanvas);
        engine.pan.set(panX, panY);
        engine.changed();
    }

    @Implementation
    protected static void Native_getPan(long nativeCanvas, PointF point) {
        point.set(engine(nativeCanvas).pan);
    }

    @Implementation
    protected static void Native_setBlankColor(long nativeCanvas, int color) {
        engine(nativeCanvas).blankColor = color;
        engine(nativeCanvas).redraw();
    }

    @Implementation
    protected static int Native_getBlankColor(long nativeCanvas) {
        return engine(nativeCanvas).blankColor;
    }

    @Implementation
    protected static boolean Native_onTouch(long nativeCanvas, MotionEvent event, int type) {
        engine(nativeCanvas).onTouch(event);
        return true;
    }

    @Implementation
    protected static void Native_cancelStroke(long nativeCanvas) {
        engine(nativeCanvas).points = null;
        engine(nativeCanvas).redraw();
    }

    @Implementation
    protected static boolean Native_surfaceCreated(long nativeCanvas, Surface surface) {
        engine(nativeCanvas).surface = surface;
        return true;
    }

    @Implementation
    protected static boolean Native_surfaceChanged(long nativeCanvas, Surface surface, int width, int height) {
        Engine engine = engine(nativeCanvas);
        engine.surface = surface;
        engine.redraw();
        return true;
    }

    @Implementation
    protected static void Native_surfaceDestroyed(long nativeCanvas) {
        engine(nativeCanvas).surface = null;
    }

    @Implementation
    protected static void Native_update(long nativeCanvas) {
        engine(nativeCanvas).redraw();
    }

    @Implementation
    protected static boolean Native_updateUndo(long nativeCanvas, SpenPageDoc.HistoryUpdateInfo[] userDataList,
            int userDataListSize) {
        engine(nativeCanvas).redraw();
        return true;
    }

    @Implementation
    protected static boolean Native_updateRedo(long nativeCanvas, SpenPageDoc.HistoryUpdateInfo[] userDataList,
            int userDataListSize) {
        engine(nativeCanvas).redraw();
        return true;
    }

    /** The whole page at zoom 1: its background colour when asked for, and its strokes. */
    @Implementation
    protected static boolean Native_capturePage(long nativeCanvas, Bitmap out, int option) {
        Engine engine = engine(nativeCanvas);
        if (engine.page == null) {
            return false;
        }
        Canvas canvas = new Canvas(out);
        if ((option & CAPTURE_BACKGROUND_COLOR) != 0) {
            canvas.drawColor(engine.page.getBackgroundColor());
        }
        canvas.drawBitmap(engine.renderStrokes(), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return true;
    }

    /** The view as shown, or only its page frame without the blank around it. */
    @Implementation
    protected static boolean Native_captureCurrentView(long nativeCanvas, Bitmap out, boolean isIncludeBlank) {
        Engine engine = engine(nativeCanvas);
        Canvas canvas = new Canvas(out);
        if (!isIncludeBlank) {
            canvas.translate(-engine.startX(), -engine.startY());
        }
        engine.drawView(canvas);
        return true;
    }

    @Implementation
    protected static boolean Native_setTransparentBackgroundImage(long nativeCanvas, Bitmap bitmap, int wrappingMode) {
        return true;
    }

    @Implementation
    protected static boolean Native_setTransparentBackgroundColor(long nativeCanvas, boolean ncStyle, int color) {
        return true;
    }

    @Implementation
    protected static void Native_onResume(long nativeCanvas) {
    }

    @Implementation
    protected static void Native_onTrimMemory(long nativeCanvas) {
    }

    @Implementation
    protected static boolean Native_setForceStretchView(long nativeCanvas, boolean enabled, int width, int height) {
        return true;
    }

    @Implementation
    protected static void Native_setScreenOrientation(long nativeCanvas, int orientation) {
    }
}
