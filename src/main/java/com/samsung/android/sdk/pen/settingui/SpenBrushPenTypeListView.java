/*
 * Shows the drawing pens supplied by SpenSettingBrushDataManager as a row or column of
 * SpenBrushPenView children with blank spacer views between them. One pen is marked selected by
 * sliding it out from a negative margin that otherwise pushes part of it past the edge. On phones
 * the row is built once at construction from dimension resources. On tablets nothing is built
 * until onSizeChanged, where reInitLayout picks horizontal or vertical from the aspect ratio,
 * rebuilds or resizes the pens, and a posted task reapplies the stored selection. Touch and key
 * input reach click and selection callbacks through penTypePerformClick, but the highlighted pen
 * changes only when setPenType or setUnselected is called; mSelectedIndex, mSelectedPen and
 * mSelectedColor carry a selection that was requested before the views existed or lost when they
 * were rebuilt.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.settingui.data.SpenSettingBrushDataManager;
import com.samsung.android.spen.R;

import java.util.ArrayList;

class SpenBrushPenTypeListView extends LinearLayout {
    /**
     * Base for the ids given to pen views. Ids run upward from here in list order, and
     * penTypeLayout subtracts it again so a rebuild reuses the same ids.
     */
    protected static final int PEN_START_ID = 1000;
    /**
     * A pen with this name is never shown in the list, even when the data manager reports it.
     */
    private static final String BRUSH_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String TAG = "SpenBrushPenTypeListView";

    private ArrayList<View> mPenImages;
    /**
     * Negative pixel offset used as the bottom margin (row) or start margin (column), so an
     * unselected pen is partly pushed past the edge. A selected pen is translated by the same
     * amount to show fully. Set from a resource on phones and recomputed from the size in
     * reInitLayout on tablets.
     */
    private int PALETTE_PEN_UNSELECTED_MARGIN;

    /**
     * Position in mPenImages of the pen shown as selected, or -1 when none. It is reset to -1 on
     * detach (phones only) and by setUnselected.
     */
    private int mSelectedIndex;
    /**
     * Last pen name requested through setPenType; mSelectedColor holds its color, with -1 meaning
     * none stored. Both are kept even when no views exist, so the tablet size-change task can
     * apply them later.
     */
    private String mSelectedPen;
    private int mSelectedColor;
    private SpenSettingBrushDataManager mDataManager;
    private boolean mIsTabletGUI;

    /**
     * Interface definition for a callback to be invoked
     * when a pen is clicked.
     */
    interface OnPenClickListener {
        public void onPenClicked(String penName, boolean isSelected);
    }

    /**
     * Interface definition for a callback to be invoked
     * when a new pen is selected.
     */
    interface OnPenSelectionListener {
        public void onPenSelected(String penName, int index);
    }

    private ArrayList<OnPenClickListener> mPenClickListeners;
    private ArrayList<OnPenSelectionListener> mPenSelectionListeners;

    public SpenBrushPenTypeListView(Context context, SpenSettingBrushDataManager dataManager,
                                    boolean isTablet) {
        super(context);

        mSelectedIndex = -1;
        mPenClickListeners = new ArrayList<OnPenClickListener>();
        mPenSelectionListeners = new ArrayList<OnPenSelectionListener>();
        mDataManager = dataManager;
        mIsTabletGUI = isTablet;
        // On phones the pen views exist once the constructor returns; on tablets the list stays
        // empty until the first size change.
        initialize();
    }

    /**
     * Detaches the focus listeners and backgrounds from every pen view, closes the
     * SpenBrushPenView children and drops the list, after which setPenType only records its
     * request. The children are not removed from this layout.
     */
    public void close() {
        if (mPenImages != null) {
            OnFocusChangeListener listener = null;
            for (int i = 0; i < mPenImages.size(); i++) {
                View mImage = mPenImages.get(i);
                mImage.setOnFocusChangeListener(listener);
                mImage.setBackground(null);
                if (mImage instanceof SpenBrushPenView) {
                    ((SpenBrushPenView) mImage).close();
                }
            }
            mPenImages.clear();
            mPenImages = null;
        }

        // Cleared so that no callback is delivered after close.
        mPenSelectionListeners.clear();
        mPenClickListeners.clear();
    }

    /*
     * Initialize this view and add default views
     */
    private void initialize() {
        mSelectedPen = null;
        mSelectedColor = -1;
        mPenImages = new ArrayList<View>();
        if (!mIsTabletGUI) {
            Resources res = getResources();

            int penViewWidth  = res.getDimensionPixelSize(R.dimen.drawing_brush_type_button_width);
            int penViewHeight = res.getDimensionPixelSize(R.dimen.drawing_brush_type_button_height);
            // This value is for only brush pen type
            PALETTE_PEN_UNSELECTED_MARGIN = -res.getDimensionPixelSize(
                                        R.dimen.drawing_brush_type_button_mask_height);
            penTypeLayout(HORIZONTAL, penViewWidth, penViewHeight);
        } else {
            // 4556 equals seven pen weights of 500 plus six spacer weights of 176, both set in
            // penTypeLayout. The layout itself is built later in onSizeChanged, once the size is
            // known.
            setWeightSum(4556f);
        }
    }

    /**
     * Add a callback to be invoked when a pen is clicked
     */
    public boolean addOnPenClickListener(OnPenClickListener listener) {
        return mPenClickListeners.add(listener);
    }

    /**
     * Remove a pen click listener previously added with
     * {@link #addOnPenClickListener(OnPenClickListener)}.
     */
    public boolean removeOnPenClickListener(OnPenClickListener listener) {
        return mPenClickListeners.remove(listener);
    }

    /**
     * Add a callback to be invoked when a new pen is selected.
     */
    public boolean addOnPenSelectionListener(OnPenSelectionListener listener) {
        return mPenSelectionListeners.add(listener);
    }

    /**
     * Remove a pen selection listener previously added with
     * {@link #addOnPenSelectionListener(OnPenSelectionListener)}.
     */
    public boolean removeOnPenSelectionListener(OnPenSelectionListener listener) {
        return mPenSelectionListeners.remove(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only phones drop the selection on detach. The stored name and color are kept, so a later
        // setPenType must select the pen again.
        if (!mIsTabletGUI && mPenImages != null) {
            for (int i = 0; i < mPenImages.size(); i++) {
                if (mPenImages.get(i).isSelected()) {
                    SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(i);
                    penView.setSelected(false);
                    setPenPosition(penView, false);
                }
            }
            mSelectedIndex = -1;
        }
    }

    private void setSelectPen(int index) {
        SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(mSelectedIndex);
        penView.setSelected(true);
        setPenPosition(penView, false);
    }

    @Override
     protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIsTabletGUI) {
            // Set the size of pen
            reInitLayout(w, h);
            // Posting defers the relayout and the reselection until the current layout pass has
            // finished, so they act on the rebuilt and resized children.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                    Log.d(TAG, "selectIdx=" + mSelectedIndex + " selectedPen=" + mSelectedPen
                            + " mSelectedColor=" + mSelectedColor);
                    if (mSelectedPen != null && mSelectedColor != -1) {
                        // if mSelectedIndex is -1, it means it is initializing state.
                        if (mSelectedIndex == -1) {
                            // Nothing is selected yet, either on the first build or because an
                            // earlier setPenType found no views, so the stored request is applied
                            // without animation.
                            setPenType(mSelectedPen, mSelectedColor, false);
                        } else {
                            // After a rebuild the new views are unselected while mSelectedIndex
                            // still holds the old position, so checkSelectedPen selects that view
                            // again.
                            checkSelectedPen();
                        }
                    }
                }
            });
        }
     }

    /**
     * Re-initialize the layout when the size of brush pen
     * is changed according to screen size
     */
    private boolean reInitLayout(int w, int h) {
        // Wider than tall gives a row; otherwise, including a square size, it gives a column.
        int orientation = (w > h ? HORIZONTAL : VERTICAL);
        int penWidth = 0;
        int penHeight = 0;
        int bottomMargin = 0;
        int startMargin = 0;
        boolean isChangedOrientation = false;

        if (orientation == HORIZONTAL) {
            // Example: h = 200 gives (int)59.2 = 59, so the margin is -59 and penHeight =
            // (int)193.6 = 193. A width of 0 lets the weights share out the row.
            PALETTE_PEN_UNSELECTED_MARGIN = (int) (h * 0.296f) * -1;
            penWidth = 0;
            penHeight = (int) (h * 0.968);
            bottomMargin = PALETTE_PEN_UNSELECTED_MARGIN;
            startMargin = 0;
        } else {
            // Same ratios taken from the width. A height of 0 lets the weights share out the
            // column, and the margin moves to the start side.
            PALETTE_PEN_UNSELECTED_MARGIN = (int) (w * 0.296f) * -1;
            penWidth = (int) (w * 0.968);
            penHeight = 0;
            bottomMargin = 0;
            startMargin = PALETTE_PEN_UNSELECTED_MARGIN;
        }

        Log.d(TAG, "reInitLayout() PALETTE_PEN_UNSELECTED_MARGIN=" + PALETTE_PEN_UNSELECTED_MARGIN);

        // Rebuild the pen views when there are none or the orientation changed,
        // otherwise reset the size of PenView and the position of the selected pen.
        if (mPenImages.size() == 0 || getOrientation() != orientation) {
            // Checked before penTypeLayout calls setOrientation, which would make both values
            // equal.
            if (getOrientation() != orientation) {
                isChangedOrientation = true;
            }
            penTypeLayout(orientation, penWidth, penHeight);
        } else {
            Log.i(TAG, "Same orientation. so change only width or height. width=" + penWidth
                        + " height=" + penHeight + " starMargin=" + startMargin
                        + " bottomMargin=" + bottomMargin);
            // Each pen view owns its own LayoutParams copy, so changing it here affects only that
            // view.
            for (int i = 0; i < mPenImages.size(); i++) {
                View brushPenView = mPenImages.get(i);
                if (brushPenView != null) {
                    LayoutParams params = (LayoutParams) brushPenView.getLayoutParams();
                    params.width = penWidth;
                    params.height = penHeight;
                    params.bottomMargin = bottomMargin;
                    params.setMarginStart(startMargin);
                    brushPenView.setLayoutParams(params);

                    // A selected pen's translation must follow the new margin, matching
                    // getPenTranslationValue: upward by the margin in a row, and toward the end
                    // side in a column (positive X in LTR, negative X in RTL).
                    if (brushPenView.isSelected()) {
                        if (orientation == LinearLayout.HORIZONTAL) {
                            brushPenView.setTranslationY(params.bottomMargin);
                        } else {
                            int value = startMargin * (getLayoutDirection() == LAYOUT_DIRECTION_LTR ? -1 : 1);
                            brushPenView.setTranslationX(value);
                        }
                    }
                }
            }
        }
        // True only when an existing layout had a different orientation; building into an empty
        // list with the same orientation returns false.
        return isChangedOrientation;
    }

    /**
     * Clear PenView
     * @return id of the first pen view
     */
    private int clearPenView() {
        OnFocusChangeListener listener = null;
        int penNumber = 0;

        for (int i = 0; i < mPenImages.size(); i++) {
            View mImage = mPenImages.get(i);
            if (i == 0) {
                penNumber = mImage.getId();
            }
            mImage.setOnFocusChangeListener(listener);
            mImage.setBackground(null);
            mImage.setOnTouchListener(null);
            mImage.setOnKeyListener(null);
            if (mImage instanceof SpenBrushPenView) {
                ((SpenBrushPenView) mImage).close();
            }
        }
        mPenImages.clear();
        // removeAllViews also removes the spacer views, which are not kept in mPenImages.
        removeAllViews();

        return penNumber;
    }

    /**
     * Show pen type views in panel
     */
    private void penTypeLayout(int orientation, int penWidth, int penHeight) {
        SpenBrushPenView penImage = null;
        int index = 0;

        // Remove Pen View After calling old image close.
        int penNumber = clearPenView();
        // Example: ids 1000..1004 from an earlier build give penNumber 0 again, so the rebuilt
        // pens reuse ids 1000..1004. After the loop penNumber is the next offset, which is also
        // passed on as the pen count.
        if (penNumber > 0) {
            penNumber -= PEN_START_ID;
        }

        Log.d(TAG, "PenTypeLayout() orientation=" + orientation + " penWidth=" + penWidth
                + " penHeight=" + penHeight);

        setOrientation(orientation);
        OnKeyListener keyListener = mPenTypeKeyListener;
        OnTouchListener touchListener = mPenTypeTouchListener;

        ArrayList<String> penNameList = mDataManager.getPenNameList();
        for (index = 0; index < penNameList.size(); index++) {
            String penName = penNameList.get(index);
            int penIndex = mDataManager.getPenIndex(penName);
            // Skips BRUSH_PEN_NAME and any name for which the data manager returns a negative
            // index.
            if (!penName.equals(BRUSH_PEN_NAME) && penIndex >= 0) {

                // A view whose setPenInfo failed is reused for the next name, because penImage is
                // set back to null only after a successful add.
                if (penImage == null) {
                    penImage = new SpenBrushPenView(getContext());
                }

                penImage.setTabletGUI(mIsTabletGUI);
                if (penImage.setPenInfo(penName, mDataManager.getColor(penIndex))) {
                    penImage.setFocusable(true);
                    // Ids are consecutive over the added pens only, so a skipped name leaves no
                    // gap.
                    penImage.setId(penNumber + PEN_START_ID);
                    penImage.setSelected(false);
                    penImage.setOnKeyListener(keyListener);
                    penImage.setOnTouchListener(touchListener);

                    mPenImages.add(penImage);
                    penNumber++;
                    penImage = null;
                } // end if
            }
        } // end for

        // No pen view was added, so there is nothing to lay out.
        if (mPenImages.size() == 0) {
            Log.d(TAG, "There is no added pen. mPenImages.size() = 0");
            return ;
        } else {
            Log.d(TAG, "add pen = " + mPenImages.size() + " penNumber=" + penNumber);
        }

        // Setup the layout parameters of Pen View and space between Pen Views
        LinearLayout.LayoutParams lParams = new LayoutParams(penWidth, penHeight);
        LinearLayout.LayoutParams lSpaceParams = null;

        // Phones use a fixed pen size and spacers of weight 1, which split the leftover width
        // evenly.
        if (!mIsTabletGUI) {
            lParams.gravity = Gravity.BOTTOM;
            lParams.bottomMargin = PALETTE_PEN_UNSELECTED_MARGIN;

            lSpaceParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lSpaceParams.weight = 1;
        } else {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                lParams.gravity = Gravity.BOTTOM;
                lParams.bottomMargin = PALETTE_PEN_UNSELECTED_MARGIN;

                lSpaceParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            } else {
                lParams.gravity = Gravity.START;
                lParams.setMarginStart(PALETTE_PEN_UNSELECTED_MARGIN);

                lSpaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            }

            // Tablet pens get weight 500 and gaps get 176 against the weight sum of 4556. Their
            // zero size along the orientation lets these weights decide it.
            lParams.weight = 500f;

            lSpaceParams.weight = 176f;
        }

        // add the Pen View
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            // add the pen views in list order
            for (int i = 0; i < mPenImages.size(); i++) {
                // Spacers go only between pens, so n pens get n - 1 spacers.
                if (i > 0) {
                    addSpaceView(lSpaceParams);
                }
                addPenView(i, lParams, i, penNumber);
            }
        } else {
            // add the pen views in reverse list order
            for (int i = mPenImages.size() - 1, j = 0; i >= 0; i--, ++j) {
                if (j > 0) {
                    addSpaceView(lSpaceParams);
                }
                addPenView(i, lParams, j, penNumber);
            }
        }
        setFadingEdgeLength(0);
        setHorizontalScrollBarEnabled(false);
        // Links the forward focus order after all ids have been assigned.
        setChildFocus();
    }

    /**
     * @param lSpaceParams layout parameters of the space view
     */
    private void addSpaceView(LinearLayout.LayoutParams lSpaceParams) {
        // add the space between Pen Views
        View spaceView = new View(getContext());
        // Each spacer gets its own copy of the shared params.
        LayoutParams spaceParam = new LayoutParams(lSpaceParams);
        addView(spaceView, spaceParam);
    }

    /**
     * @param i index
     * @param lParams layout parameters
     * @param descIndex index used in pen list description
     * @param penCount The total number of pen views
     */
    private void addPenView(int i, LayoutParams lParams, int descIndex, int penCount) {
        SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(i);
        // Copied so that reInitLayout can later change each pen's params separately.
        LayoutParams lPenParams = new LayoutParams(lParams);
        Log.d(TAG, "HORIZONTAL ( " + i + ") width=" + lPenParams.width
                + " height=" + lPenParams.height);
        addView(penView, lPenParams);
        penView.setPenListContentDescription(descIndex, penCount);
    }

    private final OnTouchListener mPenTypeTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A click fires only when the touch ends (ACTION_UP or ACTION_CANCEL) strictly inside
            // the view's bounds. Every path returns true, so each event reaching this listener is
            // consumed here.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (event.getX() > 0.0f && event.getX() < v.getWidth()) {
                    if (event.getY() > 0.0f && event.getY() < v.getHeight()) {
                        if (penTypePerformClick(v)) {
                            return true;
                        }
                    }
                }
            }
            return true;
        }
    };

    private final OnKeyListener mPenTypeKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean retValue = false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Acts only on key down while the view has focus; other keys and the key up
                    // return false.
                    if (v.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        penTypePerformClick(v);
                        retValue = true;
                    }
                    break;
            }
            return retValue;
        }
    };

    private boolean penTypePerformClick(View v) {
        boolean retValue = false;
        // The view's tag is read as the pen name. getPenNameIndex matches by substring, so the
        // first pen whose tag contains the name is chosen.
        String selectedPenName = v.getTag().toString();
        int index = getPenNameIndex(selectedPenName);

        Log.d(TAG, "selected Index: " + index);

        // Clamped to the range 0 to getChildCount() - 1. A name that matches nothing becomes pen
        // 0. The count includes spacers, so an index past the last pen is caught only by the next
        // check.
        if (index < 0) {
            index = 0;
        } else if (index > getChildCount() - 1) {
            index = getChildCount() - 1;
        }

        // An index past the pen list sends no callbacks and plays no sound, but is reported as
        // handled.
        if (index >= mPenImages.size()) {
            retValue = true;
        } else {
            // Click listeners receive the selected state as it was before this click; the
            // highlight itself is not changed here.
            for (OnPenClickListener listener : mPenClickListeners) {
                listener.onPenClicked(selectedPenName, v.isSelected());
            }

            // Selection listeners are called only when the clicked pen is not already selected.
            if (!v.isSelected()) {
                for (OnPenSelectionListener listener : mPenSelectionListeners) {
                    listener.onPenSelected(selectedPenName, index);
                }
            }

            playSoundEffect(SoundEffectConstants.CLICK);
        }
        // False on the normal path; the touch listener then falls through to its own return true
        // anyway.
        return retValue;
    }


    /**
     * This function changes the selected pen view
     */
    private void setPen(int index, View view, String selectedPenName, int color,
                        boolean isAnimation) {

        Log.d(TAG, "setPen() penName=" + selectedPenName + " color=" + color +
            " needAnimation=" + isAnimation + " index=" + index +
            " view=" + ((view == null) ? "View is null" : "View is not null"));

        // Acts only when the view's tag equals the name exactly, which setPenType guarantees for a
        // view it has found.
        if (view != null && view.getTag().toString().equals(selectedPenName)) {
            // Turns off the mask of the previously selected pen (true means mask off). Nothing
            // happens when mSelectedIndex is -1.
            setPenEraserMask(mSelectedIndex, true);

            SpenBrushPenView selectPen = (SpenBrushPenView) view;
            selectPen.enablePenMask(false);

            penSelectIndex(index, isAnimation);

            // Pens whose name contains Eraser keep their mask off and are given no color.
            if (!selectedPenName.contains("Eraser")) {
                selectPen.setPenColor(color);
                selectPen.enablePenMask(true);
            }
        }
    }

    /**
     * select pen view based on pen name and color
     */
    public void setPenType(String penName, int color) {
        Log.d(TAG, "setPenType() public api.");
        // The public entry point always animates; only the tablet size-change path selects without
        // animation.
        setPenType(penName, color, true);
    }

    /**
     * select pen view based on pen name and color
     */
    private void setPenType(String penName, int color, boolean needAnimation) {
        int i = 0;
        View view = null;

        // Stored before the empty check, so the request survives until views exist.
        mSelectedPen = penName;
        mSelectedColor = color;

        Log.d(TAG, "+++ setPenType() penName=" + penName + " color=" + color
                + " needAnimation=" + needAnimation);
        if (mPenImages == null || mPenImages.size() == 0) {
            mSelectedIndex = -1;
            return ;
        }

        // Exact tag match. When nothing matches, i ends equal to the size and nothing changes.
        for (i = 0; i < mPenImages.size(); i++) {
            view = mPenImages.get(i);
            Log.i(TAG, "("+i+") setPenType() view name=" + view.getTag().toString());
            if (view.getTag().toString().equals(penName)) {
                break;
            }
        }

        if (i < mPenImages.size() && view != null) {
            setPen(i, view, penName, color, needAnimation);
        }
    }

    /**
     * Set default status of pen view
     */
    public void setUnselected(String penName) {
        if (mSelectedIndex > -1 && mSelectedIndex < mPenImages.size()) {
            SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(mSelectedIndex);

            // Only the currently selected pen is reset; a different name is ignored.
            if (penView.getTag().toString().equals(penName)) {
                penView.setSelected(false);
                // Animated back to its hidden offset.
                setPenPosition(penView, true);

                penView.enablePenMask(false);
                mSelectedIndex = -1;
                // Clearing mSelectedPen stops the tablet size-change task from selecting it again.
                // The stored color is left as it is.
                mSelectedPen = null;
            }
        }
    }

    /**
     * check whether the pen view which is stored in mSelectedPen is selected correctly.
     * If it is not selected, select it with the stored color.
     * called from onSizeChanged()
     */
    private void checkSelectedPen() {
        if (mSelectedIndex != -1 && mSelectedPen != null && mSelectedColor != -1) {
            SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(mSelectedIndex);
            // Selects again only when the view at the stored index still carries the stored name
            // and has lost its selected state, as happens when a rebuild creates fresh views.
            if (penView.getTag().toString().equals(mSelectedPen) && !penView.isSelected()) {
                penView.setSelected(true);
                setPenPosition(penView, false);
                penView.setPenColor(mSelectedColor);
                penView.enablePenMask(true);
            }
        }
    }

    /**
     * enable mask view
     * @param index selected pen view index
     * @param isEraserMode Is eraser mode
     */
    private void setPenEraserMask(int index, boolean isEraserMode) {
        if (index >= 0 && index < mPenImages.size()) {
            SpenBrushPenView child = (SpenBrushPenView) mPenImages.get(index);
            // Passing true disables the mask and passing false enables it.
            child.enablePenMask(!isEraserMode);
        }
    }

    /**
     * change y-position of pen selection view
     * @param index selected pen view index
     * @param needAnimation Do we need to use animation?
     */
    private void penSelectIndex(int index, boolean needAnimation) {
        Log.d(TAG, "penSelectIndex index=" + index);
        selectPen(index, needAnimation);
        // requestLayout runs even when selectPen changed nothing.
        requestLayout();
    }

    /**
     * change y-position of pen selection view
     * @param index selected pen view index
     * @param needAnimation Do we need to use animation?
     */
    private void selectPen(int index, boolean needAnimation) {
        Log.d(TAG, "selectPen " + mSelectedIndex + " to " + index + " ");
        // For the same index nothing moves, though setPen still updates the color and the mask.
        if (mSelectedIndex != index) {
            SpenBrushPenView penView = (SpenBrushPenView) mPenImages.get(index);
            // Marked selected before setPenPosition, which reads isSelected to pick the target
            // translation.
            penView.setSelected(true);
            setPenPosition(penView, needAnimation);

            if (mSelectedIndex != -1) {
                SpenBrushPenView previousPenView = (SpenBrushPenView) mPenImages.get(mSelectedIndex);
                previousPenView.setSelected(false);
                setPenPosition(previousPenView, needAnimation);
            }
            // The new index is stored only after the previous pen, found through the old index,
            // has been moved back.
            mSelectedIndex = index;
        }
    }

    /**
     * get index based on pen name
     * @param name pen name
     */
    private int getPenNameIndex(String name) {
        Log.d(TAG, "getPenNameIndex of name =" + name);
        for (int i = 0; i < mPenImages.size(); i++) {
            // Substring match, so a short name can match a longer tag that appears earlier in the
            // list.
            if (mPenImages.get(i).getTag().toString().contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * set focus route between pen views
     */
    private void setChildFocus() {
        // Forward focus follows screen order: left to right in a row, and top to bottom in a
        // column, where the list order is reversed.
        if (getOrientation() == HORIZONTAL) {
            for (int i = 0; i < mPenImages.size() - 1; i++) {
                mPenImages.get(i).setNextFocusForwardId(mPenImages.get(i + 1).getId());
            }
        } else {
            for (int i = mPenImages.size() - 1; i > 0; i--) {
                mPenImages.get(i).setNextFocusForwardId(mPenImages.get(i - 1).getId());
            }
        }
    }

   /**
    * set position of pen view for animation
    * @param penView The pen view to be moved
    * @param needAnimation Do we need to use animation?
    */
    private void setPenPosition(SpenBrushPenView penView, boolean needAnimation) {
        if (penView == null) return;

        // An unselected pen goes back to 0, and a selected pen gets the offset from
        // getPenTranslationValue.
        float value = getPenTranslationValue(penView.isSelected(), false);

        if (getOrientation() == HORIZONTAL) {
            if (needAnimation) {
                // A 200 ms eased slide. Without animation the translation is set at once.
                penView.animate()
                        .setDuration(200L)
                        .setInterpolator(new PathInterpolator(0.33f, 0f, 0.2f, 1f))
                        .translationY(value).start();
            } else {
                Log.d(TAG, "Horizontal. value=" + value);
                penView.setTranslationY(value);
            }
        } else {
            if (needAnimation) {
                penView.animate()
                        .setDuration(200L)
                        .setInterpolator(new PathInterpolator(0.33f, 0f, 0.2f, 1f))
                        .translationX(value).start();
            } else {
                Log.d(TAG, "Vertical. value=" + value);
                penView.setTranslationX(value);
            }
        }
    }

   /**
    * Get the translation value for animation
    * @param isSelected is the pen view selected?
    * @param isOffset is the pen view offset?
    * @return Translation value
    */
    private float getPenTranslationValue(boolean isSelected, boolean isOffset) {
        // Example with a margin of -59: a selected pen in a row gets translationY -59, moving up
        // to cancel the bottom margin. In a column it gets +59 in LTR and -59 in RTL, toward the
        // end side. With isOffset false an unselected pen gets 0; with isOffset true the sign is
        // reversed compared with selected.
        float offsetValue = 0;
        if (isOffset || isSelected) {
            if (getOrientation() == HORIZONTAL) {
                offsetValue = (!isSelected ? -1 : 1) * PALETTE_PEN_UNSELECTED_MARGIN;
            } else {
                if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                    offsetValue = PALETTE_PEN_UNSELECTED_MARGIN * (!isSelected ? 1 : -1);
                } else {
                    offsetValue = (!isSelected ? -1 : 1) * PALETTE_PEN_UNSELECTED_MARGIN;
                }
            }
            Log.d(TAG, "getPenTranslationValue() offsetValue =" + offsetValue
                    + " isOffset=" + isOffset);
        }
        return offsetValue;
    }

    /**
     * Id of the pen that is first on screen: the list start in a row and the list end in a column.
     * Returns -1 when there are no pens or after close.
     */
    protected int getFirstFocusId() {
        int retValue = -1;
        if (mPenImages != null && !mPenImages.isEmpty()) {
            View view;
            if (getOrientation() == HORIZONTAL) {
                view = mPenImages.get(0);
            } else {
                view = mPenImages.get(mPenImages.size()-1);
            }
            if (view != null) {
                retValue = view.getId();
            }
        }
        return retValue;
    }

    /**
     * Id of the pen that is last on screen, mirroring getFirstFocusId. Returns -1 when there are
     * no pens or after close.
     */
    protected int getLastFocusId() {
        int retValue = -1;
        if (mPenImages != null && !mPenImages.isEmpty()) {
            View view;
            if (getOrientation() == HORIZONTAL) {
                view = mPenImages.get(mPenImages.size()-1);
            } else {
                view = mPenImages.get(0);
            }
            if (view != null) {
                retValue = view.getId();
            }
        }
        return retValue;
    }
}
