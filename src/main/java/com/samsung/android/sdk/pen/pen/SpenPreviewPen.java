/*
 * Wraps a natively implemented pen engine, identified by a long handle, behind SpenPenInterface so
 * callers can configure the pen and render strokes into a bitmap. Each public method first checks
 * that the handle is nonzero, then forwards to a static native function with that handle. Most
 * setters treat a false native result as failure and turn it into an unchecked exception built
 * from SpenError.getError(). setBitmap must be called before draw or redrawPen does anything,
 * because both render only while the stored bitmap is present and not recycled. close drops the
 * context reference and calls native_close, which takes no handle.
 */
package com.samsung.android.sdk.pen.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;

/**
 * A pen instance is created only from within this package, since the constructor is
 * package-private.
 */
public class SpenPreviewPen implements SpenPenInterface {

    /**
     * Attribute ids to pass to getPenAttribute; the advanced-setting id is deprecated along with
     * setAdvancedSetting and getAdvancedSetting.
     */
    @Deprecated
    public static final int PEN_ATTRIBUTE_ADVANCED_SETTING = 4;
    public static final int PEN_ATTRIBUTE_ALPHA = 1;
    public static final int PEN_ATTRIBUTE_COLOR = 2;
    public static final int PEN_ATTRIBUTE_CURVE = 3;
    public static final int PEN_ATTRIBUTE_SIZE = 0;

    private Context mContext = null;
    /**
     * Native pen handle; zero means "not loaded", and every public method rejects that state
     * before touching native code.
     */
    private long mNativeHandle = 0;

    /**
     * Render target shared by draw and redrawPen; while it is null, both methods return without
     * drawing.
     */
    private Bitmap mBitmap;

