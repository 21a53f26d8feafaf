/*
 * Shows a full-screen translucent dialog where the user builds a color from a hue/saturation wheel
 * (SpenGradientView), a brightness seek bar and up to six recent-color buttons, then reports it on
 * done. The field mHsv holds the selection for every control. The wheel writes hue and saturation,
 * the seek bar writes value, and recent-color clicks and setCurrentColor replace all three. Each
 * of these paths recomputes mCurrentColor and tints the new-color preview. Views are found by
 * child position in an inflated layout, so initView must run before setColorForGradient and
 * setListener, and reInitView repeats that order when the orientation changes. Done, cancel, back,
 * outside touches and dismiss all end in close(), which drops listeners and view references.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.settingui.common.SpenSettingUtilText;
import com.samsung.android.sdk.pen.settingui.common.SpenShowButtonBgObserver;
import com.samsung.android.sdk.pen.settingui.data.SpenColorPickerDataManager;
import com.samsung.android.sdk.pen.settingui.widget.SpenHorizontalScrollView;
import com.samsung.android.sdk.pen.settingui.widget.SpenScrollView;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class is used to implement a color picker dialog.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SpenColorPickerPopup extends Dialog {

    private static String TAG = "SpenColorPickerPopup";
    private static final String COLOR_PICKER_LAYOUT_VERSION = "setting_color_picker_layout";

    private static final String showDialogActionPath = "setting_dialog_action_button";

    /**
     * Values passed to ColorPickerListener.onColorPickerUsage by doneAction: TYPE_RECENT when the
     * last pick came from a recent-color button, TYPE_CUSTOMIZE otherwise.
     */
    private static final int TYPE_CUSTOMIZE = 0;
    private static final int TYPE_RECENT = 1;

    /**
     * Fill for recent-color slots that have no saved color; those slots are also disabled and
     * hidden from accessibility in initColorPalette.
     */
    private static final int DEFAULT_COLOR = 0xFFE6E6E6;

    /**
     * These static sizes are loaded from resources in construct, so every instance shares the
     * values from the most recently constructed dialog's context.
     */
    private static int SEEKBAR_OFFSET;

    private static int TRACK_SEEK_HEIHT;

    /**
     * Number of recent-color buttons read from the layout; initColorPalette takes them as children
     * 1 to 6 of the recent-color layout, so the layout must supply at least this many.
     */
    private static int RECENT_COLOR_BUTTON_MAX = 6;
    private static int RIPPLE_EFFECT_OPACITY;

    private SpenUtilLayout mUtilLayout;

    private Context mContext;
    private int mCurrenLayoutDirection = 0;
    private View mDialogParent = null;

    /**
     * Packed ARGB form of mHsv, recomputed whenever the wheel, seek bar or a recent color changes
     * it; reported to ColorPickerChangedListener on done.
     */
    private int mCurrentColor = 0xFFFFFFFF;
    /**
     * Color passed in at construction; it tints the fixed "current" preview and never changes, so
     * the user can compare it with the new color.
     */
    private final int mOldColor;

    private final int SDK_VERSION = Build.VERSION.SDK_INT;

    private View[] mColorButtons;

    /**
     * Set by a recent-color click and cleared by any manual wheel or seek bar change, so
     * doneAction can report which kind of pick produced the final color.
     */
    private boolean mIsRecentColorSelected = false;

    private ViewGroup totalLayout;
    private RelativeLayout mParentlayout;
    private RelativeLayout pickerRound;
    private RelativeLayout mRecentColorLayout;
    private View pickedColorView;
    /**
     * Selected color as hue (degrees), saturation and value (0 to 1). close() sets it to null, so
     * no method that reads it may run after close.
     */
    private float[] mHsv = new float[3];
    /**
     * Two gradient stops for the seek bar track: black on the left and, in slot 1, the current hue
     * and saturation at full value.
     */
    private int[] mColors;
    private TextView cancelTextView;
    private TextView doneTextView;

    private TextView mCurrentColorTextView;
    private TextView mNewColorTextView;

    private SpenShowButtonBgObserver mSpenSettingObserver;
    private ImageButton mSpuitButtonView;
    private SPenUtilImage mUtilImage;
    private SpenColorPickerDataManager mDataManager;

    private View mColorFocusedCursor; /**< Color indicator for color button focus */
    private GradientDrawable progressDrawable;
    private SeekBar mColorSeekBar;
    private SpenGradientView mGradientView;

    private ColorPickerChangedListener mColorPickerChangedListener;
    private ColorPickerListener mColorPickerListener = null;
    /**
     * Width of the ring drawn around a focused recent-color button; the ring is this much larger
     * on every side than the button.
     */
    private static int COLOR_FOCUS_WHEEL_THICKNESS;
    /**
     * Wheel callback: it replaces hue and saturation and keeps the seek bar's value, so dragging
     * on the wheel never changes brightness.
     */
    private SpenGradientView.ActionListener mColorGradientActionListener = new SpenGradientView.ActionListener() {
        public void onColorSelected(float hue, float sat) {
            mHsv[0] = hue;
            mHsv[1] = sat;
            mCurrentColor = Color.HSVToColor(mHsv);
            // The seek bar track must be recolored because its right end shows the new hue and
            // saturation at full value.
            updateSeekBar(mHsv[0], mHsv[1], mHsv[2]);
            updateNewColor(mCurrentColor);
            mIsRecentColorSelected = false;
        }

        @Override
        public void onCirclePressed() {
            if (null != mColorPickerListener) {
                mColorPickerListener.onColorCirclePressed();
            }
        }
    };

    private View.OnTouchListener mColorSeekBarOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            // Stops enclosing scroll views from taking over a horizontal drag, which would
            // otherwise scroll the dialog instead of moving the brightness thumb.
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // ACTION_DOWN is passed to the bar's own handling here, and claiming it makes this bar
            // the target for the rest of the gesture. Later events return false and fall through
            // to the bar's own touch handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                result = v.onTouchEvent(event);
            }

            return result;
        }

    };
    /**
     * Seek bar callbacks; only value (mHsv[2]) is written here, hue and saturation stay as the
     * wheel left them.
     */
    private SeekBar.OnSeekBarChangeListener mOnColorSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null != mColorPickerListener) {
                mColorPickerListener.onColorSeekBarPressed();
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Maps progress to value, for example progress 127 gives 127 / 255 ≈ 0.498.
                mHsv[2] = progress / 255.0f;
                mCurrentColor = Color.HSVToColor(mHsv);
                // A manual change means the result is reported as TYPE_CUSTOMIZE on done.
                mIsRecentColorSelected = false;
            }
            // Runs even for programmatic changes, such as setProgress in updateSeekBar, so the
            // preview stays in step with mCurrentColor.
            updateNewColor(mCurrentColor);
        }
    };

    /**
     * Moves the shared focus ring onto whichever recent-color or eyedropper button gained focus
     * and hides it when focus leaves.
     */
    private View.OnFocusChangeListener mColorFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (mColorFocusedCursor != null) {
                if (hasFocus) {
                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    RelativeLayout.LayoutParams mColorFocusedCursorParams = (RelativeLayout.LayoutParams) mColorFocusedCursor
                            .getLayoutParams();
                    // The ring is larger than the button by the wheel thickness on each side, so
                    // shifting it up and left by that thickness centers it; for example, with
                    // thickness 3 and a button leftMargin of 50, the ring gets leftMargin 47.
                    mColorFocusedCursorParams.topMargin = mLayoutParams.topMargin - COLOR_FOCUS_WHEEL_THICKNESS;
                    if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        mCurrenLayoutDirection = View.LAYOUT_DIRECTION_RTL;
                        mColorFocusedCursorParams.rightMargin = mLayoutParams.rightMargin
                                - COLOR_FOCUS_WHEEL_THICKNESS;
                        mColorFocusedCursorParams.leftMargin = 0;
                    } else {
                        // Once an RTL button has been seen, the mirrored margin is kept: the
                        // button's left margin is copied to the ring's right margin.
                        if (mCurrenLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            mColorFocusedCursorParams.rightMargin = mLayoutParams.leftMargin
                                    - COLOR_FOCUS_WHEEL_THICKNESS;
                            mColorFocusedCursorParams.leftMargin = 0;
                        } else {
                            mColorFocusedCursorParams.leftMargin = mLayoutParams.leftMargin
                                    - COLOR_FOCUS_WHEEL_THICKNESS;
                            mColorFocusedCursorParams.rightMargin = 0;
                        }
                    }
                    // Rules are kept consistent with initColorPalette so the ring stays in the row
                    // below the recent-color title.
                    mColorFocusedCursorParams.addRule(RelativeLayout.BELOW, R.id.recent_color_title_layout);
                    mColorFocusedCursor.setLayoutParams(mColorFocusedCursorParams);

                    mColorFocusedCursor.setVisibility(View.VISIBLE);
                } else {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Finds which slot was clicked by comparing against mColorButtons, so the slot index is also
     * the index into the data manager's recent list.
     */
    private View.OnClickListener mRecentColorClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
                if (v.equals(mColorButtons[i])) {
                    if (mColorPickerListener != null) {
                        mColorPickerListener.onRecentColorSelected();
                    }
                    // The flag is set before the lookup, so it stays true even when getRecentColor
                    // returns false and the color is left unchanged.
                    mIsRecentColorSelected = true;
                    float[] oldHsv = new float[3];
                    boolean ret = mDataManager.getRecentColor(i, oldHsv);
                    if (ret) {
                        setCurrentColor(oldHsv);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Cancel leaves without notifying any listener and without saving to the recent colors.
     */
    private View.OnClickListener mCancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpenColorPickerPopup.this.dismiss();
            close();
        }
    };

    /**
     * Done reports the color, records usage, saves the color as recent, then dismisses.
     */
    private View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doneAction();
        }
    };

    /**
     * Last orientation seen; the layout listener compares against it so it rebuilds the views only
     * when the orientation actually changes.
     */
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set by setOrientationMode; after that call, orientation changes are applied only through
     * that method and not through layout callbacks. Nothing shown clears it.
     */
    private boolean mDisableOnLayoutChanged = false;
    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {

            // mContext is null after close(), so callbacks still arriving after teardown return
            // early.
            if (mContext == null || mDisableOnLayoutChanged)
                return;

            int orientation = mContext.getResources().getConfiguration().orientation;
            // Layout changes happen often, for example on scroll or resize, so reInitView runs
            // only on a real orientation switch.
            if (orientation != mCurrentOrientation) {
                mCurrentOrientation = orientation;
                Log.d(TAG, "mLayoutChangeListener orientation changed to = " + orientation);

                if (mParentlayout != null) {
                    reInitView();
                }
            }
        }
    };

    /**
     * Tracks whether FLAG_FORCE_NOT_FULLSCREEN is currently set on the window, so add and clear
     * calls stay paired.
     */
    private boolean isFlagAdded = false;
    /**
     * Chooses between the eyedropper button and the last recent-color slot in checkEyedropper. It
     * must be set before show(View) for the choice to take effect.
     */
    private boolean mIsColorPickerSpuitEnabled = true;

    /**
     * Constructor of SpenColorPickerPopup.
     *
     * @param context The context whose theme is to be used to create the
     *            ColorPickerDialog.
     * @param hsvColor A float array of HSV values to set as the initially selected
     *            color.
     */
    public SpenColorPickerPopup(Context context, float[] hsvColor) {
        // The translucent full-screen theme lets mParentlayout's dimmed background cover the
        // screen, with the picker centered on it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // hsvColor must have at least three elements; both this line and construct read indices 0
        // to 2.
        mOldColor = Color.HSVToColor(hsvColor);
        Log.d(TAG, "SpenColorPickerPopup. color=" + mOldColor + " hsv[" + hsvColor[0] + ", " + hsvColor[1] + ", "
                + hsvColor[2] + "]");
        construct(context, hsvColor);
    }

    /**
     * Builds the helpers and views, then applies the initial color. setColorForGradient needs the
     * seek bar and gradient view that initView creates, so the order matters.
     */
    private void construct(Context context, float[] hsvColor) {
        mContext = context;
        mUtilImage = new SPenUtilImage(context, "", 1.0f);
        mUtilLayout = new SpenUtilLayout(context);
        mSpenSettingObserver = new SpenShowButtonBgObserver(mContext, mUtilImage);
        mDataManager = new SpenColorPickerDataManager(mContext);
        mCurrentColor = Color.HSVToColor(hsvColor);
        mCurrentOrientation = context.getResources().getConfiguration().orientation;

        // Resource sizes are read before initView because the seek bar track, the thumb offset and
        // the focus ring are sized from them.
        RIPPLE_EFFECT_OPACITY = mContext.getResources().getInteger(R.integer.common_ripple_effect_opacity);
        SEEKBAR_OFFSET = mContext.getResources()
                .getDimensionPixelSize(R.dimen.color_picker_popup_seekbar_offset);
        TRACK_SEEK_HEIHT = mContext.getResources()
                .getDimensionPixelSize(R.dimen.color_picker_popup_seekbar_track_height);
        COLOR_FOCUS_WHEEL_THICKNESS = mContext.getResources()
                .getDimensionPixelSize(R.dimen.color_picker_popup_color_focus_wheel_thickness);

        initView();
        setContentView(mParentlayout);

        // Copies hsvColor into mHsv and pushes it to the seek bar and wheel.
        setColorForGradient(hsvColor);
        setListener();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Rotations 0 and 180 give an even remainder, so the flag is set in those rotations and
        // cleared in 90 and 270.
        if (display.getRotation() % 2 == 0) {
            if (!isFlagAdded) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                isFlagAdded = true;
            }
        } else {
            if (isFlagAdded) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                isFlagAdded = false;
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window animation style applied to the dialog window.
        getWindow().getAttributes().windowAnimations = R.style.ColorPickerDialogAnimation;
    }

    /**
     * Get the current color selected.
     *
     * @param hsv A float array to set as a variable input argument.
     * @return Whether it is successful to get the current color.
     */
    public boolean getCurrentColor(float[] hsv) {
        // Returns false without writing anything when the array cannot hold three components;
        // otherwise it copies mHsv element by element.
        if (hsv == null || hsv.length < 3) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            hsv[i] = mHsv[i];
        }
        return true;
    }

    /**
     * Set the current color.
     *
     * @param hsv HSV values of the current color.
     */
    public void setCurrentColor(float[] hsv) {
        // Replaces all three HSV components, updates the seek bar and wheel through
        // setColorForGradient, and tints the new-color preview. It uses the same tinting as
        // updateNewColor but without invalidate.
        mCurrentColor = Color.HSVToColor(hsv);
        setColorForGradient(hsv);
        pickedColorView.getBackground().setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returns true without adding anything, so accessibility events from this dialog carry no
        // text gathered from its views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Any touch that reaches the dialog window rather than a child view closes the picker,
        // like cancel, without reporting a color.
        dismiss();
        close();
        return super.onTouchEvent(arg0);
    }

    @SuppressLint("InlinedApi")
    public void show(View parent) {
        // Re-applies the eyedropper choice because setColorPickerSpuitEnable may have been called
        // after the constructor ran initView.
        checkEyedropper();
        show();
        mDialogParent = parent;
        // The parent's layout changes are how orientation switches are detected; close() removes
        // this listener.
        mDialogParent.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private void updateSeekBar(float h, float s, float v) {
        // Converts value to progress; for example, v = 0.5 gives (int) 127.5 = 127.
        mColorSeekBar.setProgress((int) (v * 255.f));
        // Slot 1 is the right end of the track: the same hue and saturation at full value, so h =
        // 0 and s = 1 give opaque red.
        mColors[1] = Color.HSVToColor(new float[] {h, s, 1.0f});
        // mutate() keeps the color change on this drawable and out of any drawable state shared
        // with other users.
        progressDrawable.mutate();
        progressDrawable.setColors(mColors);
        mColorSeekBar.setProgressDrawable(progressDrawable);
    }

    private void updateNewColor(int color) {
        pickedColorView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        pickedColorView.invalidate();
    }

    /**
     * The track is a left-to-right gradient over mColors. The corner radius equals the track
     * height, and the intrinsic height is set to twice that.
     */
    private GradientDrawable initProgressDrawable() {

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        gradientDrawable.setCornerRadius(TRACK_SEEK_HEIHT);
        gradientDrawable.setSize(0, TRACK_SEEK_HEIHT * 2);
        gradientDrawable.setStroke(1, 0xFF8D8D8D);

        return gradientDrawable;
    }

    /**
     * Copies rather than keeps a reference, so later edits by the caller to hsvColor do not change
     * the selection.
     */
    private void setColorForGradient(float[] hsvColor) {
        Log.d(TAG, "setColorForGradient() hsvColor[" + hsvColor[0] + ", " + hsvColor[1] + ", " + hsvColor[2] + "]");

        for (int i = 0; i < 3; i++) {
            mHsv[i] = hsvColor[i];
        }
        updateColorForGradient();
    }

    private void updateColorForGradient() {
        updateSeekBar(mHsv[0], mHsv[1], mHsv[2]);
        // Pushes the full HSV to the wheel; SpenGradientView decides how to place its marker from
        // it.
        mGradientView.updateColor(mHsv);
    }

    private void setListener() {
        // Each listener is attached only if initView produced its view.
        if (cancelTextView != null) {
            cancelTextView.setOnClickListener(mCancelButtonClickListener);
        }
        if (doneTextView != null) {
            doneTextView.setOnClickListener(mDoneButtonClickListener);
        }
        if (mColorSeekBar != null) {
            mColorSeekBar.setOnSeekBarChangeListener(mOnColorSeekBarChangeListener);
        }
        if (mGradientView != null) {
            mGradientView.setActionListener(mColorGradientActionListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {

        // The inflated layout wraps the dialog content; its first child holds the five sections
        // read below by index.
        ViewGroup totalLayoutTemp = (ViewGroup) mUtilLayout
                .getLayout(this.COLOR_PICKER_LAYOUT_VERSION);

        int TOTAL_LAYOUT_WIDTH = mContext.getResources()
                .getDimensionPixelSize(R.dimen.color_picker_popup_width);

        // Child order of totalLayout: 0 preview, 1 wheel, 2 seek bar, 3 recent colors, 4
        // cancel/done buttons. The casts below fail if the layout is reordered.
        totalLayout = (ViewGroup) totalLayoutTemp.getChildAt(0);
        totalLayout.setBackgroundResource(R.drawable.color_picker_dialog_bg_shape);
        totalLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The content is nested in horizontal and vertical scroll views so it stays reachable when
        // the screen is smaller than the dialog.
        SpenHorizontalScrollView hscroll = new SpenHorizontalScrollView(mContext);
        hscroll.addView(totalLayoutTemp);
        hscroll.setScrollBarSize(20);

        SpenScrollView vscroll = new SpenScrollView(mContext);
        vscroll.addView(hscroll);
        vscroll.setScrollBarSize(20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the scroll container in the full-screen parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.alignWithParent = true;
        vscroll.setLayoutParams(params);

        mParentlayout = new RelativeLayout(mContext);
        // Alpha 33 of 255 gives a light black dim over the whole screen behind the picker.
        mParentlayout.setBackgroundColor(Color.argb(33, 0, 0, 0));
        mParentlayout.addView(vscroll);

        RelativeLayout titleLayout = (RelativeLayout) totalLayout.getChildAt(4);

        cancelTextView = (TextView) ((RelativeLayout) titleLayout.getChildAt(0)).getChildAt(0);
        String cancelText = mContext.getResources().getString(R.string.pen_string_cancel).toUpperCase();
        cancelTextView.setText(cancelText);

        doneTextView = (TextView) ((RelativeLayout) titleLayout.getChildAt(1)).getChildAt(0);
        // Spaces are added on both sides of the done label.
        String doneText = " " + mContext.getString(R.string.pen_string_done).toUpperCase() + " ";
        doneTextView.setText(doneText);
        SpenSettingUtilText.setTypeFace(mContext, "/system/fonts/RobotoCondensed-Bold.ttf", cancelTextView,
                doneTextView);

        cancelTextView.setFocusable(true);
        cancelTextView.setContentDescription(mContext.getResources().getString(R.string.pen_string_dialog_cancel) + " " +
                mContext.getResources().getString(R.string.pen_string_button));
        doneTextView.setFocusable(true);
        doneTextView.setContentDescription(mContext.getResources().getString(R.string.pen_string_done) + " " +
                mContext.getResources().getString(R.string.pen_string_button));

        // Button backgrounds with a ripple are added only from Lollipop, where ripples are
        // available.
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            mSpenSettingObserver.addButtonBackground(cancelTextView, showDialogActionPath, Color.BLACK,
                    Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
            mSpenSettingObserver.addButtonBackground(doneTextView, showDialogActionPath, Color.BLACK,
                    Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }

        // Passes the popup width and both buttons to a helper that adjusts their text to fit.
        SpenSettingUtilText.findMinValue(TOTAL_LAYOUT_WIDTH, cancelTextView, doneTextView);

        // picker preview
        RelativeLayout pickerPreview = (RelativeLayout) totalLayout.getChildAt(0);

        // The preview's first child holds the old-color swatch at index 0 and the new-color swatch
        // at index 1.
        LinearLayout firstLayout = (LinearLayout) pickerPreview.getChildAt(0);
        mCurrentColorTextView = (TextView) pickerPreview.getChildAt(1);
        mCurrentColorTextView.setText(mContext.getResources().getString(R.string.pen_string_color_current));
        mCurrentColorTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mNewColorTextView = (TextView) pickerPreview.getChildAt(2);
        mNewColorTextView.setText(mContext.getResources().getString(R.string.pen_string_color_new));
        mNewColorTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        View oldColor = firstLayout.getChildAt(0);

        pickedColorView = firstLayout.getChildAt(1);
        // In RTL the swatches swap background drawables so their shapes match their mirrored
        // positions.
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            oldColor.setBackgroundResource(R.drawable.note_color_picker_new_color_preview_bg);
            pickedColorView.setBackgroundResource(R.drawable.note_color_picker_current_color_preview_bg);
        }
        // The swatches are tinted with SRC_ATOP so the color fills the shape drawn by the
        // background.
        oldColor.getBackground().setColorFilter(mOldColor, PorterDuff.Mode.SRC_ATOP);
        pickedColorView.getBackground().setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_ATOP);

        // picker round
        pickerRound = (RelativeLayout) ((RelativeLayout) totalLayout.getChildAt(1)).getChildAt(0);
        pickerRound.setSoundEffectsEnabled(true);
        pickerRound.setContentDescription(
                mContext.getResources().getString(R.string.pen_string_select_color) + " " +
                        mContext.getResources().getString(R.string.pen_string_color_double_tap_to_apply));

        // The wheel radius is half the section's width from its layout params, so that width must
        // be a fixed pixel size for the radius to be positive.
        int mRadius = totalLayout.getChildAt(1).getLayoutParams().width / 2;
        mGradientView = new SpenGradientView(mContext, mRadius);
        pickerRound.addView(mGradientView);

        // The marker container is forced to LTR so its position maps to wheel coordinates in the
        // same way whatever the locale.
        FrameLayout pickerPoint = (FrameLayout) pickerRound.getChildAt(0);
        if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pickerPoint.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // picker color seek bar
        initColorSeekBar();

        // Init color palette
        initColorPalette();

        // Init Eyedropper
        checkEyedropper();

        if (SDK_VERSION >= Build.VERSION_CODES.O) {
            totalLayout.setFocusable(View.NOT_FOCUSABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initColorSeekBar() {
        // Child 0 is a clickable label carrying the accessibility description; child 1 is the seek
        // bar itself.
        ViewGroup colorSeekBarLayout = (ViewGroup) totalLayout.getChildAt(2);
        View color = colorSeekBarLayout.getChildAt(0);
        color.setContentDescription(
                mContext.getResources().getString(R.string.pen_string_select_color) + " " +
                        mContext.getResources().getString(R.string.pen_string_color_double_tap_to_apply));
        color.setClickable(true);
        color.setFocusable(false);

        mColorSeekBar = (SeekBar) colorSeekBarLayout.getChildAt(1);

        // setSplitTrack is called by reflection; where the method is missing or the call fails,
        // the stack trace is printed and setup continues.
        try {
            Method setSplitTrack = AbsSeekBar.class.getMethod("setSplitTrack", boolean.class);

            try {
                setSplitTrack.invoke(mColorSeekBar, false);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Starts as black to white; updateSeekBar replaces slot 1 with the current hue at full
        // value.
        mColors = new int[] {
                0xFF000000, 0xFFFFFFFF
        };

        progressDrawable = initProgressDrawable();

        mUtilImage.setViewBackground(mColorSeekBar, null);

        mColorSeekBar.setProgressDrawable(progressDrawable);
        mColorSeekBar.setThumb(mContext.getDrawable(R.drawable.color_picker_point_circle_2));
        // The thumb offset comes from a dimension resource so the thumb lines up with the ends of
        // the track.
        mColorSeekBar.setThumbOffset(SEEKBAR_OFFSET);
        // Must be attached together with the change listener; the touch listener only claims the
        // gesture, while progress updates come through OnSeekBarChangeListener.
        mColorSeekBar.setOnTouchListener(mColorSeekBarOnTouchListener);
        mColorSeekBar.setBackground(
                new RippleDrawable(
                        mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0)), null, null));
        mColorSeekBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void initColorPalette() {
        // Child 0 of this layout is the title row; children 1 to 6 are the recent-color buttons.
        mRecentColorLayout = (RelativeLayout) totalLayout.getChildAt(3);
        mColorFocusedCursor = new View(mContext);
        // The focus ring is the button size plus twice the ring thickness in each direction,
        // matching the margin shift in mColorFocusChangeListener.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mRecentColorLayout.getChildAt(1).getLayoutParams().width + COLOR_FOCUS_WHEEL_THICKNESS * 2,
                mRecentColorLayout.getChildAt(1).getLayoutParams().height + COLOR_FOCUS_WHEEL_THICKNESS * 2);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.recent_color_title_layout);
        mColorFocusedCursor.setLayoutParams(layoutParams);
        mColorFocusedCursor.setBackgroundResource(R.drawable.snote_popup_color_picker_focused);
        mColorFocusedCursor.setVisibility(View.GONE);
        mRecentColorLayout.addView(mColorFocusedCursor);

        final TextView recentColorTitle = (TextView) mRecentColorLayout.findViewById(R.id.recent_color_title);
        recentColorTitle.setText(mContext.getResources().getString(R.string.pen_string_recent_color));
        recentColorTitle.setSingleLine(true);
        recentColorTitle.setAllCaps(true);
        recentColorTitle.setContentDescription(
                mContext.getResources().getString(R.string.pen_string_recent_color) + ", " +
                        mContext.getResources().getString(R.string.pen_string_header));
        SpenSettingUtilText.findMinValue(
                mContext.getResources()
                        .getDimensionPixelSize(R.dimen.color_picker_popup_recent_color_text_width),
                recentColorTitle);
        SpenSettingUtilText.setTypeFace(mContext, "/system/fonts/RobotoCondensed-Bold.ttf", recentColorTitle);
        mRecentColorLayout.setVisibility(View.VISIBLE);

        // Stored colors fill slots in order; if fewer than six are saved, the remaining slots stay
        // disabled placeholders.
        mColorButtons = new View[RECENT_COLOR_BUTTON_MAX];
        ArrayList<Integer> colorList = mDataManager.loadRecentColors();
        for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
            final View colorButton = mRecentColorLayout.getChildAt(i + 1);
            colorButton.setBackground(
                    new RippleDrawable(
                            mUtilImage.getColorStateList(Color.argb(61, 0, 0, 0)),
                            mUtilImage.setDrawableImg("color_circle_shape"), null));
            // Layer 0 of the ripple is the circle shape, tinted with the stored color.
            GradientDrawable mGradient = (GradientDrawable) ((RippleDrawable) colorButton.getBackground())
                    .getDrawable(0);
            // Only slots holding a saved color get click and focus listeners.
            if (i < colorList.size()) {
                mGradient.setColor(colorList.get(i));
                colorButton.setOnClickListener(mRecentColorClickListener);
                colorButton.setFocusable(true);
                colorButton.setOnFocusChangeListener(mColorFocusChangeListener);
                colorButton.setContentDescription(
                        mContext.getResources().getString(R.string.pen_string_color) + " " +
                                mContext.getResources().getString(R.string.pen_string_color_double_tap_to_apply));
            } else {
                mGradient.setColor(DEFAULT_COLOR);
                colorButton.setEnabled(false);
                colorButton.setFocusable(false);
                colorButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            mColorButtons[i] = colorButton;
        }

        // The eyedropper shares a circle background with the recent buttons but has a fixed fill.
        mSpuitButtonView = (ImageButton) mRecentColorLayout.findViewById(R.id.color_picker_spuitBtn_view);
        mSpuitButtonView.setBackground(
                new RippleDrawable(
                        mUtilImage.getColorStateList(Color.argb(61, 0, 0, 0)),
                        mUtilImage.setDrawableImg("color_circle_shape"), null));
        GradientDrawable mGradient = (GradientDrawable) ((RippleDrawable) mSpuitButtonView.getBackground())
                .getDrawable(0);
        mGradient.setColor(0xFFFAFAFA); // default color
        mSpuitButtonView.setFocusable(true);
        mSpuitButtonView.setContentDescription(
                mContext.getResources().getString(R.string.pen_string_color_spuit_voice_assistant));
        mSpuitButtonView.setOnFocusChangeListener(mColorFocusChangeListener);
        mSpuitButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing and the dialog stays open.
                if (mColorPickerListener != null) {
                    mColorPickerListener.onColorPickerSpuit();
                    dismiss();
                    close();
                }
            }
        });
        mUtilImage.setSprImageViewDrawable(mSpuitButtonView, "drawing_color_setting_ic_spoid");
    }

    /**
     * Returns the index of the recent-color button that has focus, or -1 if none does or the
     * buttons are gone.
     */
    private int getFocusedRecentColorIndex() {
        for (int i = 0; mColorButtons != null && i < mColorButtons.length; i++) {
            View button = mColorButtons[i];
            if (null != button && button.hasFocus()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Releases everything this dialog holds. The main block depends on mUtilImage and sets it to
     * null at the end, so a second call only repeats the parent-listener check.
     */
    protected void close() {
        Log.d(TAG, "Color picker close!");
        if (mDialogParent != null) {
            mDialogParent.removeOnLayoutChangeListener(mLayoutChangeListener);
            mDialogParent = null;
        }
        if (mUtilImage != null) {
            // Clearing mContext also makes the layout-change listener return early from now on.
            mContext = null;

            // Undoes the not-fullscreen flag this class set, so the window flags are left as
            // before.
            if (isFlagAdded) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                isFlagAdded = false;
            }

            if (mSpenSettingObserver != null) {
                mSpenSettingObserver.close();
                mSpenSettingObserver = null;
            }
            if (null != mColorFocusChangeListener) {
                mColorFocusChangeListener = null;
            }
            if (null != mCancelButtonClickListener) {
                mCancelButtonClickListener = null;
            }
            if (null != mDoneButtonClickListener) {
                mDoneButtonClickListener = null;
            }
            if (null != mColorPickerChangedListener) {
                mColorPickerChangedListener = null;
            }
            if (null != mColorPickerListener) {
                mColorPickerListener = null;
            }
            if (null != mRecentColorClickListener) {
                mRecentColorClickListener = null;
            }
            if (null != mColorSeekBarOnTouchListener) {
                mColorSeekBarOnTouchListener = null;
            }
            if (null != mOnColorSeekBarChangeListener) {
                mOnColorSeekBarChangeListener = null;
            }
            if (null != mColorGradientActionListener) {
                mColorGradientActionListener = null;
            }

            // Each view is passed to the helper's unbindDrawables before its reference is dropped.
            mUtilImage.unbindDrawables(mSpuitButtonView);
            mSpuitButtonView = null;

            mUtilImage.unbindDrawables(pickedColorView);
            pickedColorView = null;

            mUtilImage.unbindDrawables(cancelTextView);
            cancelTextView = null;

            mUtilImage.unbindDrawables(doneTextView);
            doneTextView = null;

            mUtilImage.unbindDrawables(mRecentColorLayout);
            mRecentColorLayout = null;

            mUtilImage.unbindDrawables(pickerRound);
            pickerRound = null;

            mUtilImage.unbindDrawables(totalLayout);
            totalLayout = null;

            mUtilImage.unbindDrawables(mParentlayout);
            mParentlayout = null;
            // The wheel's callback is detached before close so it no longer calls into this
            // dialog.
            if (mGradientView != null) {
                mGradientView.setActionListener(null);
                mGradientView.close();
                mGradientView = null;
            }
            if (mColorButtons != null) {
                for (int i = 0; i < mColorButtons.length; i++) {
                    mUtilImage.unbindDrawables(mColorButtons[i]);
                    mColorButtons[i] = null;
                }
                mColorButtons = null;
            }

            progressDrawable = null;

            mColorFocusedCursor = null;

            mColors = null;

            mHsv = null;

            // The data manager is closed after any save in doneAction, which runs before dismiss.
            mDataManager.close();
            mDataManager = null;

            mUtilLayout = null;

            mUtilImage = null;
        }
    }

    /**
     * Set function for colorPickerListener
     *
     * @param listener The listener to be notified of color picker actions.
     */
    public void setColorPickerListener(ColorPickerListener listener) {
        mColorPickerListener = listener;
    }

    /**
     * Receives the final color in doneAction; cancel and outside touches never call it.
     */
    public void setColorPickerChangeListener(ColorPickerChangedListener mListener) {
        mColorPickerChangedListener = mListener;
    }

    /**
     * Only true has an effect: it clears the not-fullscreen flag. False leaves the window as it
     * is.
     */
    public void setFullscreenModeEnabled(boolean Enable) {
        Log.d(TAG, "setFullscreenModeEnabled=" + Enable);
        if (Enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            isFlagAdded = false;
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss path, including the calls inside doneAction and the cancel listener, runs
        // close() here.
        super.dismiss();
        Log.d(TAG, "dismiss");
        close();
    }

    @Override
    public void onBackPressed() {
        // The super call dismisses the dialog, which already runs close() through dismiss().
        super.onBackPressed();
        close();
    }

    public void setOrientationMode(int orientation) {
        Log.d(TAG, "setOrientationMode = " + orientation);
        // Switches off layout-driven rebuilds so this call sets the orientation on its own.
        mDisableOnLayoutChanged = true;
        mCurrentOrientation = orientation;
        reInitView();
        mParentlayout.invalidate();
        Handler handler = new Handler();
        // The window flag change is posted to the calling thread's looper, so it runs after the
        // rebuild and current layout pass. Portrait gets the not-fullscreen flag, other
        // orientations have it cleared.
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isFlagAdded) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        isFlagAdded = true;
                        Log.d(TAG, "setOrientationMode - isFlagAdded=" + isFlagAdded);
                    }
                } else {
                    if (isFlagAdded) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        isFlagAdded = false;
                        Log.d(TAG, "setOrientationMode - isFlagAdded=" + isFlagAdded);
                    }
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        });
    }

    public void setColorPickerSpuitEnable(boolean enable) {
        mIsColorPickerSpuitEnabled = enable;
    }

    public void apply() {
        doneAction();
    }

    /**
     * Fills a flat Float list from the data manager. Its layout per color depends on
     * SpenColorPickerDataManager.getRecentColors.
     */
    public ArrayList<Float> getRecentlyUsedColors() {
        ArrayList<Float> hsvList = new ArrayList<Float>();
        mDataManager.getRecentColors(hsvList);
        return hsvList;
    }

    private void doneAction() {
        if (null != mColorPickerChangedListener) {
            // Saturation above 1 is clamped before reporting. This clamp runs only when a change
            // listener is set, and the same array is then saved as a recent color.
            if (mHsv[1] > 1f) {
                Log.d(TAG, "HSV is wrong. current=" + mHsv[1] + " change=1");
                mHsv[1] = 1f;
            }
            mColorPickerChangedListener.onColorChanged(mCurrentColor, mHsv);
        }
        if (null != mColorPickerListener) {
            // The flag is cleared after reporting so a later done without a recent pick counts as
            // TYPE_CUSTOMIZE.
            if (mIsRecentColorSelected) {
                mColorPickerListener.onColorPickerUsage(TYPE_RECENT);
            } else {
                mColorPickerListener.onColorPickerUsage(TYPE_CUSTOMIZE);
            }
            mIsRecentColorSelected = false;
        }
        // Saved before dismiss, because dismiss runs close(), which closes the data manager and
        // sets mHsv to null.
        mDataManager.saveRecentColors(mHsv);
        dismiss();
        close();
    }

    private void reInitView() {
        // Focus is read from the old views before they are replaced, so it can be restored onto
        // the rebuilt ones.
        boolean isTextFocus = doneTextView.isFocused();
        int colorBtnFocused = getFocusedRecentColorIndex();

        // Rebuilds from a fresh inflation and re-attaches listeners, then reapplies the kept mHsv,
        // so the selection survives the rotation.
        mParentlayout.removeAllViews();
        initView();
        setContentView(mParentlayout);
        setListener();

        setColorForGradient(mHsv);

        // Done focus takes priority; otherwise the recent-color button at the same index gets
        // focus back.
        if (isTextFocus) {
            doneTextView.requestFocus();
        }

        if (!isTextFocus && colorBtnFocused != -1) {
            mColorButtons[colorBtnFocused].requestFocus();
        }
    }

    private void checkEyedropper() {
        // The eyedropper and the last recent-color slot are alternatives: exactly one of the two
        // is made visible.
        if (mIsColorPickerSpuitEnabled) {
            View lastView = mRecentColorLayout.findViewById(R.id.color_picker_recent_color_last);
            lastView.setVisibility(View.GONE);
            mSpuitButtonView.setVisibility(View.VISIBLE);
        } else {
            View lastView = mRecentColorLayout.findViewById(R.id.color_picker_recent_color_last);
            lastView.setVisibility(View.VISIBLE);
            mSpuitButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * This interface is used to notify when the color is applied.
     */
    public interface ColorPickerChangedListener {
        /**
         * Called with the new color.
         *
         * @param newColor The new color.
         * @param hsv The new color as HSV values.
         */
        void onColorChanged(int newColor, float[] hsv);
    }

    /**
     * This interface is used to notify user actions in the color picker dialog.
     */
    public interface ColorPickerListener {
        /**
         * If the colorSeekBar is pressed, this method is called.
         */
        void onColorSeekBarPressed();

        /**
         * If the colorCircle is pressed, this method is called.
         */
        void onColorCirclePressed();

        /**
         * Called when a recent color is selected.
         */
        void onColorPickerUsage(int type);

        /**
         * If the spuit is clicked, the method is called.
         */
        void onColorPickerSpuit();

        /**
         * Called when a recent color button is clicked.
         */
        void onRecentColorSelected();
    }
}
