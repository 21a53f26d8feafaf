package com.samsung.android.app.velvoza.screenrecorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.sdk.pen.engine.SpenSimpleViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationViewTest {

    @Test
    public void drawsAndErasesOnAnOverlayWhileShown() {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        AnnotationView annotation = new AnnotationView(context);
        annotation.setPenColor(Color.GREEN);
        annotation.show();
        shadowOf(Looper.getMainLooper()).idle();

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        ViewGroup overlay = (ViewGroup) windows.get(windows.size() - 1);
        assertEquals(2440, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        View canvas = ((ViewGroup) overlay.findViewById(R.id.spen_layout)).getChildAt(0);
        assertTrue(annotation.getVisibility());
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_FINGER, 20, 100, 200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, SpenSimpleViewTest.shown(overlay).getPixel(110, 100));
        assertEquals(Color.GREEN, SpenSimpleViewTest.shown(overlay).getPixel(110, 104));
        assertEquals(Color.TRANSPARENT, SpenSimpleViewTest.shown(overlay).getPixel(110, 106));

        annotation.setEraseSetting();
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_FINGER, 110, 80, 110, 120);
        assertEquals(Color.TRANSPARENT, SpenSimpleViewTest.shown(overlay).getPixel(110, 100));
        annotation.setPenSetting();
        annotation.setPenColor(Color.RED);
        SpenSimpleViewTest.drag(canvas, MotionEvent.TOOL_TYPE_STYLUS, 20, 200, 200, 200);
        assertEquals(Color.RED, SpenSimpleViewTest.shown(overlay).getPixel(110, 200));

        annotation.hide();
        assertFalse(annotation.getVisibility());
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(overlay));
    }
}
