/*
 * Builds a full-screen canvas at the 360×640 dp xhdpi configuration and adds the pen popup and the
 * bottom-aligned selection popup to the canvas's layout. It then opens the colour picker through
 * the pen popup and reads back the picker's dialog. Texts are printed from the activity window
 * first, then from the picker window. Both windows are drawn, activity first, into one bitmap
 * written as a PNG at the path from the out system property. It asserts nothing, so it fails only
 * if a step throws.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The pen settings library's example, run as the README shows (not a test of the normal run):
 * mvn -q test -Dtest=PenSettingsExample -Dsurefire.failIfNoSpecifiedTests=false -Dout=target/screens/pen_settings.png
 * A canvas (SpenSimpleView) in a RelativeLayout, with the pen settings popup, the selection popup and the
 * colour picker opened on it. It prints the texts on screen and writes a PNG of the screen with the
 * colour picker over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PenSettingsExample {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout canvasLayout = new RelativeLayout(activity);
        SpenSimpleView canvas = new SpenSimpleView(activity);
        canvasLayout.addView(canvas, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(canvasLayout);
        // Idling before reading the canvas size makes the page document match the laid-out width
        // and height instead of 0.
        shadowOf(Looper.getMainLooper()).idle();
        SpenPageDoc page = new SpenNoteDoc(activity, canvas.getWidth(), canvas.getHeight()).appendPage();
        page.setBackgroundColor(Color.WHITE);
        canvas.setPageDoc(page, true);

        // The popup gets the canvas layout as its container, and the canvas as the view whose pen
        // it sets, before being added and shown.
        SpenSettingPenLayout penSettings = new SpenSettingPenLayout(activity, "", canvasLayout);
        penSettings.setCanvasView(canvas);
        canvasLayout.addView(penSettings);
        penSettings.setVisibility(View.VISIBLE);

        SpenSettingSelectionLayout selectionSettings = new SpenSettingSelectionLayout(activity, "", canvasLayout);
        selectionSettings.setCanvasView(canvas);
        // The selection popup already carries RelativeLayout params; adding ALIGN_PARENT_BOTTOM to
        // them pins it to the bottom of the canvas layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectionSettings.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        canvasLayout.addView(selectionSettings, params);
        selectionSettings.setVisibility(View.VISIBLE);

        penSettings.showColorPickerPopup();
        // The picker opens as a dialog; idling lets it appear so that ShadowDialog.getLatestDialog
        // can return it.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Dialog picker = ShadowDialog.getLatestDialog();
        View pickerWindow = picker.getWindow().getDecorView();
        printTexts(screen);
        printTexts(pickerWindow);
        // The bitmap takes the activity window's size, and the picker window is drawn over it from
        // the same origin at its own size, not at its on-screen position.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas out = new Canvas(bitmap);
        screen.draw(out);
        pickerWindow.draw(out);
        // This default path is used when -Dout is not given.
        File file = new File(System.getProperty("out", "target/screens/pen_settings.png"));
        Host.writePng(bitmap, file);
        System.out.println("screen " + screen.getWidth() + "x" + screen.getHeight() + " -> " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView text; a view that is not
     * VISIBLE is skipped along with all its children, even ones marked visible.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
