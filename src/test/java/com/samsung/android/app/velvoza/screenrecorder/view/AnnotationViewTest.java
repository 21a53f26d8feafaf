/*
 * Starts RecordingThreadService, opens the drawing overlay from the floating button and checks
 * rendered pixels, which the native graphics mode provides. Each button is pressed through the
 * floating view's own view tree. Strokes are sent with SpenSimpleViewTest.drag, and
 * SpenSimpleViewTest.shown renders the overlay into a bitmap for the pixel checks. The overlay is
 * found as the last window added after the open button. At the end the test stops the service and
 * joins its video thread so that no recorder thread outlives it.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.sdk.pen.engine.SpenSimpleViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Drawing on the screen while a recording runs, through the floating button's actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationViewTest {

    @Test
    public void floatingButtonsDrawEraseAndCloseTheOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.setUp(app);
        ServiceController<RecordingThreadService> sc = Robolectric.buildService(RecordingThreadService.class,
                new Intent(Constant.ACTION_START)).create().startCommand(0, 1);
        // The floating button is added through the main looper, so the looper is idled before the
        // view fields are read.
        ShadowLooper.idleMainLooper();
        FloatingButtonView floating = ReflectionHelpers.getField(sc.get(), "mFloatingView");
        // FloatingButtonView keeps its own inflated layout in a field of the same name, and the
        // buttons are looked up in that layout.
        View buttons = ReflectionHelpers.getField(floating, "mFloatingView");
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

        buttons.findViewById(R.id.floating_button_open).performClick();
        ShadowLooper.idleMainLooper();
        // The open click adds the overlay as the newest window, so it is the last view the window
        // manager shadow lists; its window type must be 2440.
        List<View> shown = windows.getViews();
        ViewGroup overlay = (ViewGroup) shown.get(shown.size() - 1);
        assertEquals(2440, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        View canvas = ((ViewGroup) overlay.findViewById(R.id.spen_layout)).getChildAt(0);
        // A horizontal finger stroke runs from (20,100) to (200,100). At x=110 a 10-pixel stroke
        // reaches about 5 pixels on either side of y=100, so row 104 is coloured and row 106 is
        // not.
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_FINGER, 20, 100, 200, 100);
        Bitmap screen = SpenSimpleViewTest.shown(overlay);
        // The pen is the floating button's first colour, 10 pixels wide.
        assertEquals(floating.getCurrentPenColor(), screen.getPixel(110, 104));
        assertEquals(Color.TRANSPARENT, screen.getPixel(110, 106));

        // After the colour button, the stylus stroke at y=200 uses the new current colour, which
        // getCurrentPenColor then returns.
        buttons.findViewById(R.id.floating_button_color).performClick();
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_STYLUS, 20, 200, 200, 200);
        // In erase mode a vertical finger stroke at x=110 from y=80 to y=120 crosses the first
        // line and clears (110,100), while the line at y=200 stays.
        buttons.findViewById(R.id.floating_button_erase).performClick();
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_FINGER, 110, 80, 110, 120);
        screen = SpenSimpleViewTest.shown(overlay);
        assertEquals(Color.TRANSPARENT, screen.getPixel(110, 100));
        assertEquals(floating.getCurrentPenColor(), screen.getPixel(110, 200));
        // The pen button returns to drawing, so a finger stroke at y=300 leaves colour again.
        buttons.findViewById(R.id.floating_button_pen).performClick();
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_FINGER, 20, 300, 200, 300);
        assertEquals(floating.getCurrentPenColor(), SpenSimpleViewTest.shown(overlay).getPixel(110, 300));

        // Closing removes the overlay window; stopping the service and joining its video thread
        // end the recording before the test returns.
        buttons.findViewById(R.id.floating_button_close).performClick();
        assertFalse(windows.getViews().contains(overlay));
        sc.withIntent(new Intent(Constant.ACTION_STOP)).startCommand(0, 2);
        ((Thread) ReflectionHelpers.getField(sc.get(), "mVideoRecorderThread")).join(5000);
    }
}
