/*
 * Shows a hidden popup for picking one of two selection types, where the lasso button maps to type
 * 0 and the rectangle button to type 1. Construction builds the view tree, adds both radio items
 * with their icons and checks the rectangle item. After setCanvasView attaches a selection
 * interface, the radio listener and setInfo both fetch the interface's current info (or a new one
 * if it returns null), write the chosen type into it and pass it back. mSettingInfo keeps a local
 * copy of the type. close drops the interface and the listener and releases drawables, and a
 * repeated close returns early.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

/**
 * The layout is about choosing selection type of the pen.
 *
 */
@SuppressLint("ViewConstructor")
public class SpenSettingSelectionLayout extends SpenSettingPopupType {
    private static final String TAG = "SpenSettingSelection";
    private Context mSelectionContext;
    private SPenUtilImage mUtilImage;
    private RelativeLayout mTotalLayout;
    private SpenRadioListLayout mBodyLayout;
    private SpenSettingViewSelectionInterface mSettingViewInterface;
    /**
     * Created in construct and returned as the same object by getInfo; only setInfo changes its
     * type, and close sets it to null.
     */
    private SpenSettingSelectionInfo mSettingInfo = null;

    /**
     * Callback run by onClosedByButton when the popup is closed through its button.
     */
    public interface GSIMLoggingListener {
        void onClosed();
    }
    private GSIMLoggingListener mGSIMLoggingListener = null;

