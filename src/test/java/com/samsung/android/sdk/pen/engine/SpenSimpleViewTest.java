/*
 * Exercises SpenSimpleView under Robolectric with native graphics: drawing a stroke on a page,
 * capturing and rendering it, zoom and pan, and the rules it keeps. Those rules cover bad calls,
 * pen size levels, page listeners, touch listeners, controls and closed documents. Two public
 * helpers support the tests: drag builds a three-event stroke and shown renders a view into a
 * bitmap; the surface-view test reuses drag. Each test attaches the view to a 300×300
 * RelativeLayout and idles the main looper, so the view has its size before a page is set.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenSimpleViewTest {

    /** A stroke from (x1, y1) to (x2, y2) in view coordinates, with one point between. */
    public static void drag(View view, int toolType, float x1, float y1, float x2, float y2) {
        // Down time comes from the current uptime and is also used as every event's time, so this
        // stroke is never treated as late the way the 700 ms touch in the rules test is.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = toolType;
        // For example, (20, 100) to (280, 100) gives the middle point (150, 100).
        float[][] points = {{x1, y1}, {(x1 + x2) / 2, (y1 + y2) / 2}, {x2, y2}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = points[i][0];
            coords[0].y = points[i][1];
            coords[0].pressure = 1;
            // One pointer; no meta or button state; precision 1 on both axes; device id, edge
            // flags, source and flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, actions[i], 1, properties, coords, 0, 0, 1, 1, 0,
                    0, 0, 0));
        }
    }

    /**
     * Renders what the view currently draws into a bitmap of its laid-out size; the view needs a
     * non-zero size, because Bitmap.createBitmap rejects a width or height of 0.
     */
    public static Bitmap shown(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsOnThePageCapturesItZoomsAndPans() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        SpenSimpleView view = new SpenSimpleView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(300, 300));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        float[] zoomed = new float[3];
        // Only the ratio is recorded; the listener's x and y are ignored.
        view.setZoomListener((x, y, ratio) -> zoomed[0] = ratio);

        SpenPageDoc page = new SpenNoteDoc(activity, 150, 150).appendPage();
        page.setBackgroundColor(Color.WHITE);
        assertTrue(view.setPageDoc(page, true));
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.color = Color.RED;
        pen.size = 6;
        view.setPenSettingInfo(pen);
        // A 150×150 page in a 300×300 view starts at ratio 2, so view coordinates are page
        // coordinates times two.
        assertEquals(2, view.getZoomRatio(), 0);
        drag(view, MotionEvent.TOOL_TYPE_STYLUS, 20, 100, 280, 100);

        assertEquals(1, page.getObjectCount(true));
        // Page point (75, 50) is the stroke's middle; (75, 100) is blank page, 50 page units below
        // it.
        Bitmap captured = view.capturePage(1, SpenSimpleView.CAPTURE_ALL);
        assertEquals(Color.RED, captured.getPixel(75, 50));
        assertEquals(Color.WHITE, captured.getPixel(75, 100));
        // On screen the same point is (150, 100), the middle of the drag.
        assertEquals(Color.RED, shown(view).getPixel(150, 100));

        // The zoom listener must report ratio 4, and the pan must read back unchanged.
        view.setZoom(0, 0, 4);
        view.setPan(new PointF(50, 25));
        assertEquals(4, zoomed[0], 0);
        assertEquals(new PointF(50, 25), view.getPan());
        // The page point (75, 50) is now at ((75 - 50) * 4, (50 - 25) * 4).
        Bitmap bitmap = shown(view);
        assertEquals(Color.RED, bitmap.getPixel(100, 100));
        // View point (100, 140) is page point (75, 60), that is 140 / 4 + 25, which lies ten page
        // units under the 6-wide stroke and so stays white.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 140));
        view.close();
    }

    @Test
    public void keepsItsRulesAndReportsErrors() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SpenSimpleView view = new SpenSimpleView(activity);
        // Before the view has a size or a page, capturing throws and also records E_INVALID_STATE
        // for SpenError.getError.
        assertThrows(IllegalStateException.class, () -> view.captureCurrentView(true));
        assertEquals(SpenError.E_INVALID_STATE, SpenError.getError());
        // setBackgroundColor on the view is refused outright, and a null control is rejected as a
        // bad argument.
        assertThrows(UnsupportedOperationException.class, () -> view.setBackgroundColor(Color.WHITE));
        assertThrows(IllegalArgumentException.class, () -> view.setControl(null));
        RelativeLayout parent = new RelativeLayout(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(300, 300));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        // A size level replaces the size: level 100 is the pen's largest size for the screen.
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.sizeLevel = 100;
        view.setPenSettingInfo(pen);
        int side = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        // Level 100 maps to one tenth of the shorter display side (36 / 360); for a 360-pixel side
        // that gives size 36, after rounding.
        assertEquals(Math.round(side * 36 / 360F), view.getPenSettingInfo().size, 0);

        // A transparent page tells the background listener once; a closed one is not taken.
        boolean[] opaque = {true};
        view.setBackgroundColorChangeListener(view, enable -> opaque[0] = enable);
        SpenNoteDoc note = new SpenNoteDoc(activity, 150, 150);
        SpenPageDoc page = note.appendPage();
        assertTrue(view.setPageDoc(page, true));
        // opaque starts as true, so this assertion proves the listener was called with false for a
        // page given no background colour.
        assertFalse(opaque[0]);

        // A consumed pre-touch and a touch that arrives 700 ms late draw nothing; the touch listener
        // sees the next stroke.
        view.setPreTouchListener((v, event) -> true);
        // The pre-touch listener returns true for every event, so the whole drag is consumed
        // before the view can draw it.
        drag(view, MotionEvent.TOOL_TYPE_STYLUS, 20, 100, 280, 100);
        view.setPreTouchListener(null);
        SystemClock.sleep(700);
        // SystemClock.sleep advances Robolectric's clock, so stamping these events 700 ms in the
        // past makes them arrive that late.
        long late = SystemClock.uptimeMillis() - 700;
        view.dispatchTouchEvent(MotionEvent.obtain(late, late, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(late, late, MotionEvent.ACTION_UP, 40, 20, 0));
        assertEquals(0, page.getObjectCount(true));
        int[] touches = {0};
        // The listener counts every event and returns true each time, yet the stroke is still
        // drawn: three events, one stroke.
        view.setTouchListener((v, event) -> ++touches[0] > 0);
        drag(view, MotionEvent.TOOL_TYPE_STYLUS, 20, 100, 280, 100);
        assertEquals(3, touches[0]);
        assertEquals(1, page.getObjectCount(true));

        // A control over the stroke takes the next touches; lifting the pen closes it.
        SpenControlBase control = new SpenControlBase(activity,
                page.findObjectInRect(SpenObjectBase.TYPE_STROKE, new RectF(0, 0, 150, 150), true));
        view.setControl(control);
        // Setting a control adds it to the view's parent layout.
        assertEquals(parent, control.getParent());
        // A drag along view y 200, below the stroke, is taken by the control; when it ends, the
        // control leaves both the view and the parent, and no stroke is added.
        drag(view, MotionEvent.TOOL_TYPE_STYLUS, 20, 200, 280, 200);
        assertEquals(null, view.getControl());
        assertEquals(null, control.getParent());
        assertEquals(1, page.getObjectCount(true));

        // Once the note document is closed, setPageDoc refuses its page and the view reports a
        // canvas width of 0.
        note.close();
        assertFalse(view.setPageDoc(page, true));
        assertEquals(0, view.getCanvasWidth());
    }
}
