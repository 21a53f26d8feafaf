/*
 * Each test starts from a fresh activity holding a full-screen SpenSimpleView inside a
 * RelativeLayout, laid out by idling the main looper. It then drives the pen popup, selection
 * popup, colour picker, size row and pointer icon through their own views, with clicks and
 * synthetic touches. Results are checked on the canvas's pen and selection settings or on the
 * popups' getters. Pen names are the preload prefix plus a short name, and the pen buttons are
 * found by that full name as their tag.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;
import com.samsung.android.sdk.pen.pointericon.SpenPointerIcon;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.spen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pen settings library as an app uses it: its popups opened over a SpenSimpleView canvas in a
 * RelativeLayout, the colour picker, the size row, the pointer icon and the static helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class PenSettingsTest {
    /**
     * Prefix of the built-in pen names; a short name such as Marker or InkPen is appended to it.
     */
    private static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";
    private Activity activity;
    private RelativeLayout canvasLayout;
    private SpenSimpleView canvas;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        canvasLayout = new RelativeLayout(activity);
        canvas = new SpenSimpleView(activity);
        canvasLayout.addView(canvas, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(canvasLayout);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the order an app uses: link the canvas, add the popup to the layout, show it, then
     * idle so pending layout and posted work finish before the test touches it.
     */
    private SpenSettingPenLayout openPenSettings() {
        SpenSettingPenLayout penSettings = new SpenSettingPenLayout(activity, "", canvasLayout);
        penSettings.setCanvasView(canvas);
        canvasLayout.addView(penSettings);
        penSettings.setVisibility(View.VISIBLE);
        idle();
        return penSettings;
    }

    /**
     * Depth-first search comparing tags with equals, checking the start view before its children;
     * it returns the first match in child order, or null.
     */
    private static View findByTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByTag(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The palette's buttons take taps as touches, not clicks. */
    private static void tap(View view) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events land at the view's centre with time 0, so DOWN followed by UP makes one
            // tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    @Test
    public void penSettingsSetTheCanvasPenAndKeepTheChoice() {
        SpenSettingPenLayout penSettings = openPenSettings();
        findByTag(penSettings, PRELOAD + "Marker").performClick();
        penSettings.findViewById(R.id.handwriting_size_button_4).performClick();
        // Palette item 3 is red; a marker keeps its own alpha.
        tap(penSettings.findViewById(R.id.pen_color_button_3));

        SpenSettingPenInfo info = canvas.getPenSettingInfo();
        assertEquals(PRELOAD + "Marker", info.name);
        // 0x4CE53935 is the palette red 0xE53935 carrying alpha 0x4C kept from the marker.
        assertEquals(0x4CE53935, info.color);
        // Size button 4 gives level 70 for the marker, and the pen size is derived from that level
        // and the pen name; getPenSizeLevel reports the button index, not the level.
        assertEquals(70, info.sizeLevel);
        assertEquals(SpenEngineUtil.convertSizeLevelToSize(activity, info.name, 70), info.size, 0);
        assertEquals(4, penSettings.getPenSizeLevel());

        // The choice outlives close: a new popup on the same canvas loads the marker, its colour
        // and its level, and the canvas keeps the marker.
        penSettings.close();
        SpenSettingPenLayout reopened = openPenSettings();
        SpenSettingPenInfo loaded = reopened.getInfo();
        assertEquals(PRELOAD + "Marker", loaded.name);
        assertEquals(0x4CE53935, loaded.color);
        assertEquals(70, loaded.sizeLevel);
        assertEquals(PRELOAD + "Marker", canvas.getPenSettingInfo().name);
    }

    @Test
    public void penListAndInfoFollowTheRules() {
        SpenSettingPenLayout penSettings = openPenSettings();
        // The old brush becomes the fountain pen and the current pen falls back to the first one.
        penSettings.setPenList(new ArrayList<>(Arrays.asList(PRELOAD + "InkPen", PRELOAD + "Brush", PRELOAD + "Marker")));
        // The replacement keeps its position, second of three.
        assertEquals(Arrays.asList(PRELOAD + "InkPen", PRELOAD + "FountainPen", PRELOAD + "Marker"),
                penSettings.getPenList());
        assertEquals(PRELOAD + "FountainPen", canvas.getPenSettingInfo().name);

        // A pen that is not in the list is ignored; a known one is applied with its 1-based size.
        SpenSettingPenInfo pencil = new SpenSettingPenInfo();
        pencil.name = PRELOAD + "Pencil2";
        // Pencil2 is not in the list set above, so the popup's pen stays FountainPen.
        penSettings.setInfo(pencil);
        assertEquals(PRELOAD + "FountainPen", penSettings.getInfo().name);
        SpenSettingPenInfo ink = new SpenSettingPenInfo();
        ink.name = PRELOAD + "InkPen";
        ink.color = Color.BLUE;
        // Name, colour and size index are applied together, and getPenSizeLevel reads the index
        // back.
        penSettings.setInfo(ink, 5);
        assertEquals(PRELOAD + "InkPen", penSettings.getInfo().name);
        assertEquals(5, penSettings.getPenSizeLevel());
        assertEquals(Color.BLUE, penSettings.getInfo().color);
        // A null info must throw IllegalArgumentException; reaching the next line means it was
        // accepted.
        try {
            penSettings.setInfo(null);
            throw new AssertionError("null info accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void colourPickerAppliesTheColourAndKeepsRecentOnes() {
        // The picker starts from hsv all zeros, which is black.
        float[] black = new float[3];
        SpenColorPickerPopup picker = new SpenColorPickerPopup(activity, black);
        float[][] applied = new float[1][];
        int[] appliedColor = new int[1];
        picker.setColorPickerChangeListener((color, hsv) -> {
            appliedColor[0] = color;
            // The array is cloned so that a later change to the passed array cannot alter what is
            // checked.
            applied[0] = hsv.clone();
        });
        picker.show(canvasLayout);
        // hsv (0, 1, 1) is pure red.
        float[] red = {0, 1, 1};
        picker.setCurrentColor(red);
        picker.apply();
        assertEquals(Color.RED, appliedColor[0]);
        assertArrayEquals(red, applied[0], 0);
        // apply reports the colour both as an int and as hsv, and closes the popup.
        assertFalse(picker.isShowing());

        // Applying again moves an equal colour to the front instead of repeating it.
        float[] green = {120, 1, 1};
        // Green is applied, then red again, each in its own popup.
        for (float[] hsv : new float[][] {green, red}) {
            SpenColorPickerPopup next = new SpenColorPickerPopup(activity, black);
            next.show(canvasLayout);
            next.setCurrentColor(hsv);
            next.apply();
        }
        SpenColorPickerPopup reopened = new SpenColorPickerPopup(activity, black);
        reopened.show(canvasLayout);
        // The recent list is flat, three floats per colour, newest first: red (0, 1, 1) then green
        // (120, 1, 1), with no second red.
        assertEquals(Arrays.asList(0f, 1f, 1f, 120f, 1f, 1f), reopened.getRecentlyUsedColors());
        // Recent colour 1 (green) becomes the current colour when tapped.
        ((ViewGroup) reopened.findViewById(R.id.recent_color_title_layout).getParent()).getChildAt(2).performClick();
        float[] current = new float[3];
        assertTrue(reopened.getCurrentColor(current));
        assertArrayEquals(green, current, 0);
    }

    @Test
    public void penSettingsOpenTheColourPickerAndEyedropperForTheCanvas() {
        SpenSettingPenLayout penSettings = openPenSettings();
        // Palette button 9 opens the colour picker instead of setting a colour.
        tap(penSettings.findViewById(R.id.pen_color_button_9));
        assertTrue(penSettings.isColorPickerPopupVisible());
        // hsv (240, 1, 1) is pure blue, and it reaches the canvas pen once the picker is closed.
        penSettings.setColorPickerColor(new float[] {240, 1, 1});
        penSettings.closeColorPickerPopup();
        assertEquals(Color.BLUE, canvas.getPenSettingInfo().color);
        assertFalse(penSettings.isColorPickerPopupVisible());

        // The eyedropper over the canvas turns the pen into a colour picker until it is closed.
        int penAction = canvas.getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS);
        penSettings.showColorSpoid();
        assertTrue(penSettings.isColorSpoidVisible());
        assertEquals(5, canvas.getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS));
        penSettings.hideColorSpoid();
        assertEquals(penAction, canvas.getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS));
    }

    @Test
    public void eyedropperAskedBeforeTheCanvasIsLaidOutSurvivesAClose() {
        // This layout is never added to a window or laid out, so its size is still 0 when the
        // eyedropper is asked for.
        RelativeLayout unmeasured = new RelativeLayout(activity);
        SpenSettingPenLayout penSettings = new SpenSettingPenLayout(activity, "", unmeasured);
        penSettings.setCanvasView(canvas);
        penSettings.showColorSpoid();
        penSettings.close();
        // Laying the layout out after close must leave it with no children, so nothing requested
        // before close is added late.
        unmeasured.layout(0, 0, 300, 300);
        assertEquals(0, unmeasured.getChildCount());
    }

    @Test
    public void selectionPopupSetsTheCanvasSelection() {
        SpenSettingSelectionLayout selection = new SpenSettingSelectionLayout(activity, "", canvasLayout);
        selection.setCanvasView(canvas);
        canvasLayout.addView(selection);
        selection.setVisibility(View.VISIBLE);
        // Radio button 1 sets selection type 0, and button 2 sets type 1.
        selection.findViewById(R.id.selection_radio_ripple_button_view_1).performClick();
        assertEquals(0, canvas.getSelectionSettingInfo().type);
        selection.findViewById(R.id.selection_radio_ripple_button_view_2).performClick();
        assertEquals(1, canvas.getSelectionSettingInfo().type);

        SpenSettingSelectionInfo lasso = new SpenSettingSelectionInfo();
        lasso.type = 0;
        // setInfo pushes the type to the canvas as well as to the popup.
        selection.setInfo(lasso);
        assertEquals(0, canvas.getSelectionSettingInfo().type);
        assertEquals(0, selection.getInfo().type);
    }

    @Test
    public void penSizeRowReportsSizeAndLevel() {
        // The size row is used on its own here, outside the pen popup.
        SpenPenSizeView sizeRow = new SpenPenSizeView(activity);
        SpenSettingPenInfo ink = new SpenSettingPenInfo();
        ink.name = PRELOAD + "InkPen";
        // The pen name decides which pen's sizes the row converts levels into.
        sizeRow.setPenInfo(ink);
        int[] reported = new int[2];
        sizeRow.setActionListener((size, level) -> {
            reported[0] = size;
            reported[1] = level;
        });
        sizeRow.findViewById(R.id.handwriting_size_button_5).performClick();
        // Button 5 is level 80 and button 1 is level 1; each reported size is that level converted
        // for the ink pen.
        assertEquals(80, reported[1]);
        assertEquals(SpenEngineUtil.convertSizeLevelToSize(activity, ink.name, 80), reported[0], 0);
        sizeRow.findViewById(R.id.handwriting_size_button_1).performClick();
        assertEquals(1, reported[1]);
        assertEquals(SpenEngineUtil.convertSizeLevelToSize(activity, ink.name, 1), reported[0], 0);
    }

    @Test
    public void pointerIconShowsTheDrawableWhileTheViewIsHovered() {
        // While a stylus hovers over the canvas, its pointer icon comes from the drawable.
        SpenPointerIcon pointerIcon = new SpenPointerIcon(activity, canvas);
        pointerIcon.setPointerIcon(new ColorDrawable(Color.RED));
        canvas.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER));
        PointerIcon custom = canvas.getPointerIcon();
        assertNotNull(custom);
        canvas.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_EXIT));
        assertNotEquals(custom, canvas.getPointerIcon());
        // On exit, the icon goes back to the system arrow.
        assertEquals(PointerIcon.getSystemIcon(activity, PointerIcon.TYPE_ARROW), canvas.getPointerIcon());
    }

    private static MotionEvent hover(int action) {
        // The source is set to stylus because the plain obtain leaves it unset.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        event.setSource(InputDevice.SOURCE_STYLUS);
        return event;
    }

    @Test
    public void staticHelpersAnswerOnTheirInputs() {
        // Palette red counts as a defined colour; an arbitrary colour does not.
        assertTrue(SpenSettingPenUtil.isDefinedColor(activity, 0xFFE53935));
        assertFalse(SpenSettingPenUtil.isDefinedColor(activity, 0xFF123456));
        SpenSettingPenInfo marker = new SpenSettingPenInfo();
        marker.name = PRELOAD + "Marker";
        marker.sizeLevel = 44;
        // Level 44 is not one of the marker's levels, so it is changed in place to 45 and reported
        // as index 3.
        assertEquals(3, SpenSettingPenUtil.getIndexByPenSize(activity, marker));
        assertEquals(45, marker.sizeLevel);

        // Seven floats hold two whole colours plus one stray value: index 1 reads floats 3 to 5,
        // while index 2 would need floats 6 to 8 and so fails.
        ArrayList<Float> recent = new ArrayList<>(Arrays.asList(0f, 1f, 1f, 120f, 0.5f, 1f, 7f));
        float[] hsv = new float[3];
        assertTrue(SpenSettingPenUtil.getRecentColor(recent, 1, hsv));
        assertArrayEquals(new float[] {120, 0.5f, 1}, hsv, 0);
        assertFalse(SpenSettingPenUtil.getRecentColor(recent, 2, hsv));

        android.graphics.RectF absolute = new android.graphics.RectF();
        // Each edge is divided by ratio 2, then offset 5 is added: left 10/2+5 = 10, right 20/2+5
        // = 15, bottom 30/2+5 = 20.
        SpenEngineUtil.absoluteCoordinate(absolute, new android.graphics.RectF(10, 10, 20, 30), 5, 5, 2);
        assertEquals(new android.graphics.RectF(10, 10, 15, 20), absolute);
        // An unknown pen name gives size 0 rather than an error.
        assertEquals(0, SpenEngineUtil.convertSizeLevelToSize(activity, "no.such.Pen", 50), 0);
        assertFalse(com.samsung.android.sdk.pen.util.SpenCommonUtil.isDesktopMode(activity));
    }
}