    /**
     * Rejects a null context and a zero handle with IllegalArgumentException; the zero-handle
     * message calls the handle "null".
     */
    SpenPreviewPen(Context context, long nativeHandle) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "E_INVALID_ARG : parameter 'context' is null");
        }
        if (nativeHandle == 0) {
            throw new IllegalArgumentException(
                    "E_INVALID_ARG : parameter 'nativeHandle' is null");
        }

        this.mContext = context;
        this.mNativeHandle = nativeHandle;
    }

    /**
     * Lets other classes in this package hand the native handle to further native calls.
     */
    long getPenNativeHandle() {
        return this.mNativeHandle;
    }

    /**
     * Clears the context first, then releases native resources; mNativeHandle keeps its value, so
     * later calls still pass the zero-handle check.
     */
    void close() {
        this.mContext = null;
        native_close();
    }

    @Override
    public void draw(MotionEvent event, RectF dirty) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // A null event is reported as NullPointerException, though the message carries the
        // E_INVALID_STATE prefix.
        if (event == null) {
            throw new NullPointerException(
                    "E_INVALID_STATE : event is null");
        }

        // With no bitmap set, the event is silently dropped instead of raising an error.
        if (mBitmap != null) {
            // A recycled bitmap is forgotten, so this and every later draw is a no-op until
            // setBitmap supplies a new one.
            if (mBitmap.isRecycled()) {
                mBitmap = null;
            } else {
                // Writes 0 (fully transparent) to pixel (0,0) before each native draw; Android's
                // setPixel throws IllegalStateException if the bitmap is immutable.
                mBitmap.setPixel(0, 0, 0);
                // Only the tool type of pointer index 0 is passed, so a multi-pointer event is
                // classified by its first pointer.
                if (!native_draw(this.mNativeHandle, event,
                        dirty, mBitmap, event.getToolType(0))) {
                    // The native layer records the failure reason; it is fetched here and thrown
                    // with this pen's toString() as the message.
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }

    @Override
    public void redrawPen(MotionEvent event, RectF dirty) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        if (event == null) {
            throw new NullPointerException(
                    "E_INVALID_STATE : event is null");
        }

        // Same guard as draw: no bitmap means no redraw, and a recycled one is dropped.
        if (mBitmap != null) {
            if (mBitmap.isRecycled()) {
                mBitmap = null;
            } else {
                mBitmap.setPixel(0, 0, 0);
                // Unlike native_draw, no bitmap is passed; the native side draws into the bitmap
                // it received earlier through native_setBitmap.
                if (!native_redraw(this.mNativeHandle, event,
                        dirty, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }

    @Override
    public void setBitmap(Bitmap b) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }

        // The field is replaced even when b is null, but a null is not forwarded to native code,
        // so the native side keeps the previous bitmap.
        mBitmap = b;
        if (mBitmap != null) {
            if (!native_setBitmap(this.mNativeHandle, mBitmap)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
            }
        }
    }

    @Override
    public Bitmap getBitmap() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // May return null, or a bitmap that has since been recycled, because the field is cleared
        // only during draw or redrawPen.
        return mBitmap;
    }

    @Override
    public void setReferenceBitmap(Bitmap referenceBitmap) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }

        // The reference bitmap is handed straight to native code, null included, and no copy is
        // kept in Java.
        if (!native_setReferenceBitmap(this.mNativeHandle, referenceBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setDepthMapBitmap(Bitmap depthMapBitmap) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // As with the reference bitmap, the depth map is forwarded as-is and not stored here.
        if (!native_setDepthMapBitmap(this.mNativeHandle, depthMapBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setSize(float size) {
        // Unlike the other methods, setSize reports the unloaded state through SpenError codes
        // rather than IllegalStateException.
        if (this.mNativeHandle == 0) {
            SpenError.ThrowUncheckedException
                    (SpenError.E_NOT_INITIALIZED, "pen is not loaded");
            return;
        } else if (size <= 0) {
            SpenError.ThrowUncheckedException
                    (SpenError.E_INVALID_ARG, "pen size is invalid");
            return;
        }
        if (!native_setSize(this.mNativeHandle, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public float getSize() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // Getters return the native value directly, with no failure check.
        return native_getSize(this.mNativeHandle);
    }

    @Override
    public float getMinSettingValue() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // The minimum and maximum come from the native engine and bound the sizes a settings UI
        // can offer; setSize does not check them in Java.
        return native_getMinSettingValue(this.mNativeHandle);
    }

    @Override
    public float getMaxSettingValue() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        return native_getMaxSettingValue(this.mNativeHandle);
    }

    @Override
    public void setColor(int color) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // The color int is passed through unchanged, with no range or format check in Java.
        if (!native_setColor(this.mNativeHandle, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public int getColor() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        return native_getColor(this.mNativeHandle);
    }

    @Override
    public void setCurveEnabled(boolean curve) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        if (!native_setCurveEnabled(this.mNativeHandle, curve)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public boolean isCurveEnabled() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        return native_isCurveEnabled(this.mNativeHandle);
    }

    @Override
    public void setScreenResolution(int width, int height) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }

        // Width and height are not validated here; the native layer decides whether they are
        // acceptable.
        if (!native_setScreenResolution(this.mNativeHandle, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    @Deprecated
    public void setAdvancedSetting(String setting) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // The setting string is forwarded verbatim, null included.
        if (!native_setAdvancedSetting(this.mNativeHandle, setting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    @Deprecated
    public String getAdvancedSetting() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        return native_getAdvancedSetting(this.mNativeHandle);
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // Answers whether the pen supports an attribute id such as PEN_ATTRIBUTE_COLOR (2); ids
        // outside 0..4 are passed to native code unchanged.
        return native_getPenAttribute(this.mNativeHandle, attribute);
    }

    /**
     * Convenience overload not declared by the interface: it unpacks a stored stroke into the
     * arrays the native bounds calculation needs; a null stroke throws NullPointerException at
     * getPoints().
     */
    public RectF getStrokeRect(SpenObjectStroke stroke) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }

        return native_getStrokeRect(this.mNativeHandle,
                stroke.getPoints(),
                stroke.getPressures(),
                stroke.getTimeStamps(),
                stroke.getPenSize(),
                stroke.isCurveEnabled(),
                stroke.getAdvancedPenSetting());
    }

    @Override
    public RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean useCurve, String advancedSetting) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }

        // Points, pressures and timestamps are expected to be parallel arrays; their lengths are
        // not checked in Java.
        return native_getStrokeRect(this.mNativeHandle,
                points,
                pressures,
                timestamps,
                size,
                useCurve,
                advancedSetting);
    }

    @Override
    public void setEraserEnabled(boolean eraser) {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        // Toggles eraser mode in the native pen; isEraserEnabled reads the state back.
        if (!native_setEraserEnabled(this.mNativeHandle, eraser)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public boolean isEraserEnabled() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException(
                    "E_INVALID_STATE : pen is not loaded");
        }
        return native_isEraserEnabled(this.mNativeHandle);
    }

    /**
     * All natives are static and receive the handle explicitly, so the Java object carries no
     * native state other than mNativeHandle.
     */
    private static native boolean native_draw(long handle, MotionEvent event, RectF rect, Bitmap bitmap, int toolType);
    private static native boolean native_start(long handle, MotionEvent event, RectF rect, int toolType);
    private static native boolean native_move(long handle, MotionEvent event, RectF rect, int toolType);
    private static native boolean native_end(long handle, MotionEvent event, RectF rect, int toolType);
    private static native boolean native_redraw(long handle, MotionEvent event, RectF rect, int toolType);
    private static native boolean native_setBitmap(long handle, Bitmap bitmap);
    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);
    private static native boolean native_setDepthMapBitmap(long handle, Bitmap bitmap);
    private static native boolean native_setSize(long handle, float size);
    private static native float native_getSize(long handle);
    private static native float native_getMinSettingValue(long handle);
    private static native float native_getMaxSettingValue(long handle);
    private static native boolean native_setColor(long handle, int color);
    private static native int native_getColor(long handle);
    private static native boolean native_setCurveEnabled(long handle, boolean curve);
    private static native boolean native_isCurveEnabled(long handle);
    private static native boolean native_setScreenResolution(long handle, int width, int height);
    private static native boolean native_setAdvancedSetting(long handle, String setting);
    private static native String native_getAdvancedSetting(long handle);
    private static native ArrayList<Object> native_command(long handle, int command, ArrayList<Object> parameter);

    /**
     * native_close takes no handle, so it does not indicate which pen it releases.
     */
    private static native boolean native_close();
    private static native boolean native_getPenAttribute(long handle, int attribute);
    private static native RectF native_getStrokeRect(long handle, PointF[] pointArray, float[] pressureArray, int[] timeArray, float penSize, boolean curve, String advancedSetting);
    private static native boolean native_setEraserEnabled(long handle, boolean eraser);
    private static native boolean native_isEraserEnabled(long handle);
}
