/*
 * Checks under Robolectric, with native graphics, that a SpenSimpleSurfaceView puts a stroke into
 * its page document and also onto the surface it renders to. It also checks that the view can be
 * closed twice. The first test lays the view out at 300×300 and hands its registered SurfaceHolder
 * callbacks a fake holder whose surface paints into a bitmap. It then gives the view a 150×150
 * page, a blue pen and a finger drag, and reads pixels from both the page capture and that bitmap.
 * The drag helper comes from SpenSimpleViewTest.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenSimpleSurfaceViewTest {

    @Test
    public void drawsThroughItsSurface() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        SpenSimpleSurfaceView view = new SpenSimpleSurfaceView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(300, 300));
        activity.setContentView(parent);
        // Idling the main looper lets the layout pass give the view its 300×300 size before the
        // surface callbacks and the page arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // The window's surface, its frames posted into a bitmap.
        Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each lockCanvas returns a new canvas over the same bitmap, so whatever the view draws
        // stays in screen; posting needs no work because the bitmap already is the frame.
        Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        // Every call on this proxy holder returns the fake surface, whatever method is invoked, so
        // it is meant to be asked only for its surface.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> surface);
        // Calls each callback the view registered with Robolectric's fake holder in window order:
        // created first, then changed to the 300×300 RGBA size.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 300, 300);
        }

        // The expected pixels assume the page fills the view at twice its size, so view point
        // (150, 100) is page point (75, 50).
        SpenPageDoc page = new SpenNoteDoc(activity, 150, 150).appendPage();
        page.setBackgroundColor(Color.WHITE);
        view.setPageDoc(page, true);
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.color = Color.BLUE;
        pen.size = 6;
        view.setPenSettingInfo(pen);
        SpenSimpleViewTest.drag(view, MotionEvent.TOOL_TYPE_FINGER, 20, 100, 280, 100);

        assertEquals(1, page.getObjectCount(true));
        // Page point (75, 50) is the middle of the stroke: the drag's midpoint x of 150 halves to
        // 75, and its y of 100 halves to 50.
        assertEquals(Color.BLUE, view.capturePage(1, SpenSimpleSurfaceView.CAPTURE_ALL).getPixel(75, 50));
        // On the window's surface the same stroke is found at the unscaled view coordinate.
        assertEquals(Color.BLUE, screen.getPixel(150, 100));
        view.close();
    }

    @Test
    public void closesTwice() {
        // A view that was never attached or given a page can still be closed.
        SpenSimpleSurfaceView view = new SpenSimpleSurfaceView(Robolectric.setupActivity(Activity.class));
        view.close();
        // A second close does nothing.
        view.close();
    }
}
