/*
 * Shows a row of five pen-size buttons, each with a stroke preview, and moves a selector circle
 * onto the chosen button. setPenInfo fills the state the rest relies on: it asks the data manager
 * for the minimum and maximum sizes of the named pen and maps the five positions through
 * SpenPenSizePolicy. It uses the device canvas bounds for the sizes it reports and the
 * display-size bounds for the preview strokes. It then selects the button whose representative
 * level matches the pen's level. Clicks report the stored size and level to the listeners, move
 * the selector and refresh accessibility descriptions. setViewInfo rescales previews and selector
 * padding, and close releases the data manager, previews and image helper, after which the view is
 * not usable.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.common.SpenSettingUtilLayout;
import com.samsung.android.sdk.pen.settingui.data.SpenCanvasUtil;
import com.samsung.android.sdk.pen.settingui.data.SpenPenSizePolicy;
import com.samsung.android.sdk.pen.settingui.data.SpenPreviewManager;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

public class SpenPenSizeView1 extends RelativeLayout {
    private static final String TAG = "SpenPenSizeView1";
    private Context mContext;
    /**
     * Focus-circle paddings in pixels, loaded from dimension resources in initView; getPadding
     * returns one of these three for the selector.
     */
    private int FOCUS_CIRCLE_PADDING_SMALL;
    private int FOCUS_CIRCLE_PADDING_MIDDLE;
    private int FOCUS_CIRCLE_PADDING_BIG;
    /**
     * Read once at construction; picks which threshold set getPadding applies.
     */
    private boolean IS_TABLET;
    /**
     * Only read while mApplyViewRatio is true, which setViewInfo sets; until then getDisplaySize
     * uses SpenCanvasUtil.getCanvasSize instead.
     */
    private float mViewRatio;
    private ActionListener mActionListener;
    private GSIMLoggingListener mGSIMLoggingListener;
    private String mSelectedPenName;
    private SpenSettingPenDataManager mDataManager;
    /**
     * Set in construct because the data manager is created here; close only calls
     * mDataManager.close() while this is true.
     */
    private boolean mIsOwnerOfDataManager = false;
    private RelativeLayout[] mSizeButton;
    private SpenPenPreview1[] mPenPreview;
    private ImageView mSizeSelector;
    /**
     * mSelectedIndex is the 0-based button index. mCurrentSizeLevel is set by setPenInfo to that
     * index plus one and is what getPenSizeLevel returns; the click handler updates only
     * mSelectedIndex.
     */
    private int mSelectedIndex = 0;
    private int mCurrentSizeLevel = 1;
    /**
     * Device canvas size fetched once; setPenInfo uses it for the reported size bounds, and
     * getDisplaySize scales it by mViewRatio.
     */
    private int mCanvasSize;
    private boolean mApplyViewRatio;
    private SpenPreviewManager mPreviewManager;
    /**
     * Five entries, one per button, holding zeros until setPenInfo fills them; the click handler
     * reports values from these arrays.
     */
    private int[] mPenSizeList;
    private int[] mPenSizeLevelList;
    private SPenUtilImage mUtilImage;

    /**
     * Receives the chosen size and the representative level from SpenPenSizePolicy, not the button
     * index.
     */
    public interface ActionListener {
        void onSizeChanged(int size, int level);
    }

    /**
     * Both constructors run the same setup through construct.
     */
    public SpenPenSizeView1(Context context) {
        super(context);
        this.construct(context);
    }

    public SpenPenSizeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.construct(context);
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * A null argument is ignored, so an installed logging listener cannot be cleared through this
     * method.
     */
    public void setGSIMLoggingListener(GSIMLoggingListener listener) {
        if (listener != null) {
            this.mGSIMLoggingListener = listener;
        }

    }

    /**
     * mContext and mUtilImage must be assigned before initView, which reads both to load layout
     * and drawables.
     */
    private void construct(Context context) {
        Log.d(TAG, "construct()");
        this.mContext = context;
        this.mIsOwnerOfDataManager = true;
        this.mDataManager = new SpenSettingPenDataManager(context, false);
        this.mUtilImage = new SPenUtilImage(this.mContext, "", 1.0F);
        this.mPenSizeList = new int[5];
        this.mPenSizeLevelList = new int[5];
        this.mCanvasSize = SpenCanvasUtil.getDeviceCanvasSize(this.mContext);
        Log.d(TAG, "construct() canvasSize=" + this.mCanvasSize);
        this.mPreviewManager = null;
        this.mActionListener = null;
        this.mGSIMLoggingListener = null;
        this.IS_TABLET = SpenSettingUtilLayout.isTabletGUI(context);
        this.initView();
        this.mApplyViewRatio = false;
    }

    /**
     * Inflates the size layout, wires the five buttons to one shared click listener, tags the
     * previews and places the selector over the first button.
     */
    private void initView() {
        Log.d(TAG, "initView()");
        SpenSettingUtilLayout settingUtilLayout = new SpenSettingUtilLayout(this.mContext, true);
        android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(settingUtilLayout.getDimensionPixelSize("setting_pen_size_width"), settingUtilLayout.getDimensionPixelSize("setting_pen_size_height"));
        this.setLayoutParams(param);
        this.setBackgroundColor(Color.argb(128, 204, 238, 255));
        RelativeLayout mTotalLayout = (RelativeLayout)settingUtilLayout.getLayout("setting_pen_size_view_v52");
        this.FOCUS_CIRCLE_PADDING_SMALL = settingUtilLayout.getDimensionPixelSize("setting_pen_size_focus_circle_padding_small");
        this.FOCUS_CIRCLE_PADDING_MIDDLE = settingUtilLayout.getDimensionPixelSize("setting_pen_size_focus_circle_padding_middle");
        this.FOCUS_CIRCLE_PADDING_BIG = settingUtilLayout.getDimensionPixelSize("setting_pen_size_focus_circle_padding_big");
        this.mSizeButton = new RelativeLayout[5];
        this.mSizeButton[0] = (RelativeLayout)mTotalLayout.findViewById(R.id.handwriting_size_button_1);
        // Pointing the first button's left focus at itself keeps key focus from leaving the row on
        // the left; the last button does the same on the right.
        this.mSizeButton[0].setNextFocusLeftId(this.mSizeButton[0].getId());
        this.mSizeButton[1] = (RelativeLayout)mTotalLayout.findViewById(R.id.handwriting_size_button_2);
        this.mSizeButton[2] = (RelativeLayout)mTotalLayout.findViewById(R.id.handwriting_size_button_3);
        this.mSizeButton[3] = (RelativeLayout)mTotalLayout.findViewById(R.id.handwriting_size_button_4);
        this.mSizeButton[4] = (RelativeLayout)mTotalLayout.findViewById(R.id.handwriting_size_button_5);
        this.mSizeButton[4].setNextFocusRightId(this.mSizeButton[4].getId());
        RelativeLayout[] buttons = this.mSizeButton;
        int buttonCount = buttons.length;

        int i;
        RelativeLayout btn;
        for(i = 0; i < buttonCount; ++i) {
            btn = buttons[i];
            // All buttons share one listener, which finds the clicked button by comparing against
            // mSizeButton.
            btn.setOnClickListener(this.mSizeClickListenter);
        }

        this.mPenPreview = new SpenPenPreview1[5];
        this.mPenPreview[0] = (SpenPenPreview1)mTotalLayout.findViewById(R.id.handwriting_size_button_preview_1);
        this.mPenPreview[1] = (SpenPenPreview1)mTotalLayout.findViewById(R.id.handwriting_size_button_preview_2);
        this.mPenPreview[2] = (SpenPenPreview1)mTotalLayout.findViewById(R.id.handwriting_size_button_preview_3);
        this.mPenPreview[3] = (SpenPenPreview1)mTotalLayout.findViewById(R.id.handwriting_size_button_preview_4);
        this.mPenPreview[4] = (SpenPenPreview1)mTotalLayout.findViewById(R.id.handwriting_size_button_preview_5);

        SpenPenPreview1[] previews = this.mPenPreview;
        i = previews.length;

        // Each preview is tagged with its index
        for(byte index = 0; index < i; ++index) {
            SpenPenPreview1 preview = previews[index];
            // Tags are the index as a string, for example "2" for the third preview.
            preview.setTag(Integer.toString(index));
        }

        this.mSizeSelector = (ImageView)mTotalLayout.findViewById(R.id.handwriting_size_selector);
        this.mSizeSelector.setImageDrawable(this.mUtilImage.setDrawableImg("note_handwriting_selected_circle"));
        // The selector starts with the first button's margins so it sits over button 0 before any
        // pen info arrives.
        android.widget.RelativeLayout.LayoutParams buttonParam = (android.widget.RelativeLayout.LayoutParams)this.mSizeButton[0].getLayoutParams();
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)this.mSizeSelector.getLayoutParams();
        params.topMargin = buttonParam.topMargin;
        params.leftMargin = buttonParam.leftMargin;
        this.mSizeSelector.setLayoutParams(params);
        android.widget.RelativeLayout.LayoutParams totalParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        totalParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(mTotalLayout, totalParams);
    }

    /**
     * A sizeLevel outside 0..100 is reset to 0, which changes the caller's object; for example 150
     * becomes 0 before matching.
     */
    public void setPenInfo(SpenSettingPenInfo penInfo) {
        if (penInfo.sizeLevel < 0 || penInfo.sizeLevel > 100) {
            penInfo.sizeLevel = 0;
        }

        int penIndex = this.mDataManager.getPenIndex(penInfo.name);
        this.mSelectedPenName = penInfo.name;
        // The pen plugin is loaded before the min/max queries below read its size range.
        this.mDataManager.loadPenPlugin(penIndex, penInfo.name);
        this.mDataManager.setPenSize(penInfo, this.mCanvasSize);
        // Two bound pairs: minValue/maxValue on the device canvas give the sizes reported to
        // listeners, while the stroke bounds on the display size only drive the previews.
        int minValue = this.mDataManager.getMinPenSize(penIndex, this.mCanvasSize);
        int maxValue = this.mDataManager.getMaxPenSize(penIndex, this.mCanvasSize);
        int displaySize = this.getDisplaySize();
        int strokeMinValue = this.mDataManager.getMinPenSize(penIndex, displaySize);
        int strokeMaxValue = this.mDataManager.getMaxPenSize(penIndex, displaySize);
        Log.d(TAG, "setPenInfo name=" + penInfo.name);
        Log.d(TAG, "setPenInfo size=" + penInfo.size);
        Log.d(TAG, "setPenInfo sizeLevel=" + penInfo.sizeLevel);
        Log.d(TAG, "setPenInfo minValue=" + minValue);
        Log.d(TAG, "setPenInfo maxValue=" + maxValue);
        boolean isFound = false;
        if (this.mPenPreview == null) {
            Log.e(TAG, "setPenInfo mPenPreview is null");
        } else {
            boolean isUpdated = false;
            // The preview manager is rebuilt only when the pen name changes; isUpdated then hands
            // the new manager to every preview.
            if (this.mPreviewManager == null || !this.mPreviewManager.getPenName().equals(penInfo.name)) {
                this.mPreviewManager = new SpenPreviewManager(penInfo.name, this.mDataManager);
                isUpdated = true;
            }

            this.mPreviewManager.setCanvasSize(displaySize, displaySize);
            this.mPreviewManager.setColor(penInfo.color);

            for(int i = 0; i < 5; ++i) {
                if (isUpdated) {
                    this.mPenPreview[i].setPreviewManager(this.mPreviewManager);
                }

                int currentLevel = SpenPenSizePolicy.getRepresentativeLevel(penInfo.name, i);
                int size = SpenPenSizePolicy.getSize(penInfo.name, i, minValue, maxValue);
                int strokeSize = SpenPenSizePolicy.getSize(penInfo.name, i, strokeMinValue, strokeMaxValue);
                // Marker previews never draw a 1-pixel stroke; a computed size of 1 is raised to
                // 2.
                if (strokeSize == 1 && this.mSelectedPenName.contains("Marker")) {
                    strokeSize = 2;
                }

                this.mPenPreview[i].setStrokeSize(strokeSize);
                this.mPenSizeList[i] = size;
                this.mPenSizeLevelList[i] = currentLevel;
                Log.d(TAG, "setPenInfo i=" + i + " : size=" + size + " level=" + this.mPenSizeLevelList[i] + " previewStrokeSize=" + strokeSize);
                // Only the first position whose representative level equals sizeLevel is selected.
                // If none match, no button is marked selected and mSelectedIndex and
                // mCurrentSizeLevel keep their earlier values.
                if (penInfo.sizeLevel == currentLevel && !isFound) {
                    isFound = true;
                    this.mSelectedIndex = i;
                    this.mCurrentSizeLevel = i + 1;
                    this.updateSelector(i);
                    // The listener is told only when the caller's size differs from the policy
                    // size for the matched level. For example, with a caller size of 10 and a
                    // policy size of 12, onSizeChanged(12, level) is sent.
                    if (penInfo.size != size && this.mActionListener != null) {
                        Log.d(TAG, "setPenInfo, onSizeChanged=" + this.mPenSizeList[i]);
                        this.mActionListener.onSizeChanged(this.mPenSizeList[i], this.mPenSizeLevelList[i]);
                    }

                    this.updateSelectDescription(this.mSizeButton[i], i + 1, true);
                } else {
                    // Unselected previews redraw now; the selected one is redrawn by the posted
                    // runnable below.
                    this.mPenPreview[i].invalidate();
                    this.updateSelectDescription(this.mSizeButton[i], i + 1, false);
                }
            }

            // A no-argument Handler binds to the calling thread's looper, so the 0 ms post runs
            // after the current message. The null checks cover close() having cleared the previews
            // first.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (SpenPenSizeView1.this.mPenPreview != null && SpenPenSizeView1.this.mPenPreview[SpenPenSizeView1.this.mSelectedIndex] != null) {
                        SpenPenSizeView1.this.mPenPreview[SpenPenSizeView1.this.mSelectedIndex].invalidate();
                    }

                }
            }, 0L);
        }
    }

    /**
     * Switches getDisplaySize to canvas size times viewRatio and immediately recomputes preview
     * strokes and selector padding.
     */
    public void setViewInfo(float viewRatio) {
        this.mApplyViewRatio = true;
        this.mViewRatio = viewRatio;
        Log.d(TAG, "setViewInfo() viewRatio=" + this.mViewRatio);
        this.updateView();
    }

    public int getPenSizeLevel() {
        Log.d(TAG, "getPenSizeLevel =" + this.mCurrentSizeLevel);
        return this.mCurrentSizeLevel;
    }

    /**
     * SRC_ATOP tints only the drawable's non-transparent pixels, keeping the circle's shape.
     */
    public void setSelectorColor(int color) {
        this.mSizeSelector.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Releases resources in place; mDataManager is null afterwards, so setPenInfo and updateView
     * must not be called after this.
     */
    public void close() {
        Log.d(TAG, "close()");
        if (this.mIsOwnerOfDataManager) {
            this.mDataManager.close();
        }

        this.mDataManager = null;

        for(int i = 0; i < 5; ++i) {
            this.mPenPreview[i].close();
            this.mPenPreview[i] = null;
        }

        if (this.mPenSizeList != null) {
            this.mPenSizeList = null;
        }

        if (this.mPenSizeLevelList != null) {
            this.mPenSizeLevelList = null;
        }

        this.mUtilImage.close();
        this.mUtilImage = null;
        this.mContext = null;
    }

    /**
     * Builds a description such as the size string, then the 1-based number, then the selected or
     * not-selected string, joined with spaces.
     */
    private void updateSelectDescription(View view, int indx, boolean selected) {
        String penString = this.getContext().getResources().getString(R.string.pen_string_size);
        String s = "";
        if (selected) {
            s = this.getContext().getResources().getString(R.string.pen_string_selected);
        } else {
            s = this.getContext().getResources().getString(R.string.pen_string_not_selected);
        }

        penString = penString + " " + Integer.toString(indx) + " " + s;
        view.setContentDescription(penString);
    }

    private void updateSelector(int position) {
        Log.d(TAG, "[updateSelector] Pen=" + this.mSelectedPenName + " position=" + position + " isTablet=" + this.IS_TABLET);
        android.widget.RelativeLayout.LayoutParams buttonParam = (android.widget.RelativeLayout.LayoutParams)this.mSizeButton[position].getLayoutParams();
        // The selector takes the button's own LayoutParams object, so it occupies exactly the
        // button's position.
        this.mSizeSelector.setLayoutParams(buttonParam);
        int padding = this.getPadding(position, this.mSelectedPenName);
        this.mSizeSelector.setPadding(padding, padding, padding, padding);
    }

    // Picks the selector circle padding from the display width in dp, the pen type and the button position
    private int getPadding(int position, String selectPenName) {
        // Width in dp is pixels divided by density; for example 1440 px at density 3.0 gives 480
        // dp.
        float currentDp = (float)this.getDisplaySize() / this.mContext.getResources().getDisplayMetrics().density;
        int mPadding = this.FOCUS_CIRCLE_PADDING_SMALL;
        Log.d(TAG, "[getPadding] currentDp=" + currentDp);
        if (this.IS_TABLET) {
            // Tablet, wide case (over 600 dp, or over 450 dp without a view ratio): Marker at
            // position 3 or ObliquePen at position 4 gets MIDDLE, Marker at position 4 gets BIG,
            // and others stay SMALL.
            if (currentDp > 600.0F || currentDp > 450.0F && !this.mApplyViewRatio) {
                if ((!selectPenName.contains("Marker") || position != 3) && (position != 4 || !selectPenName.contains("ObliquePen"))) {
					if (selectPenName.contains("Marker") && position == 4) {
						mPadding = this.FOCUS_CIRCLE_PADDING_BIG;
					}
                } else {
                    mPadding = this.FOCUS_CIRCLE_PADDING_MIDDLE;
                }
            } else if (currentDp > 450.0F && selectPenName.contains("Marker") && position >= 3) {
                mPadding = this.FOCUS_CIRCLE_PADDING_MIDDLE;
            }
        } else if (currentDp > 360.0F && this.mApplyViewRatio) {
			if (selectPenName.contains("Marker") && position == 4) {
				mPadding = this.FOCUS_CIRCLE_PADDING_MIDDLE;
			}
        } else if (!this.mApplyViewRatio && selectPenName.contains("Marker") && position >= 3) {
            mPadding = this.FOCUS_CIRCLE_PADDING_MIDDLE;
        }

        return mPadding;
    }

    /**
     * Needs the preview manager created by setPenInfo. It recomputes only preview strokes and the
     * selector padding; the reported size and level lists stay as setPenInfo left them.
     */
    private void updateView() {
        if (this.mPreviewManager == null) {
            Log.d(TAG, "updateView() Not ready PreviewManager.");
        } else {
            int displaySize = this.getDisplaySize();
            int penIndex = this.mDataManager.getPenIndex(this.mSelectedPenName);
            int strokeMinValue = this.mDataManager.getMinPenSize(penIndex, displaySize);
            int strokeMaxValue = this.mDataManager.getMaxPenSize(penIndex, displaySize);
            this.mPreviewManager.setCanvasSize(displaySize, displaySize);

            for(int i = 0; i < 5; ++i) {
                int strokeSize = SpenPenSizePolicy.getSize(this.mSelectedPenName, i, strokeMinValue, strokeMaxValue);
                if (strokeSize == 1 && this.mSelectedPenName.contains("Marker")) {
                    strokeSize = 2;
                }

                this.mPenPreview[i].setStrokeSize(strokeSize);
                if (this.mSelectedIndex == i) {
                    this.updateSelector(i);
                }
            }

        }
    }

    /**
     * Picks the preview canvas edge in pixels, capped at 720 dp. For example, a canvas of 1600
     * with ratio 0.9 gives 1440; at density 2.0 the cap is 1440, so it stays, while a ratio of 1.0
     * gives 1600, which is cut to 1440.
     */
    private int getDisplaySize() {
        int displaySize;
        if (!this.mApplyViewRatio) {
            displaySize = SpenCanvasUtil.getCanvasSize(this.mContext);
        } else {
            displaySize = (int)((float)this.mCanvasSize * this.mViewRatio);
        }

        Log.d(TAG, "[getDisplaySize] displaySize=" + displaySize + " canvasSize=" + this.mCanvasSize);
        DisplayMetrics localDisplayMetrics = this.mContext.getResources().getDisplayMetrics();
        // Clamp to 720dp
        if (displaySize > localDisplayMetrics.density * 720.0F) {
            Log.d(TAG, "[getDisplaySize] change displaySize=" + displaySize + " because of original display size(" + displaySize + ") > (density * 800)-->(" + localDisplayMetrics.density + " * 800 = " + (int)(localDisplayMetrics.density * 800.0F) + ")");
            displaySize = (int)(localDisplayMetrics.density * 720.0F);
        }

        return displaySize;
    }
    /**
     * An interface to listen the logging event.
     *
     *
     */
    public interface GSIMLoggingListener {
        /**
         * Called when pen size is changed.
         * @param size The pen size
         * @param level The pen size level (between 0 and 4)
         */
        void onSizeChanged(int size, int level);
	}

    /**
     * Loops over all five buttons so each one's description is rewritten, with only the clicked
     * one marked selected.
     */
    private final OnClickListener mSizeClickListenter = new OnClickListener() {
        public void onClick(View view) {
            for(int i = 0; i < 5; ++i) {
                boolean selected = false;
                // View.equals is identity here unless overridden, so this matches the exact button
                // instance that was clicked.
                if (SpenPenSizeView1.this.mSizeButton[i].equals(view)) {
                    if (SpenPenSizeView1.this.mActionListener != null) {
                        Log.d(TAG, "onClick, size=" + SpenPenSizeView1.this.mPenSizeList[i] + " level=" + SpenPenSizeView1.this.mPenSizeLevelList[i]);
                        SpenPenSizeView1.this.mActionListener.onSizeChanged(SpenPenSizeView1.this.mPenSizeList[i], SpenPenSizeView1.this.mPenSizeLevelList[i]);
                    }

                    if (SpenPenSizeView1.this.mGSIMLoggingListener != null) {
                        // The logging listener gets the 0-based button index as its level, unlike
                        // ActionListener, which gets the policy level.
                        SpenPenSizeView1.this.mGSIMLoggingListener.onSizeChanged(SpenPenSizeView1.this.mPenSizeList[i], i);
                    }

                    SpenPenSizeView1.this.mSelectedIndex = i;
                    // Moves the selector and recomputes its padding for the current pen and
                    // position.
                    SpenPenSizeView1.this.updateSelector(i);
                    selected = true;
                }

                SpenPenSizeView1.this.updateSelectDescription(SpenPenSizeView1.this.mSizeButton[i], i + 1, selected);
            }

        }
    };
}
