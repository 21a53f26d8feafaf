/*
 * Shows a row of overlapping pen buttons, one per pen name from the pen data manager, and tracks
 * which one is selected. setDataManager or setPenList calls initView, which rebuilds an inner
 * RelativeLayout with one SpenPenView for each name that has a local image. mPenTypeView keeps
 * those buttons in display order, and each button's tag holds its pen name, so indexes and names
 * map to each other. Selection moves the chosen button vertically by the bottom-margin dimension
 * and moves the previous one back, while clicks go to OnPenClickListener. Custom images wait in
 * mPenImageStoreList until the image loader has loaded, and close releases everything, so call
 * nothing after it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.HashMap;

class SpenPenTypeLayout extends RelativeLayout {
    private static final String TAG = "SpenPenTypeLayout";
    /**
     * Only reported by getDefaultPenCount; it has no effect on how many buttons are built.
     */
    private final int DEFAULT_PEN_NUMBER = 6;

    private View.OnClickListener mPenTypeOnClickListener;
    private int PEN_TYPE_BUTTON_BOTTOM_MARGIN;
    private int PEN_BUTTON_WIDTH;
    private int PEN_BUTTON_HEIGHT;
    /**
     * Each button starts this far after the previous one, so buttons overlap by the shift
     * dimension; for example, a width of 60 and a shift of 10 give start margins of 0, 50 and 100.
     */
    private int PEN_BUTTON_NEXT_START;

    private RelativeLayout mPenTypeViewGroup;
    private ArrayList<View> mPenTypeView;

    private String mCurrentPen;
    private OnPenClickListener mOnPenClickListener;

    /**
     * Custom state drawables keyed by pen name, held back by setPenImage until the image loader
     * reports loaded.
     */
    HashMap<String, Drawable> mPenImageStoreList;

    private Context mContext;
    private SPenUtilImage mDrawableImg;
    private SpenUtilImageLoader mImageLoader;

    private SpenSettingPenDataManager mDataManager;

    /**
     * The two attribute constructors set no data manager, and initView reads it through
     * setDefaultPenImage and getPenDescription, so setDataManager must run before any buttons
     * exist.
     */
    public SpenPenTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPenTypeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penTypePerformClick(v, false);
            }
        };

        init(context);
    }

    public SpenPenTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPenTypeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penTypePerformClick(v, false);
            }
        };
        init(context);
    }

    public SpenPenTypeLayout(Context context, SpenSettingPenDataManager dataManager) {
        super(context);

        mPenTypeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penTypePerformClick(v, false);
            }
        };
        init(context);
        // Set data manager.
        setDataManager(dataManager);
    }

    /**
     * Drawables are unbound from every button before mDrawableImg is closed; the fields are then
     * nulled, so any later call that touches them fails.
     */
    public void close() {
        View image;
        for (int index = 0; index < mPenTypeView.size(); index++) {
            image = mPenTypeView.get(index);
            mDrawableImg.unbindDrawables(image);
        }
        mPenTypeView.clear();
        mPenTypeView = null;
        mPenImageStoreList.clear();
        mPenImageStoreList = null;
        mPenTypeViewGroup = null;
        mDrawableImg.close();
        mDrawableImg = null;
        mImageLoader.close();
        mImageLoader = null;
        mContext = null;
    }

    public void setPenClickListener(OnPenClickListener penClickListener) {
        mOnPenClickListener = penClickListener;
    }

    /**
     * Replaces the pen list and rebuilds every button from the manager's names, and all the
     * rebuilt buttons start unselected.
     */
    public void setDataManager(@NonNull SpenSettingPenDataManager dataManager) {
        mDataManager = dataManager;
        initView(mDataManager.getPenNameList());
    }

    public boolean isValidPen(String penName) {
        if (penName == null || getPenNameIndex(penName) <= -1) {
            return false;
        }
        return true;
    }

    /**
     * Only a name different from mCurrentPen is acted on, and mCurrentPen is stored even when the
     * name is not in the list, in which case nothing is selected.
     */
    public void setPenType(String name) {
        if (mCurrentPen == null || !mCurrentPen.equals(name)) {
            mCurrentPen = name;
            int index = getPenNameIndex(name);
            if (index > -1) {
                penSelectIndex(index);
            }
        }
    }

    public String getPenName(int index) {
        if (mPenTypeView == null || index < 0 || index >= mPenTypeView.size()) {
            return null;
        }
        // The tag is the pen name set in initPenLayout.
        return mPenTypeView.get(index).getTag().toString();
    }

    /**
     * Links each button to its neighbours for left and right focus, and points every button's up
     * focus at nextFocusId. The two end buttons point to themselves, so with ids 1000 to 1002,
     * left from 1000 stays on 1000 and right from 1002 stays on 1002.
     */
    public void updatePenFocus(int nextFocusId) {
        if (mPenTypeView.size() == 0) {
            return;
        }
        for (int i = 0; i < mPenTypeView.size() - 1; i++) {
            mPenTypeView.get(i).setNextFocusRightId(mPenTypeView.get(i + 1).getId());
            mPenTypeView.get(i + 1).setNextFocusLeftId(mPenTypeView.get(i).getId());
            mPenTypeView.get(i).setNextFocusUpId(nextFocusId);
        }
        mPenTypeView.get(0).setNextFocusUpId(nextFocusId);
        mPenTypeView.get(0).setNextFocusLeftId(mPenTypeView.get(0).getId());
        mPenTypeView.get(mPenTypeView.size() - 1).setNextFocusUpId(nextFocusId);
        mPenTypeView.get(mPenTypeView.size() - 1).setNextFocusRightId(
            mPenTypeView.get(mPenTypeView.size() - 1).getId());
    }

    public void setPenList(ArrayList<String> penList) {
        initView(penList);
        // Clearing mCurrentPen lets the next setPenType act even if it repeats the earlier name,
        // since the rebuilt buttons are all unselected.
        mCurrentPen = null;
    }

    public boolean setPenImage(String penName, Drawable penNormal, Drawable penSelected, Drawable penFocused, Drawable penSelectedFocuesd) {
        int index = getPenNameIndex(penName);
        if (index == -1) {
            return false;
        }
        SpenPenView penView = (SpenPenView) mPenTypeView.get(index);

        // If any of the four images is missing, the pen falls back to its local image from the
        // data manager.
        if (penNormal == null || penSelected == null || penFocused == null || penSelectedFocuesd == null) {
            return setDefaultPenImage(penName, penView);
        }

        // Each state gets the matching image.
        StateListDrawable answer = new StateListDrawable();
        // StateListDrawable uses the first matching entry. So pressed wins over the others, a pen
        // both selected and focused takes the selected-focused image, and otherwise focused wins
        // over selected. The normal image needs none of the three states.
        answer.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_focused}, penNormal);
        answer.addState(new int[]{android.R.attr.state_pressed}, penSelected);
        answer.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_focused}, penSelectedFocuesd);
        answer.addState(new int[]{android.R.attr.state_focused}, penFocused);
        answer.addState(new int[]{android.R.attr.state_selected}, penSelected);
        // Before the loader has loaded, the drawable is stored by name and applied later by
        // updatePenImage.
        if (mImageLoader.mLoaded) {
            penView.setPenDrawable(answer);
        } else {
            mPenImageStoreList.put(penName, answer);
        }
        return true;
    }

    public boolean removePen(int penIndex) {
        String penName = penIndex >= 0 ? mPenTypeView.get(penIndex).getTag().toString() : null;

        if (penIndex < 0 || penName == null) {
            return false;
        }
        Log.d(TAG, "removePen() name=" + penName + " index=" + penIndex);

        if (mPenTypeView == null) {
            return false;
        }

        // The kept buttons are re-added with consecutive ids from 1000, new start margins and new
        // talkback positions. For example, removing index 1 of four pens gives the remaining three
        // ids 1000 to 1002, margins 0, one step and two steps, and positions 1, 2 and 3 out of 3.
        mPenTypeViewGroup.removeAllViews();
        int penLength = mPenTypeView.size() - 1;
        int penCount = 0;
        int startMargin = 0;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (penIndex != i) {
                RelativeLayout penType = (RelativeLayout) mPenTypeView.get(i);
                penType.setId(penCount + 1000);
                setPenLayoutInfo(mPenTypeViewGroup, penType, startMargin);
                String talkbackDesc = getPenDescription(penType.getTag().toString(), penCount, penLength, true);
                ((SpenPenView) penType).setTalkBackDescription(talkbackDesc);
                penCount++;
                startMargin += PEN_BUTTON_NEXT_START;

                Log.d(TAG, "removePen()  add name=" + penName + " index=" + penIndex);
            }
        }
        // The list is rebuilt from the group's children so list indexes match the new display
        // order.
        mPenTypeView.clear();
        for (int i = 0; i < mPenTypeViewGroup.getChildCount(); i++) {
            mPenTypeView.add(mPenTypeViewGroup.getChildAt(i));
        }

        return true;
    }

    /**
     * Runs only while the loader does not report loaded: it loads images, then puts each stored
     * drawable onto its button by name. It returns false if there was nothing to do.
     */
    public boolean updatePenImage() {
        if (!mImageLoader.mLoaded) {
            Drawable penImage;
            mImageLoader.loadImage();
            for (int i = 0; i < mPenTypeView.size(); i++) {
                String penName = mPenTypeView.get(i).getTag().toString();
                penImage = mPenImageStoreList.get(penName);
                if (penImage != null) {
                    mPenTypeView.get(i).setBackground(penImage);
                }
            }
            return true;
        }
        return false;
    }

    public int getPenCount() {
        return mPenTypeView.size();
    }

    public int getDefaultPenCount() {
        return DEFAULT_PEN_NUMBER;
    }

    /**
     * Button click listener
     */
    interface OnPenClickListener {
        void onPenClicked(String penName, boolean selected);
    }

    /**
     * The button sizes and offsets are read once here from dimension resources and reused by every
     * rebuild.
     */
    private void init(Context context) {
        mContext = context;

        PEN_TYPE_BUTTON_BOTTOM_MARGIN = getResources().getDimensionPixelSize(
                R.dimen.handwriting_pen_type_button_bottom_margin);
        PEN_BUTTON_WIDTH = getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_focus_button_width);
        PEN_BUTTON_HEIGHT = getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_focus_button_height);
        PEN_BUTTON_NEXT_START = PEN_BUTTON_WIDTH - getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_button_shift);

        mPenTypeView = new ArrayList<>();
        mPenImageStoreList = new HashMap<>();

        mCurrentPen = null;

        mDataManager = null;

        mDrawableImg = new SPenUtilImage(mContext, "", 1.0f);
        mImageLoader = new SpenUtilImageLoader(mDrawableImg);
    }

    private void initView(ArrayList<String> penList) {
        int PEN_TYPE_LAYOUT_PADDING = getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_layout_padding);
        int PEN_TYPE_SCROLL_VIEW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.setting_pen_pen_type_layout_height);
        // A rebuild drops the old buttons and group so the new list starts empty and numbering
        // restarts at id 1000.
        if (getChildCount() > 0) {
            mPenTypeView.clear();
            mPenTypeViewGroup.removeAllViews();
            removeAllViews();
        }
        mPenTypeViewGroup = new RelativeLayout(mContext);
        // The inner group wraps its buttons' width and has the fixed pen-type layout height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, PEN_TYPE_SCROLL_VIEW_HEIGHT);

        mPenTypeViewGroup.setLayoutParams(params);
        mPenTypeViewGroup.setBackgroundColor(Color.TRANSPARENT);
        mPenTypeViewGroup.setPadding(PEN_TYPE_LAYOUT_PADDING, 0, PEN_TYPE_LAYOUT_PADDING, 0);

        setBackgroundColor(Color.TRANSPARENT);
        setPadding(PEN_TYPE_LAYOUT_PADDING, 0, PEN_TYPE_LAYOUT_PADDING, 0);
        // Initial pen type layout.
        initPenLayout(mPenTypeViewGroup, penList);
        addView(mPenTypeViewGroup);
    }

    /**
     * Names with no local image are skipped and use no id or margin slot. For names A, B and C
     * where B has no image, A gets id 1000 at margin 0 and C gets id 1001 at one step.
     */
    private void initPenLayout(ViewGroup penLayout, ArrayList<String> penList) {
        int penCount = 0;
        int startMargin = 0;

        for (String penName : penList) {
            Log.d(TAG, "initPenLayout() penName=" + penName);

            /*
             * Pen type button
             */
            SpenPenView penButton = new SpenPenView(mContext);

            if (setDefaultPenImage(penName, penButton) == false) {
                continue;
            }

            penButton.setTag(penName);
            penButton.setFocusable(true);

            penButton.setId(penCount + 1000);

            penButton.setOnClickListener(mPenTypeOnClickListener);
            // The hover text carries no position; the talkback text with its position is set in
            // the second pass, once the total count is known.
            String penDescription = getPenDescription(penName, 0, 0, false);
            if (penDescription != null) {
                penButton.setHoverDescription(penDescription);
            }

            /*
             * Set up layout
             */
            setPenLayoutInfo(penLayout, penButton, startMargin);
            startMargin += PEN_BUTTON_NEXT_START;

            /*
             * Init
             */
            penButton.setSelected(false);
            mPenTypeView.add(penButton);
            penCount++;
        }

        // Gives each shown button its position among the shown pens, so in the A, B, C example the
        // values passed are 1 of 2 and 2 of 2.
        for (int i = 0; i < mPenTypeView.size(); i++) {
            SpenPenView test = (SpenPenView) mPenTypeView.get(i);
            Log.d(TAG, "child(" + (i + 1) + ") = " + test.getTag().toString());
            String penDescription = getPenDescription(test.getTag().toString(), i, penCount, true);
            if (penDescription != null) {
                test.setTalkBackDescription(penDescription);
            }
        }
    }

    /**
     * Returns null when the data manager has no description resource (-1). For talkback, a comma
     * is added and the format string is filled with the 1-based index and the total.
     */
    private String getPenDescription(String penName, int penindex, int pensize, boolean talkback) {
        int id = mDataManager.getPenContentDescription(penName);
        if (id == -1) {
            return null;
        }
        String penDescription = getResources().getString(id);
        if (talkback) penDescription += "," + String
                .format(getResources().getString(R.string.pen_string_tab_selected_tts), penindex + 1, pensize);

        return penDescription;
    }

    /**
     * A linear search that returns the first button whose tag equals the name, or -1.
     */
    protected int getPenNameIndex(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (mPenTypeView.get(i).getTag().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void penSelectIndex(int index) {
        penSelectAnimation(index);
    }

    /**
     * The first button that is already selected counts as the previous one.
     */
    private void penSelectAnimation(int index) {
        int previousIndex = -1;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (mPenTypeView.get(i).isSelected()) {
                previousIndex = i;
                break;
            }
        }

        View penRelayout = mPenTypeViewGroup.getChildAt(index);
        // Stops if the group's child at this index is not the listed button, or if the pen is
        // already selected, so reselecting causes no animation.
        if (penRelayout != mPenTypeView.get(index) || previousIndex == index) {
            return;
        }

        Log.d(TAG, "penSelectAnimation [SelectPen]" + penRelayout.getTag().toString());
        ViewPropertyAnimator animator = penRelayout.animate();

        // Over 200 ms the new pen moves by the bottom-margin dimension, while the previous pen
        // returns to zero translation on the same curve.
        animator.setDuration(200)
                .setInterpolator(new PathInterpolator(0.33f, 0, 0.2f, 1.0f))
                .translationY(PEN_TYPE_BUTTON_BOTTOM_MARGIN).start();

        penRelayout.setSelected(true);
        if (previousIndex == -1) {
            return;
        }
        View previousPentype = mPenTypeView.get(previousIndex);

        ViewPropertyAnimator previousAnimator = previousPentype.animate();
        previousAnimator.setDuration(200)
                .setInterpolator(new PathInterpolator(0.33f, 0, 0.2f, 1.0f))
                .translationY(0).start();

        previousPentype.setSelected(false);
        Log.d(TAG, "penSelectAnimation [PreviousPen]" + previousPentype.getTag().toString());
    }

    /**
     * Passes the button's selected state as it was before the click, because selection changes
     * only through setPenType. The click sound plays only when isTTS is set.
     */
    private boolean penTypePerformClick(View penType, boolean isTTS) {

        boolean ret = false;
        String selectedPenType = penType.getTag().toString();

        if (mOnPenClickListener != null) {
            mOnPenClickListener.onPenClicked(selectedPenType, penType.isSelected());
        }

        if (isTTS) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return ret;
    }

    private boolean isScrollable(HorizontalScrollView penTypeScrollView) {
        boolean ret = false;
        View planeView = penTypeScrollView.getChildAt(0);

        Log.d(TAG, "[START] isScrollable()");

        // get spenPlaneLayout's width
        if (planeView != null) {
            int planeViewWidth = planeView.getWidth();
            int scrollViewWidth = penTypeScrollView.getWidth();

            // Scrollable when the child plus the horizontal padding is wider than the scroll view;
            // for example, 290 plus 10 and 10 is 310, which is more than 300, so the result is
            // true.
            if (scrollViewWidth < penTypeScrollView.getPaddingLeft() + planeViewWidth + penTypeScrollView.getPaddingRight()) {
                ret = true;
            }
        } else {
            Log.d(TAG, "[END] isScrollable() is false");
        }

        return ret;
    }

    /**
     * A value of -1 from getLocalImage means the pen has no image, and false makes initPenLayout
     * skip that pen. Image size comes from the button dimensions, not the larger focus-button
     * dimensions.
     */
    private boolean setDefaultPenImage(String penName, SpenPenView penButton) {
        int imgId = mDataManager.getLocalImage(penName);

        int penImageWidthLand = mContext.getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_button_width);
        int penImageHeightLand = mContext.getResources().getDimensionPixelSize(R.dimen.handwriting_pen_type_button_height);

        if (imgId > -1) {
            penButton.setPenResource(imgId, penImageWidthLand, penImageHeightLand);
        } else {
            return false;
        }
        return true;
    }

    /**
     * All buttons share the bottom alignment and bottom margin, and only the start margin sets
     * their horizontal place, which also makes it follow right-to-left layouts.
     */
    private void setPenLayoutInfo(ViewGroup penLayout, RelativeLayout penButton, int startMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_BUTTON_WIDTH, PEN_BUTTON_HEIGHT);
        params.bottomMargin = PEN_TYPE_BUTTON_BOTTOM_MARGIN;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.setMarginStart(startMargin);
        penLayout.addView(penButton, params);
    }
}
