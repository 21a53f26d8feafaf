package com.samsung.android.app.velvoza.utils;

import android.content.Context;
import android.view.View;

import com.samsung.android.app.velvoza.R;

/**
 * The device's own framework methods (sem*, sesl*), called through ReflectionUtils; elsewhere the
 * call is skipped and logged as "methodName : exception" under the caller's tag.
 */
public class DeviceMethods {

    public static void invoke(String tag, Object instance, String methodName, Object... args) {
        try {
            ReflectionUtils.invokeMethod(instance, methodName, args);
        } catch (ReflectiveOperationException e) {
            Log.e(tag, methodName + " : " + e);
        }
    }

    /**
     * Rounds the corners of each view, in the tag board's background colour. The first call that
     * fails skips the rest and is logged once.
     */
    public static void setRoundedCorners(String tag, Context context, View... views) {
        try {
            for (View view : views) {
                ReflectionUtils.invokeMethod(view, "semSetRoundedCorners", 15);
                ReflectionUtils.invokeMethod(view, "semSetRoundedCornerColor", 15,
                        context.getColor(R.color.tag_board_round_and_bgcolor));
            }
        } catch (ReflectiveOperationException e) {
            Log.e(tag, "semSetRoundedCorners : " + e);
        }
    }
}
