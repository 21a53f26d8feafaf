/*
 * Wraps SpenUtilLayout resource lookups by name. When the device check is enabled and the device
 * is a tablet model or in desktop mode, it adds the suffix "_tablet" to each name before
 * delegating. The tablet and desktop flags are fixed when the object is built, and only the device
 * check can be changed later through setDeviceCheck.
 */
package com.samsung.android.sdk.pen.settingui.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.util.SpenCommonUtil;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

/**
 * Layout componentization utility class, inherited SpenUtilLayout, for setting ui
 * This class finds named layouts depending on device type(phone or tablet)
 */

public class SpenSettingUtilLayout extends SpenUtilLayout {

    private boolean mIsDeviceCheck;
    private boolean mIsTablet;
    private boolean mIsDex;

    /**
     * The model and desktop-mode results are read once here, so a later switch into or out of
     * desktop mode does not change which names are used.
     */
    public SpenSettingUtilLayout(Context context, boolean checkDevice) {
        super(context);
        mIsDeviceCheck = checkDevice;
        mIsTablet = Build.MODEL.contains("SM-P") || Build.MODEL.contains("SM-T");
        mIsDex = SpenCommonUtil.isDesktopMode(context);
        Log.d("SpenSettingUtilLayout", "deviceCheck=" + mIsDeviceCheck + " isTablet=" + mIsTablet + " isDex=" + mIsDex);
    }

    public void setDeviceCheck(boolean enabled) {
        mIsDeviceCheck = enabled;
    }

    public View getLayout(String layoutName) {
        String newLayoutName = getName(layoutName);
        Log.d("SpenSettingUtilLayout", "[INPUT] layoutName=" + layoutName + "[UPDATE] layoutName=" + newLayoutName);
        return super.getLayout(newLayoutName);
    }

    public float getDimension(String name) {
        return super.getDimension(getName(name));
    }

    public int getDimensionPixelSize(String name) {
        return super.getDimensionPixelSize(getName(name));
    }

    public int getInteger(String name) {
        return super.getInteger(getName(name));
    }

    /**
     * For example, "setting_body" becomes "setting_body_tablet" when the check is on and the
     * device is a tablet or in desktop mode; otherwise the name is returned unchanged.
     */
    private String getName(final String oldName) {
        if (mIsDeviceCheck && (mIsTablet || mIsDex)) {
            return oldName.concat("_tablet");
        }
        return oldName;
    }

    /**
     * Reads the model and desktop mode again on every call and does not depend on any instance's
     * device-check setting.
     */
    public static boolean isTabletGUI(Context context) {
        boolean isTablet = Build.MODEL.contains("SM-P") || Build.MODEL.contains("SM-T");
        boolean isDex = SpenCommonUtil.isDesktopMode(context);
        return isTablet || isDex;
    }
}
