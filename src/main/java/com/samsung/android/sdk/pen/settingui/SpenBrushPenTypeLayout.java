/*
 * Builds the brush pen-type area of a settings panel in one of two forms: a single pen preview
 * item that reports clicks, or an embedded pen list view. If the constructor's anim flag is set,
 * the chosen form is inflated right away in horizontal orientation. Otherwise onSizeChanged builds
 * it on the first size change. Later size changes flip the orientation of the inflated layouts in
 * place rather than inflating them again. setPenInfo keeps the current pen name and colour so a
 * view built later can be filled in, and clicks from either form reach the one listener set
 * through setOnPenClickListener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingBrushDataManager;
import com.samsung.android.spen.R;

import java.util.ArrayList;

/**
 * Holds the view for its layout type: the item form fills mPenTypeItemView and mMenuPenView, and
 * the list form fills mPenTypeListView.
 */
class SpenBrushPenTypeLayout extends RelativeLayout {
    interface OnPenClickListener {
        /**
         * The item form always reports isSelected as true; the list form passes on whatever the
         * list view reports.
         */
        void onPenClicked(String penName, boolean isSelected);
    }

    private static final String TAG = "SpenBrushPenTypeLayout";

    /**@hide*/
    @IntDef({LAYOUT_TYPE_ITEM, LAYOUT_TYPE_LIST})
    public @interface LayoutType {}
    /**
     * The constructor and onSizeChanged build a view only for these two values, so any other type
     * leaves the layout empty.
     */
    public static final int LAYOUT_TYPE_ITEM = 1;
    public static final int LAYOUT_TYPE_LIST = 2;

    private Context mPenContext;
    private SpenSettingBrushDataManager mDataManager;
    private SpenBrushPenView mMenuPenView;

    @LayoutType
    private int mLayoutType;
    private LinearLayout mPenTypeItemView;
    /**
     * -1 marks that no colour is set; setEraserMode also resets it to -1 in the list form.
     */
    private int mCurrentColor;
    /**
     * Stays null until setPenInfo runs. When a view is built later, the stored name and colour are
     * replayed into it.
     */
    private String mCurrentPen;
    private OnPenClickListener mPenClickListener;
    private SpenBrushPenTypeListView mPenTypeListView;

    /**
     * With anim false nothing is inflated here, and the first onSizeChanged builds the view with
     * an orientation that fits the measured size.
     */
    public SpenBrushPenTypeLayout(@NonNull Context context, @NonNull SpenSettingBrushDataManager manager, @LayoutType int type, boolean anim) {
        super(context);
        mPenContext = context;
        mDataManager = manager;
        mLayoutType = type; 

        mPenTypeListView = null;
        mMenuPenView = null;
        mPenTypeItemView = null;
        mCurrentPen = null;
        mPenClickListener = null;
        mCurrentColor = -1;

        if( anim ) {
            if( mLayoutType == LAYOUT_TYPE_ITEM ) {
                setPenTypeItem(LinearLayout.HORIZONTAL);
            } else if( mLayoutType == LAYOUT_TYPE_LIST ) {
                setPenTypeList(LinearLayout.HORIZONTAL);
            }
        }
    }

    /**
     * Detaches listeners and drops the child views and context. Later calls that null-check these
     * fields then do nothing.
     */
    public void close() {
        if( mPenTypeListView != null ) {
            mPenTypeListView.setOnClickListener(null);
            mPenTypeListView.close();
            mPenTypeListView = null;
        }
        if( mMenuPenView != null ) {
            mMenuPenView.close();
            mMenuPenView = null;
        }
        if( mPenTypeItemView != null ) {
            mPenTypeItemView.setBackground(null);
            mPenTypeItemView.setOnClickListener(null);
            mPenTypeItemView.setOnHoverListener(null);
            mPenTypeItemView.setOnFocusChangeListener(null);
            mPenTypeItemView = null;
        }
        mCurrentPen = null;
        mPenContext = null;
    }

