/*
 * A Robolectric test drives RecorderPluginController through its action strings and checks,
 * through the window manager's shadow, which overlay view each action adds. For each overlay it
 * drags a touch across the view, draws the view into a bitmap with SpenSimpleViewTest.shown and
 * averages the hue of the opaque pixels. Each average must fall within 12 degrees of the hue its
 * effect is expected to use, and the hide action must leave no overlay.
 */
package com.samsung.android.app.velvoza.recordereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.app.velvoza.recordereffect.view.SparkPortalEffectView;
import com.samsung.android.app.velvoza.recordereffect.view.TestView;
import com.samsung.android.sdk.pen.engine.SpenSimpleViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecorderPluginControllerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The shadow records the views added to the window manager, which is how overlays are found.
     */
    private final ShadowWindowManagerImpl mWindowManager =
            (ShadowWindowManagerImpl) shadowOf((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));

    @Test
    public void actionsShowTheEffectsAndTouchesEmitSparksOfTheirHue() {
        // The screen recorder host creates the plug-in's controller and sends it its button actions.
        RecorderPluginController controller = new RecorderPluginController(mContext);

        controller.onAction("action_button_1", null);
        assertEquals("Action = action_button_1", ShadowToast.getTextOfLatestToast());
        // The first button's TestView draws sparks near hue 190.
        assertEquals(190, meanHueAfterDrag(overlay(TestView.class)), 12);

        controller.onAction("action_button_2", null);
        assertEquals(300, meanHueAfterDrag(overlay(TestView.class)), 12);

        controller.onAction("show_spark_portal_effect", null);
        // The portal's sparks keep its own hue range, 20 to 55.
        assertEquals(37, meanHueAfterDrag(overlay(SparkPortalEffectView.class)), 12);

        controller.onAction("com.samsung.android.app.velvoza.ACTION_HIDE_ANNOTATION_VIEW", null);
        // The hide action removes the overlay.
        assertTrue(mWindowManager.getViews().isEmpty());
    }

    private View overlay(Class<?> type) {
        List<View> views = mWindowManager.getViews();
        // Exactly one overlay at a time, so each action replaces the previous view.
        assertEquals(1, views.size());
        View view = views.get(0);
        assertEquals(type, view.getClass());
        // A view never laid out gets 1080 by 1920, a 360 by 640 dp screen at xxhdpi, so touches at
        // x 500 to 620 and y 1000 land inside.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        return view;
    }

    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 520, 1000, 0);
        for (int i = 1; i <= 5; i++) {
            // The batched points run x 540, 560, 580, 600, 620.
            move.addBatch(t + 10 + i, 520 + 20 * i, 1000, 1, 1, 0);
        }
        view.dispatchTouchEvent(move);
    }

    private static float meanHueAfterDrag(View view) {
        drag(view);
        Bitmap bitmap = SpenSimpleViewTest.shown(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        float sum = 0;
        int count = 0;
        float[] hsv = new float[3];
        for (int pixel : pixels) {
            // An alpha of at least 32 leaves out the transparent background and faint edges.
            if (Color.alpha(pixel) >= 32) {
                Color.colorToHSV(pixel, hsv);
                sum += hsv[0];
                count++;
            }
        }
        // Guards the average against dividing by zero.
        assertTrue("no spark drawn", count > 0);
        return sum / count;
    }
}