    /**
     * Writes nothing until setCanvasView has stored an interface. The type is set on the info that
     * the interface returns, so any other fields in that info are kept.
     */
    private RadioGroup.OnCheckedChangeListener mRadioBtnListener =
            new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (mSettingViewInterface != null) {
                        SpenSettingSelectionInfo settingSelectionInfo =
                                mSettingViewInterface.getSelectionSettingInfo();
                        if (settingSelectionInfo == null) {
                            settingSelectionInfo = new SpenSettingSelectionInfo();
                        }
                        if (checkedId == R.id.selection_radio_button_lasso) {
                            Log.d(TAG, "mRadioBtnListener - 1");
                            settingSelectionInfo.type = 0;
                        } else if (checkedId == R.id.selection_radio_button_rect) {
                            Log.d(TAG, "mRadioBtnListener - 2");
                            settingSelectionInfo.type = 1;
                        } else {
                            // A checked id that matches neither button leaves the interface
                            // unchanged.
                            return;
                        }
                        mSettingViewInterface.setSelectionSettingInfo(settingSelectionInfo);
                    }
                }
            };

    public SpenSettingSelectionLayout(Context context, String imgPath, RelativeLayout viewLayout) {
        super(context);
        // Both constructors build the view the same way, through construct.
        construct(context);
    }

    @Deprecated
    public static final int VIEW_MODE_NORMAL = 0;
    @Deprecated
    public static final int VIEW_MODE_TITLE = 1;

    @Deprecated
    public SpenSettingSelectionLayout(Context context, String imgPath, RelativeLayout viewLayout,
            float scale) {
        super(context);
        construct(context);
    }

    /**
     * mUtilImage must exist before initView runs, because initRadioButton loads the icons through
     * it.
     */
    private void construct(Context context) {
        Log.d(TAG, "construct");
        mUtilImage = new SPenUtilImage(context, null, 1.0f);
        mSelectionContext = context;
        mSettingInfo = new SpenSettingSelectionInfo();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void totalLayout() {
        int layout_width = getResources().getDimensionPixelSize(R.dimen.selection_layout_total_width);
        int layout_height = getResources().getDimensionPixelSize(
                R.dimen.selection_total_layout_height);
        setLayoutParams(new RelativeLayout.LayoutParams(layout_width, layout_height));
        mTotalLayout = (RelativeLayout) inflate(getContext(), R.layout.setting_selection_layout_v41,
                null);
        ImageView selectionBg = (ImageView) mTotalLayout.findViewById(R.id.setting_selection_bg_view);
        setConsumedListener(selectionBg);

        ScrollView totalScroll = (ScrollView) mTotalLayout.findViewById(R.id.setting_selection_view_vscroll);
        // Keeps the scroll container from taking focus.
        totalScroll.setFocusable(false);

        initTitle(mTotalLayout.findViewById(R.id.setting_selection_view_title),
                R.string.pen_string_selection_mode, null);

        bodyLayout();

        addView(mTotalLayout);
    }

    private void bodyLayout() {
        mBodyLayout = (SpenRadioListLayout) mTotalLayout.findViewById(R.id.setting_selection_body);
        mBodyLayout.setBackgroundColor(Color.TRANSPARENT);
        initRadioButton();
    }

    /**
     * One integer resource gives both the width and the height of each icon. initLayout attaches
     * the group id and the listener before setItem adds the two items.
     */
    private void initRadioButton() {
        int mIconSize = getResources().getInteger(R.integer.selection_icon_image_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.selection_radio_button_compound_drawable_padding);
        Drawable lasso = mUtilImage.setDrawableImg("note_handwriting_toolbar_ic_selection_lasso",
                mIconSize, mIconSize);
        Drawable rect = mUtilImage.setDrawableImg("note_handwriting_toolbar_ic_selection_rectangle",
                mIconSize, mIconSize);
        mBodyLayout.initLayout(R.id.selection_radio_group, mRadioBtnListener);
        mBodyLayout.setItem(
                R.id.selection_radio_button_lasso, R.id.selection_radio_ripple_button_view_1,
                R.string.pen_string_lasso, lasso, padding);
        mBodyLayout.setItem(
                R.id.selection_radio_button_rect, R.id.selection_radio_ripple_button_view_2,
                R.string.pen_string_rectangle, rect, padding);

        // The rectangle item starts checked, whatever the type in mSettingInfo, until setInfo is
        // called.
        mBodyLayout.setInfo(R.id.selection_radio_button_rect);
    }

    /**
     * mSelectionContext is set to null at the end, so a second call returns at the guard. The
     * interface is dropped first, so later radio changes write nothing.
     */
    public void close() {
        Log.d(TAG, "close");
        if (mSelectionContext == null) {
            return;
        }
        mSettingViewInterface = null;
        if (mUtilImage != null) {
            // Drawables in the radio list are released before the list is closed and set to null;
            // the popup's own drawables follow.
            mUtilImage.unbindDrawables(mBodyLayout);
            mBodyLayout.close();
            mBodyLayout = null;
            mUtilImage.unbindDrawables(this);
            mUtilImage = null;
            mSettingInfo = null;
            mGSIMLoggingListener = null;
            mSelectionContext = null;
            super.close();
        }
    }

    protected View getTotalLayout() {
        return mTotalLayout;
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void onClosedByButton() {
        if (mGSIMLoggingListener != null) {
            mGSIMLoggingListener.onClosed();
        }
    }

    private void initView() {
        totalLayout();
        // The popup starts hidden.
        setVisibility(GONE);
    }

    public void setGSIMLoggingListener(GSIMLoggingListener listener) {
        // A null argument is ignored, so the current listener is kept and cannot be cleared this
        // way.
        if (listener == null) {
            return;
        }
        mGSIMLoggingListener = listener;
    }

    public SpenSettingSelectionInfo getInfo() {
        return mSettingInfo;
    }

    public void setCanvasView(SpenSettingViewInterface viewInterface) {
        // Any interface that is not a SpenSettingViewSelectionInterface is ignored, and the one
        // already stored stays in place.
        if (viewInterface == null || !(viewInterface instanceof SpenSettingViewSelectionInterface)) {
            return;
        }
        mSettingViewInterface = (SpenSettingViewSelectionInterface) viewInterface;
    }

    public void setInfo(SpenSettingSelectionInfo info) {
        // Logs the type held before this call, not the incoming one.
        Log.d(TAG, "setInfo - type:" + mSettingInfo.type);
        if (info == null) {
            return;
        }
        mSettingInfo.type = info.type;
        // Only type 0 checks the lasso button; any other value, for example 1 or 5, checks the
        // rectangle button.
        int buttonID = info.type == 0 ? R.id.selection_radio_button_lasso
                : R.id.selection_radio_button_rect;
        mBodyLayout.setInfo(buttonID);
        if (mSettingViewInterface != null) {
            SpenSettingSelectionInfo tempInfo = mSettingViewInterface.getSelectionSettingInfo();
            if (tempInfo == null) {
                tempInfo = new SpenSettingSelectionInfo();
            }
            // The interface is written only when its type differs from the new one, so a matching
            // type causes no write.
            if (tempInfo.type != mSettingInfo.type) {
                tempInfo.type = mSettingInfo.type;
                mSettingViewInterface.setSelectionSettingInfo(tempInfo);
            }
        }
    }
}