    @Override
    public void setRotationX(float rotationX) {
        super.setRotationX(rotationX);
        Log.d(TAG, "setRotationX() " + rotationX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged() [" + w + ", " + h + "]  old[" + oldw + ", " + oldh + "]");
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            reInitPenTypeItem( (w >= h) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL );
        } else if( mLayoutType == LAYOUT_TYPE_LIST ) {
            // Layout params change while a layout pass is running here, so the extra requestLayout
            // is posted to run after the pass. It is posted only when an existing list actually
            // changed orientation.
            if( reInitPenTypeList((w <= h) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL) ) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if( mPenTypeListView != null ) {
                            mPenTypeListView.requestLayout();
                        }
                    }
                });
            }
        }
    }

    private void setPenTypeItem(int orientation) {
        // Horizontal uses the plain layout resource, and vertical uses the _land variant.
        int id = (orientation == LinearLayout.HORIZONTAL)
                ? R.layout.setting_brush_pen_item_layout
                : R.layout.setting_brush_pen_item_layout_land;
        // Inflates straight into this layout, so the ids below are looked up among its own
        // children.
        inflate(getContext(), id, this);
        mPenTypeItemView = findViewById(R.id.pen_item_layout);

        mMenuPenView = mPenTypeItemView.findViewById(R.id.menu_pen1);
        mMenuPenView.setFocusable(false);
        mMenuPenView.enablePenMask(true);
        Resources res = getResources();
        mMenuPenView.setFixedContentDescription(res.getString(R.string.pen_string_brush_settings));
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(),
                R.drawable.drawing_ripple_rect_pressed, getContext().getTheme());
        mPenTypeItemView.setBackground(drawable);
        mPenTypeItemView.setFocusable(true);

        mPenTypeItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview's tag is read as the pen name. Clicks made before a tag exists, or
                // with no listener set, are dropped.
                if( mPenClickListener == null || mMenuPenView.getTag() == null ) {
                    return;
                }
                mPenClickListener.onPenClicked(mMenuPenView.getTag().toString(), true);
            }
        });
        mPenTypeItemView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                // Hovering moves focus onto the item. Returning false leaves the hover event free
                // for other handling.
                view.requestFocus();
                return false;
            }
        });
    }

    private void setPenTypeList(int orientation) {
        int id = (orientation == LinearLayout.HORIZONTAL)
                ? R.layout.setting_brush_pen_list_layout
                : R.layout.setting_brush_pen_list_layout_land;
        RelativeLayout totalLayout = (RelativeLayout) inflate(getContext(), id, this);
        LinearLayout penTypeListLayout = totalLayout.findViewById(R.id.pen_list_layout);

        mPenTypeListView = new SpenBrushPenTypeListView(mPenContext, mDataManager, true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Bottom gravity for a horizontal layout and left gravity for a vertical one;
        // reInitPenTypeList applies the same rule when it flips orientation.
        lp.gravity = (orientation == LinearLayout.HORIZONTAL) ? Gravity.BOTTOM : Gravity.LEFT;
        penTypeListLayout.addView(mPenTypeListView, lp);
        mPenTypeListView.addOnPenClickListener(mOnPenClickListener);
    }

    /**
     * Relays list clicks to the outer listener. It checks for null each time because
     * setOnPenClickListener may be called after the list is built.
     */
    private SpenBrushPenTypeListView.OnPenClickListener mOnPenClickListener = new SpenBrushPenTypeListView.OnPenClickListener() {
        @Override
        public void onPenClicked(String penName, boolean isSelected) {
            Log.d(TAG, "onPenClicked() " + penName + " isSelected=" + isSelected);
            if( mPenClickListener != null ) {
                mPenClickListener.onPenClicked(penName, isSelected);
            }
        }
    };

    void setPenInfo(SpenSettingPenInfo info) {
        Log.d(TAG, "setPenInfo() info.name=" + info.name + " info.color=" + info.color);
        setPenInfo(info.name, info.color);
    }

    /**
     * Stores the values first, so they survive even when no view exists yet. The item form updates
     * its preview only when the data manager returns a non-negative index for the name.
     * Re-enabling the mask undoes the item branch of setEraserMode.
     */
    void setPenInfo(String name, int penColor) {
        mCurrentPen = name;
        mCurrentColor = penColor;
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            int listIndex = mDataManager.getPenIndex(name);
            if (listIndex >= 0 && mMenuPenView != null) {
                mMenuPenView.setPenInfo(name, penColor);
                mMenuPenView.enablePenMask(true);
            }
        } else if( mLayoutType == LAYOUT_TYPE_LIST ) {
            if( mPenTypeListView != null ) {
                mPenTypeListView.setPenType(name, penColor);
            }
        }

    }

    /**
     * The item form only turns off the preview mask and keeps the stored colour. Any other layout
     * type clears the list selection for the current pen and resets the colour. A list rebuilt
     * later then replays the pen name with colour -1.
     */
    void setEraserMode() {
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            if( mMenuPenView != null ) {
                mMenuPenView.enablePenMask(false);
            }
        } else {
            if( mPenTypeListView != null ) {
                mPenTypeListView.setUnselected(mCurrentPen);
            }
            mCurrentColor = -1;
        }
    }

    void setOnPenClickListener(OnPenClickListener listener) {
        mPenClickListener = listener;
    }

    /**
     * In the list form the forward target goes on the list view's last child, which ends the focus
     * chain.
     */
    void setNextFocusId(int nextFocusForwardId) {
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            if( mPenTypeItemView != null ) {
                mPenTypeItemView.setNextFocusForwardId(nextFocusForwardId);
            }
        } else if( mLayoutType == LAYOUT_TYPE_LIST ) {
            if( mPenTypeListView != null ) {
                mPenTypeListView.getChildAt(mPenTypeListView.getChildCount() - 1).setNextFocusForwardId(nextFocusForwardId);
            }
        }
    }

    int getFirstFocusId() {
        return mLayoutType == LAYOUT_TYPE_ITEM ? R.id.pen_item_layout : 1000;
    }

    View getFirstFocusView() {
        // Returns null for the list form until the list view has been built.
        return mLayoutType == LAYOUT_TYPE_ITEM ? mPenTypeItemView : mPenTypeListView != null ? mPenTypeListView.getChildAt(0) : null;
    }

    int getLastFocusId() {
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            return R.id.pen_item_layout;
        } else {
            return mPenTypeListView != null ? mPenTypeListView.getLastFocusId() : -1;
        }
    }

    /**
     * Returns true only when an existing list changes orientation. A first-time build returns
     * false, so onSizeChanged does not post an extra relayout.
     */
    boolean reInitPenTypeList(int orientation) {
        Log.d(TAG, "reInitPenTypeList() Orientation = " + ((orientation == LinearLayout.HORIZONTAL) ? "LinearLayout.Horizontal" : "LinearLayout.Vertical"));
        boolean isChanged = false;
        if( mPenTypeListView == null ) {
            setPenTypeList(orientation);
            if (mCurrentPen != null) {
                setPenInfo(mCurrentPen, mCurrentColor);
            }
        } else {
            // Looks up the container by pen_type_list_layout, which is a different id from the
            // pen_list_layout used when the list was inflated.
            LinearLayout penTypeListLayout = (LinearLayout) findViewById(R.id.pen_type_list_layout);
            if (penTypeListLayout.getOrientation() != orientation) {
                penTypeListLayout.setOrientation(orientation);
                // Vertical gives each direct child width MATCH_PARENT and height 0; horizontal
                // gives width 0 and height MATCH_PARENT. The false flag leaves nested layouts as
                // they are.
                reInitLayout(penTypeListLayout,
                        (orientation == LinearLayout.VERTICAL) ? LinearLayout.LayoutParams.MATCH_PARENT : 0,
                        (orientation == LinearLayout.VERTICAL) ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                        false);

                if (mPenTypeListView != null) {
                    LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mPenTypeListView.getLayoutParams();
                    lParams.gravity = (orientation == LinearLayout.HORIZONTAL) ? Gravity.BOTTOM : Gravity.LEFT;
                    mPenTypeListView.setLayoutParams(lParams);
                }
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * If no view exists yet it is built in the requested orientation and the stored pen is
     * replayed. If the orientation is unchanged it only logs. Otherwise it flips the layout in
     * place and posts a relayout.
     */
    private void reInitPenTypeItem(int orientation) {
        if( mPenTypeItemView == null ) {
            setPenTypeItem(orientation);
            if (mCurrentPen != null) {
                setPenInfo(mCurrentPen, mCurrentColor);
            }
        } else if( mPenTypeItemView.getOrientation() == orientation ) {
            Log.d(TAG, "reInitPenTypeItem() Same Orientation = " + ((orientation == LinearLayout.HORIZONTAL) ? "LinearLayout.Horizontal" : "LinearLayout.Vertical"));
        } else {
            mPenTypeItemView.setOrientation(orientation);
            if( orientation == LinearLayout.HORIZONTAL ) {
                // Horizontal gives each direct child width 0 and height MATCH_PARENT. The true
                // flag also flips each nested LinearLayout and gives that layout's children the
                // swapped sizes.
                reInitLayout(mPenTypeItemView, 0, LinearLayout.LayoutParams.MATCH_PARENT, true);
                LinearLayout penLayout = findViewById(R.id.pen_layout);
                View spaceView = findViewById(R.id.pen_space_view);
                // In horizontal orientation the spacer must be the first child of pen_layout, so
                // it is removed and inserted again at index 0 with its own params.
                if( penLayout.getChildAt(0) != spaceView ) {
                    LinearLayout.LayoutParams spaceParam = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                    penLayout.removeView(spaceView);
                    penLayout.addView(spaceView, 0, spaceParam);
                }
            } else {
                reInitLayout(mPenTypeItemView, LinearLayout.LayoutParams.MATCH_PARENT, 0, true);
                LinearLayout penLayout = findViewById(R.id.pen_layout);
                View spaceView = findViewById(R.id.pen_space_view);
                // In vertical orientation the spacer is moved to the end whenever it is not at
                // index 1. Calling addView without an index appends it.
                if( penLayout.getChildAt(1) != spaceView ) {
                    LinearLayout.LayoutParams spaceParam = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                    penLayout.removeView(spaceView);
                    penLayout.addView(spaceView, spaceParam);
                }
            }
            // The new sizes take effect after the current pass, so the relayout is posted, and the
            // null check covers a close() that happens first.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if( mPenTypeItemView != null ) {
                        mPenTypeItemView.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Sets every direct child to the given width and height. With checkChildLayout, each
     * LinearLayout child also flips orientation and its children get the swapped pair, one level
     * deep. For example, (item, 0, MATCH_PARENT, true) sets a nested layout to 0 x MATCH_PARENT,
     * and its children become MATCH_PARENT x 0.
     */
    private void reInitLayout(ViewGroup viewGroup, int width, int height, boolean checkChildLayout) {
        View view;
        ViewGroup.LayoutParams lParam;
        for( int position = 0; position < viewGroup.getChildCount(); position++ ) {
            view = viewGroup.getChildAt(position);
            lParam = view.getLayoutParams();
            lParam.width = width;
            lParam.height = height;
            view.setLayoutParams(lParam);
            if( checkChildLayout && (view instanceof LinearLayout) ) {
                LinearLayout childLayout = (LinearLayout) view;
                childLayout.setOrientation((childLayout.getOrientation() == LinearLayout.HORIZONTAL)
                        ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                reInitLayout(childLayout,
                        height, width,
                        false);
            }
        }
    }

    /**
     * orientation is a Configuration orientation (portrait or landscape), not a LinearLayout one.
     * -1 in any of the id arguments means no outside neighbour in that direction.
     */
    protected void setFocus(int orientation, int nextFocusId, int focusLeftId, int focusUpId, int focusRightId, int focusDownId) {
        Log.d(TAG, "setFocus() orientation=" + orientation + " nextFocusId=" + nextFocusId
                + " [" + focusLeftId + ", " + focusUpId + ", " + focusRightId + ", " + focusDownId + "]");
        if( mLayoutType == LAYOUT_TYPE_ITEM ) {
            setItemFocus(nextFocusId, focusLeftId, focusUpId, focusRightId, focusDownId);
        } else if( mPenTypeListView != null && mPenTypeListView.getChildCount() > 0 ) {
            int penCount = mPenTypeListView.getChildCount() / 2 + 1;  // divider
            if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
                setListFocusInPortrait(mPenTypeListView, nextFocusId, focusLeftId, focusUpId, focusRightId, focusDownId);
            } else {
                setListFocusInLandscape(mPenTypeListView, nextFocusId, focusLeftId, focusUpId, focusRightId, focusDownId);
            }
        }
    }

    /**
     * For each direction, -1 points focus back at the item's own id, so a key press in that
     * direction keeps focus on the item.
     */
    private void setItemFocus(int nextFocusId, int focusLeftId, int focusUpId, int focusRightId, int focusDownId) {
        if( mPenTypeItemView != null ) {
            int id = mPenTypeItemView.getId();
            mPenTypeItemView.setNextFocusForwardId((nextFocusId == -1) ? id : nextFocusId);
            mPenTypeItemView.setNextFocusLeftId((focusLeftId == -1) ? id : focusLeftId);
            mPenTypeItemView.setNextFocusRightId((focusRightId == -1) ? id : focusRightId);
            mPenTypeItemView.setNextFocusUpId((focusUpId == -1) ? id : focusUpId);
            mPenTypeItemView.setNextFocusDownId((focusDownId == -1) ? id : focusDownId);
        }
    }
    /**
     * The list children alternate between pens and dividers, so pens sit at even indices. Five
     * children give 5/2+1 = 3 pens, at indices 0, 2 and 4. Forward focus runs through the pens in
     * order and then leaves to nextFocusId. Up always stays on the pen itself. Down goes to
     * focusDownId, or to the pen itself when that is -1.
     */
    private void setListFocusInPortrait(ViewGroup penListLayout, int nextFocusId, int focusLeftId, int focusUpId, int focusRightId, int focusDownId) {
        int penCount = (penListLayout.getChildCount() / 2) + 1; // divider
        int i = 0;
        View prevPenView = null;
        View currentPenView = null;
        View nextPenView = null;
        for( i = 0; i < penCount; i++ ) {
            // Reuses the view fetched as "next" in the previous step, so each pen is read once.
            if( nextPenView != null ) {
                currentPenView = nextPenView;
            } else {
                currentPenView = penListLayout.getChildAt(i * 2);
            }

            int nId = 0;
            if( i < penCount - 1 ) {
                nextPenView = penListLayout.getChildAt((i + 1) * 2);
                nId = nextPenView.getId();
            } else { /* last pen type */
                nextPenView = null;
                nId = nextFocusId;
            }
            currentPenView.setNextFocusForwardId(nId);
            currentPenView.setNextFocusDownId((focusDownId != -1) ? focusDownId : currentPenView.getId());
            currentPenView.setNextFocusUpId(currentPenView.getId());
            // In LTR, left goes to the previous pen and right goes to the forward target. The
            // first pen's left falls back to focusLeftId, or to the pen itself.
            if( mPenContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ) {
                currentPenView.setNextFocusLeftId((prevPenView != null) ? prevPenView.getId() : ((focusLeftId != -1) ? focusLeftId : currentPenView.getId()));
                currentPenView.setNextFocusRightId(nId);
            } else {
                // In RTL the links are mirrored: the current pen points right to the previous pen,
                // and the previous pen is given a left link back to the current one. The first
                // pen's right goes to focusRightId, or to itself, and the last pen's left goes to
                // focusLeftId, or to itself.
                if( prevPenView != null ) {
                    prevPenView.setNextFocusLeftId(currentPenView.getId());
                    currentPenView.setNextFocusRightId(prevPenView.getId());
                } else {
                    currentPenView.setNextFocusRightId((focusRightId != -1) ? focusRightId : currentPenView.getId());
                }
                if (i == penCount - 1) {
                    currentPenView.setNextFocusLeftId((focusLeftId != -1) ? focusLeftId : currentPenView.getId());
                }
            }
            /* Set previous view for next loop */
            prevPenView = currentPenView;
        }
    }

    /**
     * Walks the pens from the last one back to the first. With 3 pens, i=3 visits child 4 and its
     * next is child 2; i=2 visits child 2 and its next is child 0; i=1 visits child 0, whose
     * forward target is nextFocusId, or itself when that is -1.
     */
    private void setListFocusInLandscape(ViewGroup penListLayout, int nextFocusId, int focusLeftId, int focusUpId, int focusRightId, int focusDownId) {
        int penCount = (penListLayout.getChildCount() / 2) + 1; // divider
        int i = 0;
        View prevPenView = null;
        View currentPenView = null;
        View nextPenView = null;
        for( i = penCount; i > 0; i-- ) {
            if( nextPenView != null) {
                currentPenView = nextPenView;
            } else {
                currentPenView = penListLayout.getChildAt((i - 1) * 2);
            }

            int nId = 0;
            if( i > 1 ) { 
                nextPenView = penListLayout.getChildAt((i - 2) * 2);
                nId = nextPenView.getId();
            } else { /* first pen type */
                nextPenView = null;
                nId = (nextFocusId != -1) ? nextFocusId : currentPenView.getId();
            }
            currentPenView.setNextFocusForwardId(nId);
            // Up goes to the pen visited just before, which has the higher index. The first pen
            // visited, the last one in the list, falls back to focusUpId or to itself.
            currentPenView.setNextFocusUpId((prevPenView != null) ? prevPenView.getId() : ((focusUpId != -1) ? focusUpId : currentPenView.getId()));
            // Down follows the forward chain to the lower-index pen. Index 0 instead gets
            // focusDownId, or itself.
            nId = (i > 1) ? nId : ((focusDownId != -1) ? focusDownId : currentPenView.getId());
            currentPenView.setNextFocusDownId(nId);
            // Left and right always leave the list toward the outside ids, or stay on the pen when
            // those are -1.
            currentPenView.setNextFocusLeftId((focusLeftId != -1) ? focusLeftId : currentPenView.getId());
            currentPenView.setNextFocusRightId((focusRightId != -1) ? focusRightId : currentPenView.getId());
            /* Set previous view for next loop */
            prevPenView = currentPenView;
        }
    }

    private int getPenNameListIndex(String penName) {
        ArrayList<String> penNameList = mDataManager.getPenNameList();
        for (int i = 0; i < penNameList.size(); i++) {
            if (penNameList.get(i).equals(penName)) {
                return i;
            }
        }
        return -1;
    }

    private int getPenNameListSize() {
        return mDataManager.getPenNameListSize();
    }
}
