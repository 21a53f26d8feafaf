/*
 * Builds a palette of ten round buttons: nine fixed colours read from one resource colour table,
 * and a custom button at index 9, plus a selected cursor and a focus cursor taken from the
 * inflated layout. The constructor needs its order: utilities first, then initView (buttons,
 * cursors, tables), then setListener, then setColor, which places the cursor and fills the spoken
 * descriptions. Touch and key presses lead to performColorClick, which updates the current colour,
 * moves and animates the selected cursor, calls the OnColorChangedListener and rebuilds the
 * descriptions. Hover, focus and touch move the focus cursor by copying a button's margins. close
 * releases everything and leaves the view unusable.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.sdk.pen.util.SpenUtilTypedArray;

import java.util.HashMap;

class SpenPenColorView extends RelativeLayout {
    private static final int COLOR_BUTTON_MAX = 10;
    /**
     * Count of table colours, and also the index of the custom button, which initView and
     * performColorClick test against.
     */
    private static final int COLOR_ITEM_NUM_MAX = 9;
    private static final String COLOR_PALETTE_LAYOUT_VERSION = "setting_pen_color_view";
    private static final int COLOR_SELECTOR = -328966;
    private static final int COLOR_TABLE_NUM = 1;
    private static final int EXCEPT_COLOR_SELECTOR = -328966;
    private static final String mColorGradientStringPath = "note_handwriting_setting_color_selected_custmize";
    /**
     * Above API 19 the swatch backgrounds are RippleDrawables; setColorTable must unwrap them the
     * same way that initView built them.
     */
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    private final String mCustom_imagepath;
    private RelativeLayout[] mColorButtons;
    protected String[][] mColorContentDescritionTableSet = null;
    private OnColorChangedListener mColorChangedListener;
    private View mColorFocusedCursor;
    private ImageView mColorSelectedCursor;
    private int[][] mColorTableSet = null;
    private String[][] mColorTableSetStringName = null;
    /**
     * Maps each table colour int to its localized name; a colour listed twice keeps the later
     * name.
     */
    private HashMap<Integer, String> mColorDescriptionMap;
    private int mCurrentColor = Color.BLACK;
    private String mCurrentColorDescrition = "";
    private int mCurrentTable = 0;
    private int mSelectedTable = 0;
    private RelativeLayout mTotalLayout;
    private SpenUtilLayout mUtilLayout;
    private SPenUtilImage mUtilImage;
    private SPenUtilText mUtilText;
    private SpenUtilTypedArray mUtilTypedArray;
    /**
     * Moves the focus cursor onto the hovered button only while talkback focus is on; it returns
     * false whatever happens.
     */
    private final OnHoverListener mColorButtonHoverListener = new OnHoverListener() {
        public boolean onHover(View v, MotionEvent event) {
            if (!SpenPenColorView.this.isTalkbackEnable || SpenPenColorView.this.mColorFocusedCursor == null) {
                return false;
            }
            // Returning false leaves the hover for the view's own handling.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams focusColorParams = (RelativeLayout.LayoutParams) SpenPenColorView.this.mColorFocusedCursor.getLayoutParams();
                focusColorParams.leftMargin = layoutParams.leftMargin;
                focusColorParams.topMargin = layoutParams.topMargin;
                SpenPenColorView.this.mColorFocusedCursor.setVisibility(View.VISIBLE);
                SpenPenColorView.this.mColorFocusedCursor.setLayoutParams(focusColorParams);
                return false;
            } else if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                return false;
            } else {
                SpenPenColorView.this.mColorFocusedCursor.setVisibility(View.GONE);
                return false;
            }
        }
    };
    private final OnKeyListener mColorKeyListener = new OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down acts, so one press gives one click.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    SpenPenColorView.this.performColorClick(v);
                    return true;
                default:
                    return false;
            }
        }
    };
    /**
     * Gaining focus moves the focus cursor without changing its visibility; losing focus hides it.
     */
    private final OnFocusChangeListener mColorFocusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (SpenPenColorView.this.mColorFocusedCursor != null) {
                if (hasFocus) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    RelativeLayout.LayoutParams focusColorParams = (RelativeLayout.LayoutParams) SpenPenColorView.this.mColorFocusedCursor.getLayoutParams();
                    focusColorParams.leftMargin = layoutParams.leftMargin;
                    focusColorParams.topMargin = layoutParams.topMargin;
                    SpenPenColorView.this.mColorFocusedCursor.setLayoutParams(focusColorParams);
                    return;
                }
                SpenPenColorView.this.mColorFocusedCursor.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Down moves the focus cursor, a move outside the button hides it, and up or cancel hides it
     * and clicks only when the point is strictly inside (a touch exactly on an edge is not a
     * click). It returns true for every event, so the button's own click handling never runs.
     */
    private final OnTouchListener mColorTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams focusColorParams = (RelativeLayout.LayoutParams) SpenPenColorView.this.mColorFocusedCursor.getLayoutParams();
                focusColorParams.leftMargin = layoutParams.leftMargin;
                focusColorParams.topMargin = layoutParams.topMargin;
                SpenPenColorView.this.mColorFocusedCursor.setLayoutParams(focusColorParams);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getX() < 0.0f || event.getX() > v.getWidth() || event.getY() < 0.0f || event.getY() > v.getHeight()) {
                    SpenPenColorView.this.mColorFocusedCursor.setVisibility(View.GONE);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                SpenPenColorView.this.mColorFocusedCursor.setVisibility(View.GONE);
                if (event.getX() > 0.0f && event.getX() < v.getWidth() && event.getY() > 0.0f && event.getY() < v.getHeight()) {
                    SpenPenColorView.this.performColorClick(v);
                    // Clearing and then re-sending accessibility focus makes the touched button
                    // the focused one again.
                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }
            return true;
        }
    };
    /**
     * Set through setColorFocusOnTalkback; only the hover listener reads it.
     */
    private boolean isTalkbackEnable = false;

    interface OnColorChangedListener {
        /**
         * The index runs from 0 to 9; for the custom button (9) the colour and description passed
         * are the ones already current.
         */
        void colorChanged(int color, int index, String description);
    }

    protected int[][] getColorTable() {
        return this.mColorTableSet;
    }

    /**
     * Linear scan of table 0 with an exact int compare, so the value is compared as given, without
     * the full alpha that setColor adds.
     */
    protected boolean isDefinedColor(int color) {
        boolean isDefinedColor = false;
        int colorIndex = 0;
        while (true) {
            if (colorIndex >= COLOR_ITEM_NUM_MAX) {
                break;
            } else if (this.mColorTableSet[0][colorIndex] == color) {
                isDefinedColor = true;
                break;
            } else {
                colorIndex++;
            }
        }
        return isDefinedColor;
    }

    protected void setColorFocusOnTalkback(boolean enable) {
        this.isTalkbackEnable = enable;
    }

    private void initColorTable() {
        // One table of nine colours for buttons 0-8. The name and description tables have ten
        // entries, because index 9 belongs to the custom button.
        this.mColorTableSet = new int[COLOR_TABLE_NUM][COLOR_ITEM_NUM_MAX];
        for (int i = 0; i < this.mColorTableSet.length; i++) {
            // Each table row is filled from the colour resource array whose name ends in the row
            // number plus one, here just "_1".
            this.mUtilTypedArray.setColorArray(this.mColorTableSet[i], "spen_setting_handwriting_color_table_" + String.valueOf(i + 1));
        }
        this.mColorTableSetStringName = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        this.mColorContentDescritionTableSet = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        for (int i = 0; i < this.mColorTableSetStringName.length; i++) {
            this.mUtilTypedArray.setStringArray(this.mColorTableSetStringName[i], "spen_setting_handwriting_color_table_string_" + String.valueOf(i + 1));
        }
        this.mColorDescriptionMap = new HashMap<>();
        // Only the nine table colours are mapped, so getColorDescription returns null for any
        // other colour, including a custom one.
        for (int i = 0; i < COLOR_TABLE_NUM; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                this.mColorDescriptionMap.put(this.mColorTableSet[i][j], this.mUtilText.setString(this.mColorTableSetStringName[i][j]));
            }
        }
        // The description arrays are allocated but still hold nulls here, so the buttons get null
        // descriptions until setColor runs setColorContentDescritionTableSet.
        setColorTable();
    }

    protected void setColorPickerSelected() {
        colorSelectAnimation(this.mColorSelectedCursor);
    }

    private void setColorTable() {
        // With a single table, mCurrentTable and mSelectedTable are only ever set to 0, so this
        // branch always shows the cursor.
        if (this.mSelectedItemIndex >= COLOR_ITEM_NUM_MAX || this.mSelectedTable == this.mCurrentTable) {
            this.mColorSelectedCursor.setVisibility(View.VISIBLE);
        } else {
            this.mColorSelectedCursor.setVisibility(View.GONE);
        }
        for (int i = 0; i < COLOR_ITEM_NUM_MAX; i++) {
            GradientDrawable picture = null;
            if (SDK_VERSION > 19) {
                // Layer 0 of the ripple is the colour-circle shape that initView set as content,
                // and recolouring it tints the swatch.
                picture = (GradientDrawable) ((RippleDrawable) this.mColorButtons[i].getChildAt(0).getBackground()).getDrawable(0);
            } else {
                picture = (GradientDrawable) this.mColorButtons[i].getChildAt(0).getBackground();
            }
            picture.setColor(this.mColorTableSet[this.mCurrentTable][i]);
        }
        // Covers all ten buttons, which is why the description table has one entry more than the
        // colour table.
        for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
            this.mColorButtons[j].setContentDescription(this.mColorContentDescritionTableSet[this.mCurrentTable][j]);
        }
    }

    private void setListener() {
        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            if (this.mColorButtons[i] != null) {
                this.mColorButtons[i].setOnKeyListener(this.mColorKeyListener);
                this.mColorButtons[i].setOnTouchListener(this.mColorTouchListener);
                this.mColorButtons[i].setOnFocusChangeListener(this.mColorFocusChangeListener);
                this.mColorButtons[i].setOnHoverListener(this.mColorButtonHoverListener);
            }
        }
    }

    public SpenPenColorView(Context context, String resPath, int color) {
        super(context);
        this.mCustom_imagepath = resPath;
        this.mUtilImage = new SPenUtilImage(context, this.mCustom_imagepath, 1.0f);
        this.mUtilLayout = new SpenUtilLayout(context);
        this.mUtilText = new SPenUtilText(context);
        this.mUtilTypedArray = new SpenUtilTypedArray(context);
        initView();
        setListener();
        setColor(color);
    }

    /**
     * Does nothing; the palette is the same whatever flag is passed.
     */
    public void setMontblancColorPalette(boolean useMontblancColor) {
    }

    public String getColorDescription(int color) {
        return this.mColorDescriptionMap.get(color);
    }

    /**
     * Needs the text utility and both tables; after close they are null and this returns without
     * effect.
     */
    private void setColorContentDescritionTableSet() {
        if (!(this.mUtilText == null || this.mColorContentDescritionTableSet == null || this.mColorTableSetStringName == null)) {
            String string_color_selected = this.mUtilText.setString("pen_string_selected");
            String string_color_not_selected = this.mUtilText.setString("pen_string_not_selected");
            for (int i = 0; i < this.mColorContentDescritionTableSet.length; i++) {
                for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                    // Example: with mSelectedItemIndex 3, button 3 reads "<name> <selected>" and
                    // buttons 0–2 and 4–8 read "<name> <not selected>"; when the custom button (9)
                    // is selected, all nine read not selected.
                    if (j == this.mSelectedItemIndex) {
                        this.mColorContentDescritionTableSet[i][j] = this.mUtilText.setString(this.mColorTableSetStringName[i][j]) + " " + string_color_selected;
                    } else {
                        this.mColorContentDescritionTableSet[i][j] = this.mUtilText.setString(this.mColorTableSetStringName[i][j]) + " " + string_color_not_selected;
                    }
                }
            }
            // The custom button never gets a selected or not-selected suffix, only the name
            // followed by the button word.
            this.mColorContentDescritionTableSet[0][9] = this.mUtilText.setString(this.mColorTableSetStringName[0][9]) + " " + this.mUtilText.setString("pen_string_button");
            for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
                this.mColorButtons[i].setContentDescription(this.mColorContentDescritionTableSet[this.mCurrentTable][i]);
            }
        }
    }

    private void initView() {
        // Relies on the layout's child order: children 0–9 are the buttons, 10 the selected cursor
        // and 11 the focus cursor.
        this.mTotalLayout = (RelativeLayout) this.mUtilLayout.getLayout(COLOR_PALETTE_LAYOUT_VERSION);
        this.mTotalLayout.setBackgroundColor(Color.TRANSPARENT);
        if (SDK_VERSION >= 17) {
            // Forced LTR keeps the margin-and-END_OF cursor placement and the row-edge focus rules
            // the same in RTL locales.
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.mColorButtons = new RelativeLayout[COLOR_BUTTON_MAX];
        this.mColorSelectedCursor = (ImageView) this.mTotalLayout.getChildAt(10);
        this.mColorSelectedCursor.setImageDrawable(this.mUtilImage.setDrawableImg("note_handwriting_setting_color_selected"));
        this.mColorSelectedCursor.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
        this.mColorFocusedCursor = this.mTotalLayout.getChildAt(11);
        for (int i = 0; i < COLOR_BUTTON_MAX; i++) {
            RelativeLayout button = (RelativeLayout) this.mTotalLayout.getChildAt(i);
            // Buttons form two rows of five (0–4 and 5–9); pointing a row end's next-focus at
            // itself stops the D-pad from leaving the row sideways.
            if (i == 0 || i == 5) {
                button.setNextFocusLeftId(button.getId());
            } else if (i == 4 || i == 9) {
                button.setNextFocusRightId(button.getId());
            }
            if (SDK_VERSION > 19) {
                // On API 20 and up the button gets a translucent black ripple (alpha 41) masked to
                // an oval, and its child gets a ripple over either the gradient custom image
                // (button 9) or the colour-circle shape.
                button.setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, new ShapeDrawable(new OvalShape())));
                if (i == COLOR_ITEM_NUM_MAX) {
                    button.getChildAt(0).setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), this.mUtilImage.setDrawableImg(mColorGradientStringPath), null));
                } else {
                    button.getChildAt(0).setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), this.mUtilImage.setDrawableImg("color_circle_shape"), null));
                }
            } else if (i == COLOR_ITEM_NUM_MAX) {
                this.mUtilImage.setViewBackground(button.getChildAt(0), this.mUtilImage.setDrawableImg(mColorGradientStringPath));
            } else {
                this.mUtilImage.setViewBackground(button.getChildAt(0), this.mUtilImage.setDrawableImg("color_circle_shape"));
            }
            this.mColorButtons[i] = button;
        }
        initColorTable();
        addView(this.mTotalLayout);
    }

    public void setColor(int color) {
        int index = -1;
        // Forces full alpha before matching: 0x00FF0000 becomes 0xFFFF0000, so a transparent input
        // can still match an opaque table colour.
        int color2 = color | 0xff000000;
        this.mCurrentColor = color2;
        loop0:
        for (int i = 0; i < COLOR_TABLE_NUM; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                if (color2 == this.mColorTableSet[i][j]) {
                    this.mCurrentTable = i;
                    index = j;
                    if (this.mCurrentTable == 0 && j == 2) {
                        this.mColorSelectedCursor.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        this.mColorSelectedCursor.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                    }
                    break loop0;
                }
            }
        }
        // A color outside the table selects the custom color button
        if (index == -1) {
            setColorSelected(9);
        } else {
            // Only a table match updates mSelectedTable and recolours the swatches; the custom
            // path only moves the cursor.
            setColorSelected(index);
            this.mSelectedTable = this.mCurrentTable;
            setColorTable();
        }
        // Runs on both paths so that the spoken text follows the new selection.
        setColorContentDescritionTableSet();
    }

    private int mSelectedItemIndex = 0;

    private void setColorSelected(int index) {
        // Moves only the selected cursor and never notifies the listener; performColorClick does
        // that.
        this.mSelectedItemIndex = index;
        // Index must be 0 to 9. The cursor copies the button's margins, and off a row start it is
        // also placed END_OF the previous button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mColorButtons[index].getLayoutParams();
        RelativeLayout.LayoutParams focusColorParams = (RelativeLayout.LayoutParams) this.mColorSelectedCursor.getLayoutParams();
        focusColorParams.setMarginStart(layoutParams.getMarginStart());
        focusColorParams.topMargin = layoutParams.topMargin;
        if (index == 0 || index == 5) {
            focusColorParams.removeRule(RelativeLayout.END_OF);
        } else {
            // END_OF the previous button places the cursor next to its sibling; buttons 0 and 5
            // start a row and have no predecessor in it.
            focusColorParams.addRule(RelativeLayout.END_OF, this.mColorButtons[index - 1].getId());
        }
        this.mColorSelectedCursor.setVisibility(View.VISIBLE);
        this.mColorSelectedCursor.setLayoutParams(focusColorParams);
    }

    private void colorSelectAnimation(View colorCurcor) {
        // Grows the cursor from 10% to full size about its centre over 300 ms while it fades in
        // over 200 ms; before layout the size is 0, so the pivot is at the top-left corner.
        Animation s = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, colorCurcor.getWidth() / 2.0f, colorCurcor.getHeight() / 2.0f);
        s.setDuration(300);
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(200);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setInterpolator(new PathInterpolator(0.09f, 0.91f, 0.46f, 1.34f));
        } else {
            LinearInterpolator interpolator = new LinearInterpolator();
            interpolator.getInterpolation(0.09f);
            s.setInterpolator(interpolator);
        }
        // The true argument makes the two animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(s);
        set.addAnimation(a);
        colorCurcor.startAnimation(set);
    }

    /**
     * Finds the clicked view among the buttons by equals. A table button sets the colour and
     * description, moves the cursor and animates it; the custom button (index 9) changes none of
     * these but still reaches the listener with index 9.
     */
    private void performColorClick(View v) {
        Log.d("SpenPenColorView", "performColorClick()");
        v.playSoundEffect(SoundEffectConstants.CLICK);
        for (int i = 0; i < this.mColorButtons.length; i++) {
            if (v.equals(this.mColorButtons[i])) {
                if (i < COLOR_ITEM_NUM_MAX) {
                    this.mSelectedTable = this.mCurrentTable;
                    this.mCurrentColor = this.mColorTableSet[this.mCurrentTable][i];
                    if (this.mColorTableSetStringName != null) {
                        this.mCurrentColorDescrition = this.mUtilText.setString(this.mColorTableSetStringName[this.mCurrentTable][i]);
                    }
                    setColorSelected(i);
                    colorSelectAnimation(this.mColorSelectedCursor);
                }
                if (this.mCurrentTable == 0 && i == 2) {
                    this.mColorSelectedCursor.setColorFilter(EXCEPT_COLOR_SELECTOR, PorterDuff.Mode.SRC_ATOP);
                }
                if (this.mColorChangedListener != null) {
                    this.mColorChangedListener.colorChanged(this.mCurrentColor, i, this.mCurrentColorDescrition);
                }
            }
        }
        // The descriptions are rebuilt even when v matched no button.
        setColorContentDescritionTableSet();
    }

    public void setColorChangeListener(OnColorChangedListener listner) {
        this.mColorChangedListener = listner;
    }

    /**
     * Guarded by mUtilImage, so a second call does nothing. It nulls the tables, buttons and
     * utilities, so no other method may be called afterwards.
     */
    protected void close() {
        if (this.mUtilImage != null) {
            this.mColorTableSet = null;
            this.mColorTableSetStringName = null;
            this.mColorContentDescritionTableSet = null;
            if (this.mColorButtons != null) {
                for (int i = 0; i < this.mColorButtons.length; i++) {
                    // Unbinding each button's drawables before dropping the reference frees their
                    // backgrounds; the whole view is then unbound last.
                    this.mUtilImage.unbindDrawables(this.mColorButtons[i]);
                    this.mColorButtons[i] = null;
                }
                this.mColorButtons = null;
            }
            this.mColorDescriptionMap.clear();
            this.mColorDescriptionMap = null;
            this.mUtilLayout = null;
            this.mUtilText = null;
            this.mUtilTypedArray = null;
            this.mColorChangedListener = null;
            this.mUtilImage.unbindDrawables(this);
            this.mUtilImage = null;
        }
    }
}
