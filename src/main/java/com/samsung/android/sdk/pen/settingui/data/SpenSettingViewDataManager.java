/*
 * Holds one settings view that must implement both the view and pen interfaces, and forwards
 * tool-type actions and pen setting info to it. Every forwarding method returns a failure value
 * (-1, false or null) until setCanvasView has accepted a view. A later accepted view replaces the
 * earlier one.
 */
package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;

public class SpenSettingViewDataManager {
    private static final String TAG = "SpenSettingViewDataManager";

    public static final int VIEW_SET_FAIL = -1;
    public static final int VIEW_SET_INIT = 0;
    public static final int VIEW_SET_UPDATE = 1;


    private SpenSettingViewPenInterface mSettingViewPenInterface = null;

    private SpenSettingViewInterface mSettingViewInterface = null;

    /**
     * The context is not kept, and both handles start null.
     */
    public SpenSettingViewDataManager(Context context) {
    }

    public boolean isInitComplete() {
        return (mSettingViewInterface != null) && (mSettingViewInterface != null);
    }

    /*
    * Set setting view handle
    * */
    public int setCanvasView(SpenSettingViewInterface settingView) {
        // A null view, or one lacking the pen interface, leaves both handles unchanged and returns
        // VIEW_SET_FAIL. Otherwise the result is VIEW_SET_INIT for the first accepted view and
        // VIEW_SET_UPDATE for any later one.
        int result = VIEW_SET_FAIL;
        if (settingView != null && settingView instanceof SpenSettingViewInterface
                && settingView instanceof SpenSettingViewPenInterface) {

            if (mSettingViewPenInterface == null) {
                result = VIEW_SET_INIT;
            } else {
                result = VIEW_SET_UPDATE;
            }

            mSettingViewInterface = (SpenSettingViewInterface)settingView;
            mSettingViewPenInterface = (SpenSettingViewPenInterface)settingView;
        }

        return result;
    }

    /*
    * Set tool button action
    * */
    public boolean setToolTypeAction(int penAction, int fingerAction, int mouseAction) {
        // Sets the stylus, finger and mouse actions in that order. A true result only means a view
        // was present, not that each call succeeded.
        boolean result = false;
        if (mSettingViewInterface != null) {
            result = true;
            mSettingViewInterface.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, penAction);
            mSettingViewInterface.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER,  fingerAction);
            mSettingViewInterface.setToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE,  mouseAction);
        }

        return result;
    }

    /*
    * get tool button action
    * */
    public int getToolTypeAction(int toolType) {
        // Stays -1 when no view has been set.
        int result = -1;
        if (mSettingViewInterface != null) {
            result = mSettingViewInterface.getToolTypeAction(toolType);
        }

        return result;
    }

    /*
     * Get pen setting information.
     * */
    public SpenSettingPenInfo getViewPenSettingInfo() {
        SpenSettingPenInfo info = null;
        if (mSettingViewPenInterface != null) {
            info = mSettingViewPenInterface.getPenSettingInfo();
        }
        return info;
    }

    /*
     * Set pen setting information.
     * */
    public boolean setViewPenSettingInfo(SpenSettingPenInfo info) {
        // info is forwarded as given, with no null check here.
        boolean result = false;
        if(mSettingViewPenInterface != null) {
            result = true;
            mSettingViewPenInterface.setPenSettingInfo(info);
        }

        return result;
    }

}
