package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.spen.libwrapper.DesktopModeManagerWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpenCommonUtil {
    private static final String TAG = "SpenCommonUtil";

    /**
     * Determine whether is desktop mode or not.
     * @return true if the mode is desktop Mode
     */
    public static boolean isDesktopMode(Context context) {
        boolean isDesktopMode = false;
        try {
            DesktopModeManagerWrapper dmm = DesktopModeManagerWrapper.create(context);
            isDesktopMode = dmm.isDesktopMode();
        } catch (PlatformException e) {
            // Treated as not in desktop mode.
        }
        // Below API 24 this is always false, even though the wrapper is still queried first.
        return Build.VERSION.SDK_INT >= 24 && isDesktopMode;
    }

    /**
     * Determines whether the device(of API >= 24) is in DeX standalone mode(connected as ENABLED and STANDALONE) or not.
     * 
     * @return {@code true} if mode is DeX standalone mode
     */
    public static boolean isDexStandAloneMode(Context context) {
        String METHOD_GET_DESKTOP_MODE_STATE = "getDesktopModeState";
        String METHOD_GET_DISPLAY_TYPE = "getDisplayType";
        String METHOD_GET_ENABLED = "getEnabled";
        String FIELD_ENABLED = "ENABLED";
        String FIELD_DISPLAY_TYPE_DUAL = "DISPLAY_TYPE_DUAL";
        String FIELD_DISPLAY_TYPE_STANDALONE = "DISPLAY_TYPE_STANDALONE";
        boolean result = false;

        Object object = context.getApplicationContext().getSystemService("desktopmode");
        if (object != null) {
            try {
                final Method mGetDesktopModeState = object.getClass().getDeclaredMethod(METHOD_GET_DESKTOP_MODE_STATE);
                final Object stateObj = mGetDesktopModeState.invoke(object);
                final Class<?> clazz = stateObj.getClass();
                final Method mGetEnabled = clazz.getDeclaredMethod(METHOD_GET_ENABLED);
                final int enabled = (int) mGetEnabled.invoke(stateObj);
                // The Class object is passed as the getInt target, which works only if these
                // constants are static fields.
                final boolean isEnabled = (enabled == clazz.getDeclaredField(FIELD_ENABLED).getInt(clazz));
                final Method mGetType = clazz.getDeclaredMethod(METHOD_GET_DISPLAY_TYPE);
                final int type = (int) mGetType.invoke(stateObj);

                // isDualMode only feeds the log line; the result depends solely on the standalone
                // type.
                final boolean isDualMode = isEnabled && (type == clazz.getDeclaredField(FIELD_DISPLAY_TYPE_DUAL).getInt(clazz));
                final boolean isStandaloneMode = isEnabled && (type == clazz.getDeclaredField(FIELD_DISPLAY_TYPE_STANDALONE).getInt(clazz));

                Log.d(TAG, "isEnabled=" + isEnabled + ", isDualMode=" + isDualMode + ", isStandaloneMode=" + isStandaloneMode);
                // True only when the state is ENABLED and the display type equals
                // DISPLAY_TYPE_STANDALONE.
                result = isEnabled && isStandaloneMode;
            } catch (NoSuchFieldException e) {
                // Do not print stack trace.
            } catch (NoSuchMethodException e) {
                // Do not print stack trace.
            } catch (IllegalAccessException e) {
                // Do not print stack trace.
            } catch (InvocationTargetException e) {
                // Do not print stack trace.
            }
        }
        return result;
    }
}
