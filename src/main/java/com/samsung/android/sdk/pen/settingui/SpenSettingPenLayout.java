package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.settingui.common.SpenTitleLayout;
import com.samsung.android.sdk.pen.settingui.data.SpenPenColorPolicy;
import com.samsung.android.sdk.pen.settingui.data.SpenPenSizePolicy;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;
import com.samsung.android.sdk.pen.settingui.widget.SpenHorizontalScrollView;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends SpenSettingBaseLayout {

    private final static String TAG = "SpenSettingPenLayout";
    private final int COLOR_PICKER_ITEM = 9;
    private final static String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";

    private Context mPenContext;

    private DisplayMetrics localDisplayMetrics;

    private RelativeLayout mTotalLayout;
    private SpenHorizontalScrollView mTotalLayoutScrollView;
    private SpenTitleLayout mTitleLayout;
    private LinearLayout mBodyLayout;
    private SpenPenTypeLayout mPenTypeHorizontalLayout;
    private HorizontalScrollView mPenTypeHorizontalScrollView;
    private SpenPenSizeView mSizeView;

    private SpenPenColorView mColorPaletteView;

    private boolean mBgTransparent = false;
    /**
     * -1 means no orientation has been reported yet.
     */
    private int mCurrentOrientation = -1;
    private SpenUtilLayout mLayoutUtil;

    private SpenSettingPenDataManager mDataManager;

    private ViewListener mVisibilityListener = null;
    private SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    private GSIMLoggingListener mGSIMLoggingListener = null;
    private SpenColorPickerPopup mColorPickerPopup;

    @Deprecated
    public static final int VIEW_MODE_NORMAL = 0;

    /**
     * @deprecated No longer provide this constant.
     */
    @Deprecated
    public static final int VIEW_MODE_EXTENSION = 2;

    /**
     * @deprecated No longer provide this constant.
     */
    @Deprecated
    public static final int VIEW_MODE_FAVORITE = 12;

    private int mViewMode = VIEW_MODE_NORMAL;

    private boolean mFullscreenModeEnabled = false;

    /**
     * Order matters here. The data manager must exist before calculateCanvasSize(), which also
     * fills localDisplayMetrics; initView() logs those metrics, so it must run after.
     * setListener() comes last because it wires the views that initView() creates. The listener
     * fields are already set by their initializers once super(context) returns.
     */
    private void construct(Context context, String infoName, RelativeLayout canvasLayout) {
        Log.d(TAG, "construct");
        mBgTransparent = false;
        mLayoutUtil = new SpenUtilLayout(context);
        mPenContext = context;
        mDataManager = new SpenSettingPenDataManager(context);

        super.setDataManager(mDataManager);
        setCanvasSize(calculateCanvasSize());
        initView(infoName, canvasLayout);
        setListener();
        Log.d(TAG, "language: " + Locale.getDefault().getLanguage() + "&" + Locale.getDefault().getCountry());
    }

    private void totalLayout() {
        int TOTAL_LAYOUT_WIDTH = getResources().getDimensionPixelSize(R.dimen.common_total_layout_width);
        int TOTAL_HORIZONTAL_SCROLL_SIZE = getResources().
                getInteger(R.integer.handwriting_total_horizontal_scroll_size);

        // Setting Total Layout View
        RelativeLayout.LayoutParams totalLayoutParams = new RelativeLayout.LayoutParams(TOTAL_LAYOUT_WIDTH, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The width is fixed by the dimension resource.
        setLayoutParams(totalLayoutParams);

        // Create Total Layout
        mTotalLayout = (RelativeLayout) mLayoutUtil.getLayout("setting_pen_layout");
        setConsumedListener(mTotalLayout);

        // Create Total Title
        mTitleLayout = (SpenTitleLayout) mTotalLayout.findViewById(R.id.setting_pen_title_layout);
        mTitleLayout.setCloseBgObserver(null);

        // ScrollView
        ScrollView scrollView = (ScrollView) mTotalLayout.findViewById(R.id.setting_pen_body_scroll_view);

        // Create Body Layout
        bodyLayout();
        // bodyLayout() has to run before this line, since it is what assigns mBodyLayout.
        scrollView.addView(mBodyLayout);

        mTotalLayoutScrollView = new SpenHorizontalScrollView(mPenContext);
        RelativeLayout.LayoutParams totalLayoutScrollViewParams
                = new RelativeLayout.LayoutParams(TOTAL_LAYOUT_WIDTH, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTotalLayoutScrollView.setLayoutParams(totalLayoutScrollViewParams);

        mTotalLayoutScrollView.setScrollBarSize(TOTAL_HORIZONTAL_SCROLL_SIZE);
        mTotalLayoutScrollView.addView(mTotalLayout);

        mTotalLayoutScrollView.setFocusable(false);
        addView(mTotalLayoutScrollView);
    }

    private void bodyLayout() {
        // mBodyLayout must be assigned before penTypeLayout(), which looks up the pen type scroll
        // view inside it.
        mBodyLayout = (LinearLayout) mLayoutUtil.getLayout("setting_pen_body_layout");
        // Create Pen Type Layout
        penTypeLayout();
        // Pen Size View
        RelativeLayout sizeLayout = (RelativeLayout) mBodyLayout.findViewById(R.id.setting_pen_pen_size_layout);
        sizeLayout.addView(mSizeView);
        // Pen Color Palette View
        mColorPaletteView = new SpenPenColorView(mPenContext, "", 0);
        mBodyLayout.addView(mColorPaletteView);
        Configuration config = getResources().getConfiguration();
        // Fix mColorPaletteView directionality if palette is changed (RTL, LTR).
        if (Build.VERSION.SDK_INT >= 17) {
            // RTL is forced only on API 17 and up, where layout direction exists. LTR is left at
            // the view default.
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                mColorPaletteView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
        // When the window regains focus, the size preview is refreshed from the current pen.
        if (hasFocus && mSizeView != null) {
            if (getCurrentInfo() != null) {
                mSizeView.setPenInfo(getCurrentInfo());
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // A null context means construction has not finished or close() has run, so only the base
        // handling is done.
        if (mPenContext == null) {
            super.onVisibilityChanged(changedView, visibility);
            return;
        }

        // The catch covers the pen type or title layout being absent. The visibility listener is
        // always notified before the pen focus is updated.
        try {
            Log.d(TAG, "visibility change  view:  " + visibility);
            if (changedView == this && mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(visibility);
            }
            if (changedView == this && visibility == VISIBLE) {
                mPenTypeHorizontalLayout.updatePenFocus(mTitleLayout.getCloseButtonId());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Sets the screen orientation of the application that has initiated the color picker dialog.
     *
     * @param orientation Orientation of the display.
     */
    public void setOrientation(int orientation) {

        Log.d(TAG, "setOrientation=" + orientation);
        // Toggling INVISIBLE then VISIBLE while shown re-runs the visibility path: the color spoid
        // is hidden and pen focus is restored. This only happens when the orientation really
        // changes, and it happens before mCurrentOrientation is updated.
        if (getVisibility() == VISIBLE && mCurrentOrientation != orientation) {
            setVisibility(INVISIBLE);
            setVisibility(VISIBLE);
        }
        mCurrentOrientation = orientation;
        // Only a popup that is showing gets the new orientation. A popup opened later picks it up
        // in showDialog().
        if (mColorPickerPopup != null && mColorPickerPopup.isShowing()) {
            mColorPickerPopup.setOrientationMode(mCurrentOrientation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // must implement function to designate parent's touch event use.
        return super.onTouchEvent(event);
    }

    /**
     * An empty string means no preference pen is pending for setPenList().
     */
    private String mStartUpPreferencePenName = "";

    /**
     * It is pen select view
     * contains the following items:
     * <pre>
     * - Header title view with title and close button.
     * - Pen list view, which contains only pen view list.
     * - Pen Size view, which contains pen size set.
     * - Pen color view, which contains pen color set.
     * </pre>
     *
     * @param context The context of the application.
     * @param infoPath Custom image path. It is not used.
     * @param relativeLayout ViewGroup, which is {@link SpenSettingPenLayout}'s parent.
     */
    public SpenSettingPenLayout(Context context, String infoPath, RelativeLayout relativeLayout) {
        super(context);
        construct(context, infoPath, relativeLayout);
    }

    /**
     * It is pen select view
     * contains the following items:
     * <pre>
     * - Header title view with title and close button.
     * - Pen list view, which contains only pen view list.
     * - Pen Size view, which contains pen size set.
     * - Pen color view, which contains pen color set.
     * </pre>
     *
     * @param context The context of the application.
     * @param infoPath Custom image path. It is not used.
     * @param canvasLayout ViewGroup, which is {@link SpenSettingPenLayout}'s parent.
     * @param optionflag no longer used. Put in parameters to distinguish from other similar Constructor.
     */
    public SpenSettingPenLayout(Context context, String infoPath, RelativeLayout canvasLayout, int optionflag) {
        super(context);
        construct(context, infoPath, canvasLayout);
    }

    /**
     * It is pen select view
     * contains the following items:
     * <pre>
     * - Header title view with title and close button.
     * - Pen list view, which contains only pen view list.
     * - Pen Size view, which contains pen size set.
     * - Pen color view, which contains pen color set.
     * </pre>
     *
     * @param context The context of the application.
     * @param infoPath Custom image path. It is not used.
     * @param relativeLayout ViewGroup, which is {@link SpenSettingPenLayout}'s parent.
     * @param ratioOfScreen This is ratio of {@link SpenSettingPenLayout}'s width size for screen width size. It is not used.
     *
     * @deprecated It is same with SpenSettingPenLayout(Context, String, RelativeLayout)
     * @see SpenSettingPenLayout#SpenSettingPenLayout(Context, String, RelativeLayout)
     */
    @Deprecated
    public SpenSettingPenLayout(Context context, String infoPath, RelativeLayout relativeLayout, float ratioOfScreen) {
        super(context);
        construct(context, infoPath, relativeLayout);
    }

    /**
     * Closes the view and cleans up resources used. <br>
     * This method  must be called in order to release resources.
     * If you call it, You must create SpenSettingLayout again (ex: onResume()).
     */
    @Override
    public void close() {
        Log.d(TAG, "close");
        SPenUtilImage drawableImg = new SPenUtilImage(mPenContext, "", 1.0f);
        mBgTransparent = false;

        // Preferences are saved before the data manager is closed and dropped, because
        // savePreferences() reads from it. After close() most methods dereference the nulled
        // fields, so a new instance is required.
        savePreferences();

        mDataManager.close();
        mDataManager = null;

        if (mSizeView != null) {
            mSizeView.close();
            mSizeView = null;
        }

        if (mPenTypeHorizontalLayout != null) {
            mPenTypeHorizontalLayout.close();
            mPenTypeHorizontalLayout = null;
        }

        if (mColorPaletteView != null) {
            mColorPaletteView.close();
            drawableImg.unbindDrawables(mColorPaletteView);
            mColorPaletteView = null;
        }
        mCloseButtonListener = null;
        mOnColorPaletteChangeListener = null;
        mSizeChangedListener = null;
        mSpuitVisibilityListener = null;

        drawableImg.unbindDrawables(mColorPaletteView);
        mColorPaletteView = null;

        mTitleLayout.close();
        mTitleLayout = null;
        drawableImg.unbindDrawables(mBodyLayout);
        mBodyLayout = null;
        drawableImg.unbindDrawables(mTotalLayout);
        mTotalLayout = null;

        mPenTypeHorizontalScrollView = null;

        mVisibilityListener = null;
        mGSIMLoggingListener = null;
        mTotalLayoutScrollView = null;
        drawableImg.unbindDrawables(this);
        drawableImg.close();
        mLayoutUtil = null;
        if (mColorPickerPopup != null && mColorPickerPopup.isShowing()) {
            try {
                mColorPickerPopup.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss error");
            }
            mColorPickerPopup.close();
            mColorPickerPopup = null;
        }
        super.close();
        // mPenContext is cleared last. onVisibilityChanged() checks it to skip its own handling
        // once the view is closed.
        mPenContext = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(String infoPath, RelativeLayout canvasLayout) {
        super.initView(canvasLayout);

        mDataManager.loadPenInfoPreferences(false);

        // The size view must be created before totalLayout(), because bodyLayout() adds mSizeView
        // to the size container and cannot add a null child. The preferences are loaded first so
        // the size view starts from the stored pen data.
        mSizeView = new SpenPenSizeView(mPenContext, mDataManager);

        totalLayout();

        isPenImageChanged = false;

        setVisibility(View.GONE);

        Log.i(TAG, "initView density = " + localDisplayMetrics.density);
        Log.i(TAG, "initView densityDpi = " + localDisplayMetrics.densityDpi);
        Log.i(TAG, "initView widthPixels = " + localDisplayMetrics.widthPixels);
        Log.i(TAG, "initView heightPixels = " + localDisplayMetrics.heightPixels);
    }

    /**
     * Loads the settings saved previously from the application's Preferences.
     *
     * If the saved pen is not valid in the current view, the default pen is selected.
     */
    @Override
    public void loadPreferences() {

        if (!mDataManager.isInitialized() || getCurrentInfo() == null
                || mPenTypeHorizontalLayout == null) return;

        String currentPenName = mDataManager.getCurrentPenNameInPreferences(false);
        // A stored pen that is not in the current list is kept in mStartUpPreferencePenName, so a
        // later setPenList() can select it if the new list contains it. Until then the default pen
        // is used.
        if (!mPenTypeHorizontalLayout.isValidPen(currentPenName))  {
            mStartUpPreferencePenName = currentPenName;
            mDataManager.clearCurrentPenNameInPreferences();
            currentPenName = getDefaultPenInfo().name;
        }
        Log.i(TAG, "loadPreference: " + currentPenName);

        penSelection(currentPenName);

        // The stored pen info is cleared only after the selection has applied it.
        mDataManager.clearCurrentPenInfoInPreferences();
    }

    /**
     * Stores the current settings in the application's Preferences.
     */
    @Override
    public void savePreferences() {
        if (!mDataManager.isInitialized() || getCurrentInfo() == null)  return;

        mDataManager.savePenInfoPreference(getCurrentInfo().name);
    }

    private void setListener() {
        if (mTitleLayout != null) {
            mTitleLayout.setOnCloseClickListener(mCloseButtonListener);
        }
        if (mSizeView != null) {
            mSizeView.setActionListener(mSizeChangedListener);
        }
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorChangeListener(mOnColorPaletteChangeListener);
        }
    }

    SpenPenColorView.OnColorChangedListener mOnColorPaletteChangeListener = new SpenPenColorView.OnColorChangedListener() {
        public void colorChanged(int color, int item, String message) {
            Log.d(TAG, "colorChanged() - color : " + color + " [" + message + "] + Pen=" + getCurrentInfo().name);
            
            // Palette changes are ignored when the current pen is not known to the data manager,
            // is not the selected index, has no created plug-in, or is the magic pen.
            int penIndex = mDataManager.getPenIndex(getCurrentInfo().name);
            if (penIndex == -1 || getCurrentPenNameIndex() != penIndex
                    || mDataManager.isNotCreatedPenPlugIn(penIndex)
                    || penIndex == mDataManager.getPenIndex(MAGIC_PEN_NAME)) {
                return;
            }
            // Palette item COLOR_PICKER_ITEM opens the color picker popup instead of applying a
            // color.
            if (item == COLOR_PICKER_ITEM) {
                if (mGSIMLoggingListener != null) {
                    mGSIMLoggingListener.onColorPickerSelected();
                }
                showDialog();
            } else {
                SpenSettingPenInfo info = getViewPenSettingInfo();
                if (info != null) {
                    // Pens with an alpha value keep the alpha of their current color; only the RGB
                    // part comes from the palette.
                    color = getNewCurrentPenColor(color);

                    updateCurrentPenColor(color, false, null);
                    info.color = getCurrentInfo().color;
                    mSizeView.setPenInfo(info);
                    updateViewPenSettingInfo(info);
                }
            }
            // The spoid always receives an opaque color. For example, 0x80FF0000 becomes
            // 0xFFFF0000.
            setColorInColorSpoid(getCurrentInfo().color | 0xFF000000);
            requestLayout();
        }
    };
    private SpenPenSizeView.ActionListener mSizeChangedListener = new SpenPenSizeView.ActionListener() {
        @Override
        public void onSizeChanged(int size, int sizeLevel) {
            Log.d(TAG, "mSizeChangedListener - onSizeChanged() " + "size=" + size + "sizeLevel=" + sizeLevel);
            // The current info is updated first, then the same size and level are copied into the
            // canvas view's info.
            SpenSettingPenInfo info = getCurrentInfo();
            info.size = size;
            info.sizeLevel = sizeLevel;
            setInfo(info);
            info = getViewPenSettingInfo();
            if (info != null) {
                info.size = getCurrentInfo().size;
                info.sizeLevel = getCurrentInfo().sizeLevel;
                updateViewPenSettingInfo(info);
            }
        }
    };
    private View.OnClickListener mCloseButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTotalLayout != null) {
                // The panel fades out over 150 ms and is hidden only when the animation ends. The
                // alpha stays at 0; setViewMode() fades it back in from 0.
                mTotalLayout.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // View Hide
                        setVisibility(GONE);
                    }
                });
            }
            // Logging is notified right away, before the fade finishes.
            if (mGSIMLoggingListener != null) {
                mGSIMLoggingListener.onClosed();
            }
        }
    };

    private boolean isPenImageChanged = false;
    /**
     * Sets an icon image of a pen.
     * Set null for images that you don't want to set.
     * The images are applied the next time the view is shown.
     *
     * @param penName The name of a pen to set image
     * @param normalDrawable Normal pen image.
     * @param pressedDrawable Selected pen image.
     * @param clickedDrawable Focused pen image.
     * @param presetDrawable The preset pen image
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenImage(String penName, Drawable normalDrawable,
                            Drawable pressedDrawable,
                            Drawable clickedDrawable,
                            Drawable presetDrawable) {
        if (mPenTypeHorizontalLayout.setPenImage(penName, normalDrawable, pressedDrawable, clickedDrawable,
                presetDrawable)) {
            // The new images are applied on the next setVisibility(VISIBLE), not here.
            isPenImageChanged = true;
        }
    }
    /**
     * Gets the view mode.
     *
     * @return The view mode constant defined in this class.
     *
     */
    @Deprecated
    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Sets the view mode.
     * {@link #VIEW_MODE_EXTENSION} is treated as {@link #VIEW_MODE_NORMAL}.
     *
     * @param viewMode View mode constant defined in this class.
     */
    @Deprecated
    public void setViewMode(int viewMode) {
        // Every mode takes the same branch; VIEW_MODE_EXTENSION is folded into VIEW_MODE_NORMAL
        // only for the log and getViewMode().
        if (viewMode == VIEW_MODE_EXTENSION) {
            viewMode = VIEW_MODE_NORMAL;
        }
        Log.d(TAG, "setViewMode: " + viewMode);
        mTotalLayout.setAlpha(0);
        mTotalLayout.animate().alpha(1).setDuration(150).setListener(null);
        mViewMode = viewMode;
        mTitleLayout.setTitleText(R.string.pen_string_pen_settings);
        switch (mViewMode) {
            case VIEW_MODE_FAVORITE:
            case VIEW_MODE_NORMAL:
            default:
                mTitleLayout.setVisibility(VISIBLE);
                mBodyLayout.setVisibility(VISIBLE);
                mColorPaletteView.setVisibility(VISIBLE);
                if (getCurrentInfo() != null) {
                    mDataManager.loadPenPlugin(getCurrentInfo().name);
                }
                break;
        }
    }

    /**
     * Selects pen.
     * <p>
     *     Select and apply pen information.
     * </p>
     * @param penName pen name to select.
     * @return Operation result. {@code true} is selected.
     */
    @Override
    protected boolean penSelection(String penName) {
        boolean result = false;
        Log.d(TAG, "penSelection : " + penName);

        if (getCurrentInfo() == null) {
            return result;
        }
        // Names containing "Eraser" are never selected here, and false is returned for them. The
        // pen color is adjusted for alpha before the canvas and the UI are refreshed.
        if (!penName.contains("Eraser") && super.penSelection(penName)) {
            modifyCurrentPenColor();

            updateViewPenSettingInfo();
            updateUI(null);
            mDataManager.loadPenPlugin(penName);
            result = true;

        }
        return result;
    }

    /**
     * Sets the Canvas view to apply pen info.
     * <p> You must call close function to release resources, if you call setCanvasView(null).</p>
     *
     * @param canvasView The Canvas view.
     */
    @Override
    public void setCanvasView(SpenSettingViewInterface canvasView) {
        Log.d(TAG, "setCanvasView");

        // A null canvas view changes nothing, and super.setCanvasView() is not called. A non-null
        // canvas must implement SpenSettingViewPenInterface, or the cast throws.
        if (canvasView != null) {
            Log.d(TAG, "## canvasWidth=" + canvasView.getCanvasWidth() + " canvasHeight=" + canvasView.getCanvasHeight());

            ((SpenSettingViewPenInterface) canvasView).setBackgroundColorChangeListener(this,
                    new SpenSettingViewPenInterface.SpenBackgroundColorChangeListener() {
                @Override
                public void onChanged(boolean bgTransparent) {
                    // When the listener reports false, the magic pen is removed from the pen list
                    // if it is present.
                    if (!bgTransparent) {
                        try {
                            int removePenindex = mPenTypeHorizontalLayout.getPenNameIndex(MAGIC_PEN_NAME);
                            if (removePenindex > -1) {
                                removePen(removePenindex);
                            }
                            mBgTransparent = true;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            super.setCanvasView(canvasView);

            if (getCurrentInfo() != null) {
                modifyCurrentPenColor();
                updateViewPenSettingInfo(getCurrentInfo());
            }
        }
    }


    /**
     * Sets pen information to the Canvas view.
     *
     * @param info Contains pen information to set.
     * @throws IllegalArgumentException If name of info is null or incorrently set.
     *
     */
    @Override
    public void setInfo(SpenSettingPenInfo info) {
        // A null info or name throws. An uninitialized data manager makes the call a silent no-op.
        if (info == null || info.name == null) throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");

        if (!mDataManager.isInitialized()) return;

        // The name is replaced by the data manager's canonical name when one is found. Pens not in
        // use are skipped without an exception.
        int penIndex = mDataManager.getPenIndex(SpenSettingPenDataManager.checkPenName(info));

        if (mDataManager.getPenName(penIndex) != null) {
            info.name = mDataManager.getPenName(penIndex);
        }
        // check pen name.
        if (!mDataManager.isUsingPen(info.name)) {
            Log.d(TAG, "Not supported in PenSetting. (name= " + info.name + ")");
            return;
        }
        // check color;
        SpenPenColorPolicy.checkColor(info);
        super.setInfo(info);

        if (!isSuccessSetInfo()) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' "
                    + "is incorrect.");
        }

        Log.d(TAG, "Current Pen=" + getCurrentInfo().name + " size =" + getCurrentInfo().size + " sizeLevel=" + getCurrentInfo().sizeLevel
                + " color=" + getCurrentInfo().color);

        updateUI(null);

        // While the panel is hidden, the canvas gets a field-by-field copy of the current info, so
        // it does not hold the same object.
        if (getViewDataManager() != null && getVisibility() != View.VISIBLE) {
            modifyCurrentPenColor();
            SpenSettingPenInfo penInfo = getCurrentInfo();
            SpenSettingPenInfo tempPenInfo = new SpenSettingPenInfo();

            tempPenInfo.color = penInfo.color;
            tempPenInfo.setHSVColor(penInfo.hsvColor);
            tempPenInfo.isCurvable = penInfo.isCurvable;
            tempPenInfo.name = penInfo.name;
            tempPenInfo.size = penInfo.size;
            tempPenInfo.sizeLevel = penInfo.sizeLevel;
            tempPenInfo.advancedSetting = penInfo.advancedSetting;
            Log.d(TAG, "setInfo canvas: " + tempPenInfo.name);
            updateViewPenSettingInfo(tempPenInfo);
        }
        setColorInColorSpoid(getCurrentInfo().color | 0xFF000000);

        mDataManager.loadPenPlugin(getCurrentInfo().name);
    }

    /**
     * Sets pen Information to pen plugin (APKs) on the Canvas view.
     * The pen size is decided based on the {@code size}
     * setting the relative to actual pen sizeLevel list.
     *
     * @param info {@link SpenSettingPenInfo} It contains information to set.
     * @param size Size level of pen, starting at 1.
     *
     */
    public void setInfo(SpenSettingPenInfo info, int size) {
        Log.d(TAG, "setInfo - level = " + size);
        // size is 1-based while the policy level index is 0-based. For example, size 1 maps to the
        // representative level of index 0.
        info.sizeLevel = SpenPenSizePolicy.getRepresentativeLevel(info.name, size - 1);
        setInfo(info);
    }

    /**
     * Gets the size level of the pen from the size view.
     *
     * @return Size level of pen, or 1 if the size view is not available.
     *
     */
    public int getPenSizeLevel() {
        if (mSizeView == null)
            return 1;
        else
            return mSizeView.getPenSizeLevel();
    }

    @Override
    public void setPenInfoList(List<SpenSettingPenInfo> list) {
        super.setPenInfoList(list);
        // The stored entry of the current pen is re-applied. A copy is passed because setInfo()
        // may rewrite info.name. A current pen must exist at this point.
        List<SpenSettingPenInfo> penDataList = mDataManager.getPenInfoList();
        SpenSettingPenInfo currentPen = getCurrentInfo();
        // Re-apply the stored info of the current pen.
        for (int i = 0; i < penDataList.size(); i++) {
            if (penDataList.get(i).name.equals(currentPen.name)) {
                setInfo(new SpenSettingPenInfo(penDataList.get(i)));
                break;
            }
        }
    }

    /**
     * Removes the pen at the given index. The last remaining pen is never removed.
     *
     * @param penIndex Index of the pen in the pen type layout.
     */
    public void removePen(int penIndex) {
        // A negative index is ignored, and the last remaining pen is never removed.
        if (penIndex < 0 || mPenTypeHorizontalLayout == null || mDataManager.getPenNameListSize() <= 1) return;

        String removePenName = mPenTypeHorizontalLayout.getPenName(penIndex);
        Log.d(TAG, "## removePenName=" + removePenName);
        if (removePenName != null && super.removePen(removePenName)) {
            mPenTypeHorizontalLayout.removePen(penIndex);
            updatePenTypeGravity(mPenTypeHorizontalLayout);
            // When the removed pen was the current one, the first remaining pen is selected.
            if (getCurrentInfo() != null && removePenName.equals(getCurrentInfo().name)) {
                penSelection(mDataManager.getPenNameList().get(0));
            }
        }
    }

    /**@deprecated No longer used.*/
    @Deprecated
    public void setIndicatorPosition(int x) {
    }

    /**
     * @deprecated Use the {@link #setColorSpoidPosition(int, int)}.
     */
    @Deprecated
    public void setColorPickerPosition(int x, int y) {
        super.setColorSpoidPosition(x, y);
    }

    @Override
    public void setColorSpoidPosition(int x, int y) {
        super.setColorSpoidPosition(x, y);
    }

    @Override
    protected int calculateCanvasSize() {
        int canvasSize = getCanvasSize();
        // This also fills localDisplayMetrics, which initView() logs. If the metrics are null, the
        // existing canvas size is kept.
        localDisplayMetrics = mPenContext.getResources().getDisplayMetrics();
        if (localDisplayMetrics != null) {
            canvasSize = mDataManager.calculateCanvasSize(mPenContext);
        }
        return canvasSize;
    }

    @Override
    protected void ChangedColorSpoidVisibility(int visibility) {
        if (mSpuitVisibilityListener != null) {
            mSpuitVisibilityListener.onVisibilityChanged(visibility);
        }
    }

    /**
     * @deprecated No longer used.
     */
    @Deprecated
    public void setPosition(int x, int y) {
        Log.i(TAG, "set Position x,y : " + x + "," + y);
    }

    /**
     * Gets the index corresponding to the ideal minimum pen size by the canvas size.
     *
     * @param info {@link SpenSettingPenInfo} It contains information to retrieve the index.
     * @return Index Integer that informs the minimum size of pen, starting at 1.
     *
     */
    public int getIndexByPenSize(SpenSettingPenInfo info) {
        // This changes info, setting its size for the current canvas size. The return value is
        // 1-based: index 0 is returned as 1.
        mDataManager.setPenSize(info, getCanvasSize());
        return SpenPenSizePolicy.getLevelIndex(info.name, info.sizeLevel) + 1;
    }

    /**
     * Checks if the color specified from the setting info is in the pre-defined color list.
     *
     * @param info {@link SpenSettingPenInfo} It contains information to retrieve the index.
     * @return true if the defined color matches the info (not custom color).
     *
     */
    public boolean isDefinedColor(SpenSettingPenInfo info) {
        if (mColorPaletteView == null)
            return false;
        else
            return mColorPaletteView.isDefinedColor(info.color);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void penTypeLayout() {

        mPenTypeHorizontalScrollView = (HorizontalScrollView) mBodyLayout
                .findViewById(R.id.setting_pen_pen_type_scroll_view);
        mPenTypeHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mPenTypeHorizontalScrollView != null) {
                    // When the pen row is wider than its scroll view, the parent may not
                    // intercept, so horizontal drags scroll the pen row. Returning false still
                    // lets the scroll view handle the event.
                    if (isScrollable(mPenTypeHorizontalScrollView)) {
                        mPenTypeHorizontalScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });

        mPenTypeHorizontalLayout = new SpenPenTypeLayout(mPenContext, mDataManager);
        mPenTypeHorizontalScrollView.addView(mPenTypeHorizontalLayout);
        updatePenTypeGravity(mPenTypeHorizontalLayout);

        mPenTypeHorizontalLayout.setPenClickListener(new SpenPenTypeLayout.OnPenClickListener() {
            @Override
            public void onPenClicked(String penName, boolean selectedState) {
                Log.d(TAG, "onPenClicked() Name=" + penName + " isSelected=" + selectedState);
                // Clicking the pen that is already selected does nothing.
                if (!selectedState) {
                    penSelection(penName);
                }
            }
        });
    }

    /**
     * Returns the names of all the pens in the view.
     *
     * @return Pen name list, {@link ArrayList}&lt;{@link String}&gt;.
     *
     */
    @Override
    public ArrayList<String> getPenList() {
        return super.getPenList();
    }

    /**
     * Sets a list of pens to be used in the view.
     *
     * The list must contain a set of pens enabled for this view. For application-specific pens,
     * the list must contain full-path names with package names included.
     * In the list, the first pen is selected by default.
     *
     * @param penList List of the pens to use. Must not be null.
     *
     * @throws IllegalArgumentException If {code penList} is null.
     *
     */
    @Override
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenList(ArrayList<String> penList) {
        // A null list throws, and an empty list changes nothing. removeInvalidPen() filters the
        // caller's list in place.
        if (penList == null) throw new IllegalArgumentException("E_INVALID_ARG : parameter 'penList' is null.");

        if (penList.size() > 0) {
            SpenSettingPenDataManager.removeInvalidPen(penList);
            if (penList.size() > 0) {
                super.setPenList(penList);
            }

            mPenTypeHorizontalLayout.setPenList(penList);

            // With no pending preference pen, the current pen is reselected. Otherwise the pending
            // one is used if valid, else the first pen in the list.
            if ("".equals(mStartUpPreferencePenName) && getCurrentInfo() != null) {
                mStartUpPreferencePenName = getCurrentInfo().name;
            }

            Log.d(TAG, "setPenList - preference name: " + mStartUpPreferencePenName);
            boolean penFoundFlag = mPenTypeHorizontalLayout.isValidPen(mStartUpPreferencePenName);

            if (penFoundFlag) {
                penSelection(mStartUpPreferencePenName);
            } else if (penList.size() > 0) {
                penSelection(penList.get(0));
            }

            Log.d(TAG, "current=" + getCurrentInfo().name);
            // The pending preference pen is used only once.
            mStartUpPreferencePenName = "";
        }
    }



    /** @deprecated No longer used. */
    @Deprecated
    public interface PresetListener {
        void onSelected(int index);

        void onChanged(int index);

        void onDeleted(int index);

        void onAdded(SpenSettingPenInfo penInfo);

    }

    /** @deprecated No longer used. */
    @Deprecated
    public void setPresetListener(PresetListener listener) {
    }


    /**
     * Sets a listener that is called when the visibility of the current view changes.
     *
     * @param listener {@link ViewListener} for listening for view visibility
     *
     */
    public void setVisibilityChangedListener(ViewListener listener) {
        // A null listener is ignored, so a listener set earlier cannot be cleared this way.
        if (listener != null) {
            mVisibilityListener = listener;
        }
    }

    /**
     * Sets a listener that is called when the visibility of the color spuit changes.
     *
     * @param listener {@link SpenPenSpuitViewListener} for listening for spuit visibility
     */
    public void setPenSpuitVisibilityChangedListener(SpenPenSpuitViewListener listener) {
        // A null listener is ignored, so a listener set earlier cannot be cleared this way.
        if (listener != null) {
            mSpuitVisibilityListener = listener;
        }
    }

    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    public interface SpenPenSpuitViewListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Sets the visibility of the current view.
     *
     * @param visible the visibility parameter. It must be one of
     *			{@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}
     *
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setVisibility(int visible) {
        Log.d(TAG, "setVisibility: " + visible);
        if (visible == View.VISIBLE && isPenImageChanged) {
            mPenTypeHorizontalLayout.updatePenImage();
            isPenImageChanged = false;
        }
        // The color spoid is hidden on every visibility change, including VISIBLE.
        hideColorSpoid();
        super.setVisibility(visible);
    }

    /**
     * Sets fullscreen mode or split window mode in Color picker popup.
     * @param enable {@code true} to set to full-screen mode, {@code false} to be split window mode.
     */
    public void setFullscreenModeEnabled(boolean enable) {
        mFullscreenModeEnabled = enable;
    }

    protected void onScroll(MotionEvent e) {

    }

    private void showDialog() {
        // Nothing happens without a current pen or while a popup is already showing. Each call
        // builds a new popup seeded with the current HSV color.
        if (getCurrentInfo() == null || (mColorPickerPopup != null && mColorPickerPopup.isShowing())) return;


        mColorPickerPopup = new SpenColorPickerPopup(getCanvasLayout().getContext(), getCurrentInfo().hsvColor);
        mColorPickerPopup.setColorPickerChangeListener(mColorPickerChangedListener);
        mColorPickerPopup.setColorPickerListener(mColorPickerListener);
        // -1 means no orientation has been set yet, so the popup keeps its own.
        if (mCurrentOrientation != -1) {
            mColorPickerPopup.setOrientationMode(mCurrentOrientation);
        }
        mColorPickerPopup.setFullscreenModeEnabled(mFullscreenModeEnabled);
        mColorPickerPopup.show(getCanvasLayout());
    }

    SpenColorPickerPopup.ColorPickerChangedListener mColorPickerChangedListener = new SpenColorPickerPopup.ColorPickerChangedListener() {
        public void onColorChanged(int color, float[] hsvColor) {
            Log.d(TAG, "ColorPickerChanged. color="+color+" hsvColor[" + hsvColor[0] + ", " + hsvColor[1] + ", " + hsvColor[2] + "]");
            int penIndex;

            // The same guards as for palette changes apply, and only after the view data manager
            // has finished initializing.
            if (isInitCompleteViewDataManager()) {
                penIndex = mDataManager.getPenIndex(getCurrentInfo().name);
                if (penIndex == -1 || penIndex != getCurrentPenNameIndex()
                        || mDataManager.isNotCreatedPenPlugIn(penIndex)
                        || penIndex == mDataManager.getPenIndex(MAGIC_PEN_NAME)) {
                    return;
                }
                SpenSettingPenInfo info = getViewPenSettingInfo();
                if(info != null) {
                    int mPreviousColor = info.color;
                    color = getNewCurrentPenColor(color);

                    updateCurrentPenColor(color, false, hsvColor);
                    info.color = getCurrentInfo().color;
                    info.setHSVColor(hsvColor);
                    mSizeView.setPenInfo(info);
                    mColorPaletteView.setColor(info.color);
                    // The palette marks the picker item as selected only when the color really
                    // changed.
                    if (info.color != mPreviousColor) {
                        mColorPaletteView.setColorPickerSelected();
                    }
                    updateViewPenSettingInfo();
                }
            }
        }

    };
    SpenColorPickerPopup.ColorPickerListener mColorPickerListener = new SpenColorPickerPopup.ColorPickerListener() {
        public void onColorPickerSpuit() {
            // Choosing the spuit closes the popup and hides the whole panel before showing the
            // spoid.
            mColorPickerPopup.dismiss();
            mColorPickerPopup.close();
            setVisibility(View.GONE);
            showColorSpoid();
        }

        public void onRecentColorSelected() {

        }

        public void onColorCirclePressed() {

        }

        public void onColorSeekBarPressed() {

        }

        @Override
        public void onColorPickerUsage(int type) {

        }
    };

    /**
     * Shows the color spuit on the palette layout
     */
    public void showColorSpoid() {
        Log.d(TAG, "showColorSpoid");
        showColorSpoid(false);
    }

    /**
     * Get color picker's current color.
     *
     * @param hsvColor Returned current color as HSV. White if no color picker exists.
     * @return The color picker's result, or false if no color picker exists.
     */
    public boolean getColorPickerColor(float[] hsvColor) {
        boolean ret = false;

        if (mColorPickerPopup != null) {
            ret = mColorPickerPopup.getCurrentColor(hsvColor);
        } else {
            // Without a popup, hsvColor receives white and false is returned. The array must hold
            // at least three values.
            Color.colorToHSV(Color.WHITE, hsvColor);
        }

        return ret;
    }

    /**
     * Set color to colorPicker from HSV.
     *
     * @param hsvColor HSV color to update the current color.
     */
    public void setColorPickerColor(float[] hsvColor) {
        if (mColorPickerPopup != null) {
            mColorPickerPopup.setCurrentColor(hsvColor);
        }
    }

    /**
     * Shows the color picker popup.
     */
    public void showColorPickerPopup() {
        showDialog();
    }

    /**
     * Returns whether or not a color picker is shown.
     *
     * @return true if a color picker is shown.
     */
    public boolean isColorPickerPopupVisible() {
        return (mColorPickerPopup != null)? mColorPickerPopup.isShowing() : false;
    }


    private boolean isScrollable(HorizontalScrollView view) {
        View child = view.getChildAt(0);
        if (child != null) {
            int childWidth = child.getWidth();
            // Scrolling is possible when the child plus padding is wider than the view. For
            // example, a width of 300 with padding 10 and 10 and a child of 290 gives 310 > 300.
            return view.getWidth() < view.getPaddingLeft() + childWidth + view.getPaddingRight();
        }
        return false;
    }

    public void closeColorPickerPopup() {
        if (mColorPickerPopup == null || !mColorPickerPopup.isShowing()) return;

        // Only a showing popup is applied, after which the reference is dropped.
        mColorPickerPopup.apply();
        mColorPickerPopup = null;
    }

    /**
     *
     * @return The recently used colors of the color picker, or null if no color picker exists.
     */
    public ArrayList<Float> getColorPickerRecentColors() {

        return mColorPickerPopup!=null?mColorPickerPopup.getRecentlyUsedColors():null;
    }


    /**
     * A null info means the current pen info. The pen type layout, palette and size view must all
     * exist, so this is only valid between construction and close().
     */
    private void updateUI(SpenSettingPenInfo info) {
        if (info == null) {
            info = getCurrentInfo();
        }

        mPenTypeHorizontalLayout.setPenType(info.name);
        mColorPaletteView.setColor(info.color);
        mSizeView.setPenInfo(info);
    }

    /**
     * Returns true only when the alpha policy actually changed the current color.
     */
    private boolean modifyCurrentPenColor() {
        int color = getNewCurrentPenColor(getCurrentInfo().color);

        boolean result = false;
        if (color != getCurrentInfo().color) {
            updateCurrentPenColor(color, false, getCurrentInfo().hsvColor);
            result = true;
        }
        return result;
    }

    private int getNewCurrentPenColor(int color) {
        return mDataManager.hasAlphaValue(getCurrentPenNameIndex())
                ? SpenPenColorPolicy.getColorWithOldAlpha(getCurrentInfo().name, color, getCurrentInfo().color) : color;
    }

    private void updatePenTypeGravity(SpenPenTypeLayout layout) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (params != null) {
            // Fewer pens than the default count are centered; otherwise the row starts at the
            // start edge.
            if (layout.getPenCount() < layout.getDefaultPenCount()) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                params.gravity = Gravity.START;
            }
        }
        layout.setLayoutParams(params);
    }

    public interface GSIMLoggingListener {
        void onColorPickerSelected();

        void onClosed();
    }

    public void setGSIMLoggingListener(GSIMLoggingListener loggingListener) {
        // A null listener is ignored, so a listener set earlier cannot be cleared this way.
        if (loggingListener != null) {
            mGSIMLoggingListener = loggingListener;
        }
    }
}
