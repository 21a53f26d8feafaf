/*
 * Reads a private EdgeEffect field from a scroll container by reflection and restyles that glow in
 * place: its paint gets SRC_OVER blending and its mIsDeviceDefault flag is set to true. setEffect
 * chains the two steps, so the restyle runs only when the lookup returns a non-null effect, and
 * the result reports whether both steps finished.
 */
package com.samsung.android.sdk.pen.settingui.widget;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.widget.EdgeEffect;

import java.lang.reflect.Field;

class SpenEdgeEffect {

    private static final String TAG = "SpenEdgeEffect";

    /**
     * className must name the class that declares the field, because getDeclaredField does not
     * search superclasses, so the scroll views pass their framework base class.
     */
    public static boolean setEffect(Object object, String className, String name) {
        EdgeEffect edgeEffect = getEdgeEffect(object, className, name);
        return edgeEffect != null && applySamsungEffect(edgeEffect);
    }

    private static EdgeEffect getEdgeEffect(Object object, String className, String name) {
        EdgeEffect edgeEffect = null;
        try {
            Class<?> cls = Class.forName(className);
            @SuppressWarnings("JavaReflectionMemberAccess")
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // A field that exists but holds null yields null, which setEffect treats like a failed
            // lookup.
            edgeEffect = (EdgeEffect) field.get(object);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log.d(TAG, "Can't getEdgeEffect() name:" + name);
        }
        return edgeEffect;
    }

    private static boolean applySamsungEffect(EdgeEffect edgeEffect) {
        boolean isSuccess = true;
        try {
            Class<?> edgeEffectClass = Class.forName("android.widget.EdgeEffect");
            @SuppressWarnings("JavaReflectionMemberAccess")
            Field mPaint = edgeEffectClass.getDeclaredField("mPaint");
            mPaint.setAccessible(true);
            ((Paint) mPaint.get(edgeEffect)).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            @SuppressWarnings("JavaReflectionMemberAccess")
            Field mIsDeviceDefault = edgeEffectClass.getDeclaredField("mIsDeviceDefault");
            mIsDeviceDefault.setAccessible(true);
            // If the paint step has already run and this field is absent, the paint change stays
            // applied while the method returns false.
            mIsDeviceDefault.setBoolean(edgeEffect, true);
            Log.d(TAG, "SUCCESS applyEffect()");
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log.d(TAG, "FAILURE applyEffect()");
            isSuccess = false;
        }
        return isSuccess;
    }
}
