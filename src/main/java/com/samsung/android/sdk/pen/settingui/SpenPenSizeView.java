/*
 * A five-button pen-size picker. Each button holds a SpenPenPreview that draws a sample stroke,
 * and a ring image marks the chosen button. construct loads dimensions and inflates the layout.
 * setPenInfo then fills the per-button size and level arrays from the data manager and
 * SpenPenSizePolicy, moves the ring and may report a corrected size; until it runs, the arrays
 * hold Java's default zeros. A click sends the tapped button's values to the listeners and moves
 * the ring. close releases the previews, and the data manager only when this view created it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.data.SpenCanvasUtil;
import com.samsung.android.sdk.pen.settingui.data.SpenPenSizePolicy;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R;

public class SpenPenSizeView extends RelativeLayout {
    /**
     * Static, so every instance shares it, and each construct overwrites it; updateSelector uses
     * it to choose between the tablet and phone padding rules.
     */
    private static boolean IS_TABLET;
    private static final String TAG = "SpenPenSizeView";
    /**
     * Pixel paddings read from dimension resources in construct; updateSelector applies one of
     * them on all four sides of the ring image.
     */
    private int FOCUS_CIRCLE_PADDING_BIG;
    private int FOCUS_CIRCLE_PADDING_MIDDLE;
    private int FOCUS_CIRCLE_PADDING_SMALL;
    private ActionListener mActionListener;
    private String mCustom_imagepath;
    private SpenPenPreview[] mPenPreview;
    /**
     * Representative level per button, written by setPenInfo and sent to ActionListener alongside
     * the size.
     */
    private int[] mPenSizeLevelList;
    /**
     * Pen size per button computed for mCanvasSize, so it is the value reported to listeners
     * rather than the preview stroke width.
     */
    private int[] mPenSizeList;
    private RelativeLayout[] mSizeButton;
    private ImageView mSizeSelector;
    private RelativeLayout mTotalLayout;
    private SPenUtilImage mUtilImage;
    private SpenUtilLayout mUtilLayout;
    private SPenUtilText mUtilText;
    /**
     * Computed once in construct and passed to the data manager both for the size range and for
     * setPenSize.
     */
    int mCanvasSize = 0;
    private GSIMLoggingListener mGSIMLoggingListener = null;
    /**
     * One-based position of the selected button, starting at 1; only setPenInfo changes it, so a
     * click moves the ring without updating this value.
     */
    private int mCurrentSizeLevel = 1;
    /**
     * True only through the public constructors; close relies on it to avoid closing a manager
     * that a caller still uses.
     */
    private boolean mIsOwnerOfDataManager = false;
    /**
     * Zero-based selected button index, read when the delayed redraw in setPenInfo runs.
     */
    int mSelectedIndex = 0;
    /**
     * Pen name from the last setPenInfo; updateSelector checks it for "Marker" and "ObliquePen" to
     * size the ring.
     */
    String mSelectedPenName = "";
    /**
     * Compares v with all five buttons so that each button's accessibility text is rewritten on
     * every click: the match becomes "selected" and the rest "not selected".
     */
    private final View.OnClickListener mSizeClickListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < 5; i++) {
                if (SpenPenSizeView.this.mSizeButton[i].equals(v)) {
                    if (SpenPenSizeView.this.mActionListener != null) {
                        Log.d(SpenPenSizeView.TAG, "onClick, size=" + SpenPenSizeView.this.mPenSizeList[i] + " level=" + SpenPenSizeView.this.mPenSizeLevelList[i]);
                        SpenPenSizeView.this.mActionListener.onSizeChanged(SpenPenSizeView.this.mPenSizeList[i], SpenPenSizeView.this.mPenSizeLevelList[i]);
                    }
                    if (mGSIMLoggingListener != null) {
                        // The logging listener gets the zero-based button index in place of the
                        // level that ActionListener receives.
                        SpenPenSizeView.this.mGSIMLoggingListener.onSizeChanged(SpenPenSizeView.this.mPenSizeList[i], i);
                    }
                    updateSelector(i);
                    // For i = 2 this joins the size string, "3" and the selected string, each
                    // separated by a space, so the announced number is one-based.
                    String string_size_selected = SpenPenSizeView.this.mUtilText.setString("pen_string_size") + " "
                            + Integer.toString(i + 1) + " "
                            + SpenPenSizeView.this.mUtilText.setString("pen_string_selected");
                    SpenPenSizeView.this.mSizeButton[i].setContentDescription(string_size_selected);
                } else {
                    String string_size_not_selected = SpenPenSizeView.this.mUtilText.setString("pen_string_size") + " "
                            + Integer.toString(i + 1) + " "
                            + SpenPenSizeView.this.mUtilText.setString("pen_string_not_selected");
                    SpenPenSizeView.this.mSizeButton[i].setContentDescription(string_size_not_selected);
                }
            }
        }
    };
    private Context mContext;
    private SpenSettingPenDataManager mDataManager;

    /**
     * Receives the reported size and the zero-based index of the tapped button.
     */
    public interface GSIMLoggingListener {
        void onSizeChanged(int size, int index);
    }

    /**
     * Receives the size for the current canvas and the button's representative level.
     */
    public interface ActionListener {
        void onSizeChanged(int size, int level);
    }

    /**
     * Creates its own data manager, which close will also close.
     */
    public SpenPenSizeView(Context context) {
        super(context);
        this.mContext = context;
        this.mIsOwnerOfDataManager = true;
        this.mDataManager = new SpenSettingPenDataManager(context, false);
        construct();
    }

    /**
     * Shares a caller's data manager; close drops the reference without closing it.
     */
    protected SpenPenSizeView(Context context, SpenSettingPenDataManager dataManager) {
        super(context);
        this.mContext = context;
        this.mIsOwnerOfDataManager = false;
        this.mDataManager = dataManager;
        construct();
    }

    /**
     * The image path argument is ignored; the result is the same as the single-argument
     * constructor.
     */
    @Deprecated
    public SpenPenSizeView(Context context, String custom_imagepath) {
        this(context);
    }

    /**
     * mDataManager must already be set because the canvas size comes from it, and initView runs
     * last because it needs the three util objects created here.
     */
    private void construct() {
        this.mCustom_imagepath = "";
        this.mUtilImage = new SPenUtilImage(this.mContext, this.mCustom_imagepath, 1.0f);
        this.mUtilLayout = new SpenUtilLayout(this.mContext);
        this.mUtilText = new SPenUtilText(this.mContext);
        this.mPenSizeList = new int[5];
        this.mPenSizeLevelList = new int[5];
        this.mCanvasSize = this.mDataManager.calculateCanvasSize(this.mContext);
        this.FOCUS_CIRCLE_PADDING_SMALL = this.mUtilLayout.getDimensionPixelSize("handwriting_color_setting_focus_circle_padding_small");
        this.FOCUS_CIRCLE_PADDING_MIDDLE = this.mUtilLayout.getDimensionPixelSize("handwriting_color_setting_focus_circle_padding_middle");
        this.FOCUS_CIRCLE_PADDING_BIG = this.mUtilLayout.getDimensionPixelSize("handwriting_color_setting_focus_circle_padding_big");
        IS_TABLET = SpenSettingUtil.isTablet(this.mContext);
        initView();
    }

    /**
     * Inflates the size layout, collects the five buttons and previews by id, and wraps the layout
     * in this view.
     */
    private void initView() {
        LayoutParams param = new LayoutParams(this.mUtilLayout.getDimensionPixelSize("common_total_layout_width"), this.mUtilLayout.getDimensionPixelSize("handwriting_size_setting_height"));
        setLayoutParams(param);
        this.mTotalLayout = (RelativeLayout) this.mUtilLayout.getLayout("setting_handwriting_size_view");
        this.mSizeButton = new RelativeLayout[5];
        this.mSizeButton[0] = (RelativeLayout) this.mTotalLayout.findViewById(R.id.handwriting_size_button_1);
        // Together with the matching call on the last button, this keeps left and right focus
        // movement inside the row of five.
        this.mSizeButton[0].setNextFocusLeftId(this.mSizeButton[0].getId());
        this.mSizeButton[1] = (RelativeLayout) this.mTotalLayout.findViewById(R.id.handwriting_size_button_2);
        this.mSizeButton[2] = (RelativeLayout) this.mTotalLayout.findViewById(R.id.handwriting_size_button_3);
        this.mSizeButton[3] = (RelativeLayout) this.mTotalLayout.findViewById(R.id.handwriting_size_button_4);
        this.mSizeButton[4] = (RelativeLayout) this.mTotalLayout.findViewById(R.id.handwriting_size_button_5);
        this.mSizeButton[4].setNextFocusRightId(this.mSizeButton[4].getId());
        for (RelativeLayout btn : this.mSizeButton) {
            btn.setOnClickListener(this.mSizeClickListenter);
            btn.setBackgroundResource(R.drawable.spen_round_ripple);
        }
        this.mPenPreview = new SpenPenPreview[5];
        this.mPenPreview[0] = (SpenPenPreview) this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_1);
        this.mPenPreview[1] = (SpenPenPreview) this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_2);
        this.mPenPreview[2] = (SpenPenPreview) this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_3);
        this.mPenPreview[3] = (SpenPenPreview) this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_4);
        this.mPenPreview[4] = (SpenPenPreview) this.mTotalLayout.findViewById(R.id.handwriting_size_button_preview_5);
        int i = 0;
        // Each preview draws with the shared data manager and is tagged "0" to "4" by position.
        for (SpenPenPreview preview : this.mPenPreview) {
            preview.setDataManager(this.mDataManager);
            preview.setTag(Integer.toString(i));
            i++;
        }
        this.mSizeSelector = (ImageView) this.mTotalLayout.findViewById(R.id.handwriting_size_selector);
        this.mSizeSelector.setImageDrawable(this.mUtilImage.setDrawableImg("note_handwriting_selected_circle"));
        // Gives the ring its first-button margins as the initial place, before any selection has
        // been made.
        RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) this.mSizeButton[0].getLayoutParams();
        LayoutParams params = (LayoutParams) this.mSizeSelector.getLayoutParams();
        params.topMargin = buttonParam.topMargin;
        params.leftMargin = buttonParam.leftMargin;
        this.mSizeSelector.setLayoutParams(params);
        addView(this.mTotalLayout);
    }

    /**
     * Computes two ranges: one for mCanvasSize gives the sizes reported to listeners, and one for
     * the display size gives the narrower preview stroke widths.
     */
    public void setPenInfo(SpenSettingPenInfo info) {
        // Levels outside 0 to 100 are reset to 0; for example, 250 becomes 0 and then matches only
        // a button whose representative level is 0.
        if (info.sizeLevel < 0 || info.sizeLevel > 100) {
            info.sizeLevel = 0;
        }
        boolean isFound = false;
        int penIndex = this.mDataManager.getPenIndex(info.name);
        mSelectedPenName = info.name;
        // The plugin is loaded and the size written into the manager before the min, max and
        // advanced values are read back for that pen.
        this.mDataManager.loadPenPlugin(penIndex, info.name);
        this.mDataManager.setPenSize(info, this.mCanvasSize);
        String advSetting = this.mDataManager.getAdvancedSetting(penIndex);
        int minValue = this.mDataManager.getMinPenSize(penIndex, this.mCanvasSize);
        int maxValue = this.mDataManager.getMaxPenSize(penIndex, this.mCanvasSize);
        int displaySize = SpenCanvasUtil.getCanvasSize(this.mContext);
        DisplayMetrics localDisplayMetrics = this.mContext.getResources().getDisplayMetrics();
        // Caps the display size at 720 density-independent pixels; at density 3.0 the cap is 2160,
        // so 2560 becomes 2160 while 1440 stays 1440.
        displaySize = displaySize > ((int) (localDisplayMetrics.density * 720.0f)) ? (int) (localDisplayMetrics.density * 720.0f) : displaySize;
        int strokeMinValue = this.mDataManager.getMinPenSize(penIndex, displaySize);
        int strokeMaxValue = this.mDataManager.getMaxPenSize(penIndex, displaySize);
        Log.d(TAG, "setPenInfo name=" + info.name);
        Log.d(TAG, "setPenInfo size=" + info.size);
        Log.d(TAG, "setPenInfo sizeLevel=" + info.sizeLevel);
        Log.d(TAG, "setPenInfo minValue=" + minValue);
        Log.d(TAG, "setPenInfo maxValue=" + maxValue);
        // A closed view has no previews, so it stops here after the data manager calls.
        if (this.mPenPreview == null) {
            Log.e(TAG, "setPenInfo mPenPreview is null");
            return;
        }
        for (int i = 0; i < 5; i++) {
            this.mPenPreview[i].setPenInfo(info);
            if (advSetting != null) {
                this.mPenPreview[i].setStrokeAdvancedSetting(advSetting);
            }
            int currentLevel = SpenPenSizePolicy.getRepresentativeLevel(info.name, i);
            int size = SpenPenSizePolicy.getSize(info.name, i, minValue, maxValue);
            int strokeSize = SpenPenSizePolicy.getSize(info.name, i, strokeMinValue, strokeMaxValue);
            // A one-pixel marker preview stroke is widened to two.
            if (strokeSize == 1 && info.name.contains("Marker")) {
                strokeSize++;
            }
            this.mPenPreview[i].setStrokeSize(strokeSize);
            this.mPenSizeList[i] = size;
            this.mPenSizeLevelList[i] = currentLevel;
            Log.d(TAG, "setPenInfo i=" + i + " : size=" + size + " level=" + this.mPenSizeLevelList[i] + " strokeSize=" + strokeSize);
            // Marker previews sample 4 stroke points and every other pen 10.
            if (info.name.contains("Marker")) {
                this.mPenPreview[i].setStrokePointNum(4);
            } else {
                this.mPenPreview[i].setStrokePointNum(10);
            }
            // Only the first button whose level matches is selected. If none matches, the ring,
            // mSelectedIndex and mCurrentSizeLevel keep their earlier values.
            if (info.sizeLevel == currentLevel && !isFound) {
                Log.d(TAG, "setPenInfo - found !! index=" + i);
                isFound = true;
                mSelectedIndex = i;
                this.mCurrentSizeLevel = i + 1;
                updateSelector(i);
                // When the stored size differs from the size this button maps to, the listener is
                // told so that the caller adopts the button's value.
                if (info.size != size && this.mActionListener != null) {
                    Log.d(TAG, "setPenInfo, onSizeChanged=" + this.mPenSizeList[i]);
                    this.mActionListener.onSizeChanged(this.mPenSizeList[i], this.mPenSizeLevelList[i]);
                }
                String string_size_selected = this.mUtilText.setString("pen_string_size") + " " + Integer.toString(i + 1) + " " + this.mUtilText.setString("pen_string_selected");
                this.mSizeButton[i].setContentDescription(string_size_selected);
            } else {
                // Unselected previews redraw at once; the selected preview is redrawn by the
                // posted runnable below.
                this.mPenPreview[i].invalidate();
                String string_size_not_selected = this.mUtilText.setString("pen_string_size") + " " + Integer.toString(i + 1) + " " + this.mUtilText.setString("pen_string_not_selected");
                this.mSizeButton[i].setContentDescription(string_size_not_selected);
            }
        }
        // A Handler built this way posts to the calling thread's looper, so the redraw runs in a
        // later message even with a delay of 0 and reads mSelectedIndex at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SpenPenSizeView.this.mPenPreview != null) {
                    SpenPenSizeView.this.mPenPreview[SpenPenSizeView.this.mSelectedIndex].invalidate();
                }
            }
        }, 0);
    }

    /**
     * Returns a value from 1 to 5, or the starting 1 if no setPenInfo call has matched.
     */
    public int getPenSizeLevel() {
        Log.d(TAG, "getPenSizeLevel =" + this.mCurrentSizeLevel);
        return this.mCurrentSizeLevel;
    }

    /**
     * SRC_ATOP tints only the ring's opaque pixels with the given color.
     */
    public void setSelectorColor(int color) {
        this.mSizeSelector.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setActionListener(ActionListener pListener) {
        this.mActionListener = pListener;
    }

    /**
     * A null listener is ignored, so only close clears the logging listener.
     */
    public void setGSIMLoggingListener(GSIMLoggingListener pListener) {
        if (pListener != null) {
            this.mGSIMLoggingListener = pListener;
        }
    }

    /**
     * The mContext check makes a second call do nothing; unbindDrawables must run before
     * mUtilImage is cleared.
     */
    public void close() {
        Log.d(TAG, "close");
        if (this.mContext != null) {
            if (this.mIsOwnerOfDataManager) {
                this.mDataManager.close();
            }
            this.mDataManager = null;
            this.mActionListener = null;
            this.mGSIMLoggingListener = null;
            int i;
            for (i = 0; i < 5; i++) {
                this.mPenPreview[i].close();
                this.mPenPreview[i] = null;
            }
            if (this.mPenSizeList != null) {
                this.mPenSizeList = null;
            }
            if (this.mPenSizeLevelList != null) {
                this.mPenSizeLevelList = null;
            }
            this.mPenPreview = null;
            this.mUtilLayout = null;
            this.mUtilText = null;
            this.mUtilImage.unbindDrawables(this);
            if (this.mSizeButton != null) {
                for (i = 0; i < 5; i++) {
                    this.mSizeButton[i] = null;
                }
                this.mSizeButton = null;
            }
            this.mUtilImage = null;
            this.mContext = null;
        }
    }

    /**
     * Reuses the tapped button's LayoutParams object, so the ring takes that button's position and
     * size. The padding then insets the ring image: BIG, MIDDLE or SMALL according to pen name,
     * button index and device type.
     */
    private void updateSelector(int i) {
        RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) mSizeButton[i].getLayoutParams();
        mSizeSelector.setLayoutParams(buttonParam);
        // selector for tablets
        if (IS_TABLET) {
            // On tablets, Marker at button 4 or ObliquePen at button 5 gets the middle padding,
            // and Marker at button 5 gets the big padding.
            if ((mSelectedPenName.contains("Marker") && i == 3)
                || (mSelectedPenName.contains("ObliquePen") && i == 4)) {
                mSizeSelector.setPadding(FOCUS_CIRCLE_PADDING_MIDDLE,
                    FOCUS_CIRCLE_PADDING_MIDDLE, FOCUS_CIRCLE_PADDING_MIDDLE, FOCUS_CIRCLE_PADDING_MIDDLE);
            } else if (mSelectedPenName.contains("Marker") && i == 4) {
                mSizeSelector.setPadding(FOCUS_CIRCLE_PADDING_BIG, FOCUS_CIRCLE_PADDING_BIG,
                    FOCUS_CIRCLE_PADDING_BIG, FOCUS_CIRCLE_PADDING_BIG);
            } else {
                mSizeSelector.setPadding(FOCUS_CIRCLE_PADDING_SMALL, FOCUS_CIRCLE_PADDING_SMALL,
                    FOCUS_CIRCLE_PADDING_SMALL, FOCUS_CIRCLE_PADDING_SMALL);
            }
            // selector for phone
        } else {
            // On phones, Marker at buttons 4 and 5 gets the middle padding; every other case uses
            // the small padding.
            if (mSelectedPenName.contains("Marker") && i >= 3) {
                mSizeSelector.setPadding(FOCUS_CIRCLE_PADDING_MIDDLE, FOCUS_CIRCLE_PADDING_MIDDLE,
                    FOCUS_CIRCLE_PADDING_MIDDLE, FOCUS_CIRCLE_PADDING_MIDDLE);
            } else {
                mSizeSelector.setPadding(FOCUS_CIRCLE_PADDING_SMALL, FOCUS_CIRCLE_PADDING_SMALL,
                    FOCUS_CIRCLE_PADDING_SMALL, FOCUS_CIRCLE_PADDING_SMALL);
            }
        }
    }
}
