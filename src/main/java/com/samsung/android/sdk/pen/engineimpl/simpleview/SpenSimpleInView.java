/*
 * Bridges an Android view to a native pen canvas reached through the long handle nativeSimple. It
 * forwards pen, eraser, remover, selection, zoom, pan, capture, surface and touch calls to static
 * native methods. The constructor obtains the handle, and construct() must then succeed before
 * other calls, because it creates the pen cache, haptic sound, scroll bar, hover pointer, tooltip,
 * gesture detectors and zoom animation that most methods use directly. Touch events pass through
 * control, pre-touch and haptic checks and the gesture detectors before native code sees them,
 * using frame offsets that onZoom computes. Once close or onDetachedFromWindow zeroes the handle,
 * guarded methods return early with defaults such as false, 0 or null.
 */
package com.samsung.android.sdk.pen.engineimpl.simpleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engineimpl.animation.SpenZoomAnimation;
import com.samsung.android.sdk.pen.engineimpl.haptic.SpenHapticSound;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ActionInViewListener;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ImplListener;
import com.samsung.android.sdk.pen.engineimpl.pointericon.SpenHoverPointerIconWrapper;
import com.samsung.android.sdk.pen.engineimpl.smartGesture.SpenSmartScaleGestureDetector;
import com.samsung.android.sdk.pen.engineimpl.tooltip.SpenToolTip;
import com.samsung.android.sdk.pen.engineimpl.widget.SpenScrollBar;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenHwuiHandler;
import com.samsung.android.spen.libwrapper.ViewWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.util.ArrayList;

public class SpenSimpleInView implements SpenInSimpleViewInterface {

    private static final String TAG = "SpenSimpleView";
    /**
     * Native canvas handle, where zero means there is no native object. It is set once by the
     * constructor, which refuses a zero value, and cleared by close or onDetachedFromWindow. Most
     * public methods check it first and return a default.
     */
    private long nativeSimple = 0;
    /**
     * View size in pixels from the last onLayout. onZoom clips the visible frame to it, and
     * captureCurrentView refuses to run while either value is zero.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Offset of the visible canvas frame inside the view, recomputed by onZoom so that a frame
     * smaller than the view is centred. Touch coordinates are shifted by it before gesture
     * handling, and getFrameStartPosition and getFrameRect report it.
     */
    private int mScreenStartX = 0;
    private int mScreenStartY = 0;
    /**
     * Zoomed, and possibly stretched, canvas size capped at the view size, as set in onZoom.
     * captureCurrentView uses it for the bitmap when blank area is excluded, and getFrameRect uses
     * it for the rectangle.
     */
    private int mRtoCvsItstFrmWidth = 0;
    private int mRtoCvsItstFrmHeight = 0;

    /**
     * Last enable value reported to the background colour listener. Because it starts at true, the
     * first report can only be false, sent when a page is not opaque and has no background image.
     */
    private boolean mMagicPenEnabled = true;

    private View mView = null;
    private Context mContext = null;
    private SpenPageDoc mPageDoc;

    /**
     * Recomputed at every ACTION_DOWN from how late the down arrived. While it is true, every
     * event of that gesture is consumed before native code. It starts true, so any events that
     * arrive before the first down are consumed too.
     */
    private boolean mIsSkipTouch = true;
    /**
     * Milliseconds spent on the last fully processed touch event. It widens the lateness threshold
     * at the next down and is then reset to zero.
     */
    private long    mTouchProcessingTime = 0;

    /**
     * Pen settings cache created in construct. setPenSettingInfo fills it from the caller, and
     * getPenSettingInfo refreshes part of it from native state before building its result.
     */
    private SpenSettingPenInfo mPenInfo;

    private SpenScrollBar mScroll = null;
    private SpenHoverPointerIconWrapper mHoverPointer = null;
    private SpenToolTip mToolTip = null;
    private GestureDetector mGestureDetector = null;
    private SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    private SpenHapticSound mSpenHapticSound;
    private SpenZoomAnimation mSpenZoomAnimation;

    /**
     * Forced stretch state stored by setForceStretchView. While it is on, hover images, scroll
     * limits and the double-tap width check use mStretchRatio.
     */
    private boolean mIsStretch = false;
    private int mStretchWidth = 0;
    private int mStretchHeight = 0;
    /**
     * Stretch size divided by canvas size for each axis. For example, a stretch width of 2000 over
     * a canvas width of 1000 gives x = 2.0. Each axis stays 1.0 until a stretch is enabled while
     * the canvas has a positive size on that axis.
     */
    private PointF mStretchRatio = new PointF(1.0F, 1.0F);

    // To manage the drawing state of NC
    private boolean mIsStrokeDrawing = false;

    /**
     * Receives control, selection and zoom callbacks, and every use here checks it for null first.
     */
    private ActionInViewListener mActionInViewListener;
    /**
     * Receives pen, remover, eraser, selection, touch, long press, colour picker, page and
     * zoom-animation notifications; it is set through setImplListener.
     */
    private ImplListener mImplListener;
    private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;

    private static native boolean Native_isSupported();

    private static native void Native_cancelStroke(long nativeCanvas);

    private static native long Native_init(int removeType);

    private static native void Native_setScreenSize(long nativeCanvas, int screenWidth, int screenHeight);

    private static native boolean Native_construct(long nativeCanvas, Context context, SpenSimpleInView thiz, SpenHwuiHandler hwuiHandler);

    private static native void Native_finalize(long nativeCanvas);

    private static native boolean Native_setPenSettingInfo(long nativeCanvas, String name, int color, float size,
                                                           boolean isCurvable, String advancedSetting);

    private static native String Native_getPenStyle(long nativeCanvas);

    private static native float Native_getPenSize(long nativeCanvas);

    private static native boolean Native_isPenCurve(long nativeCanvas);

    private static native int Native_getPenColor(long nativeCanvas);

    private static native String Native_getAdvancedPenSetting(long nativeCanvas);

    private static native void Native_setRemoverType(long nativeCanvas, int type);

    private static native int Native_getRemoverType(long nativeCanvas);

    private static native void Native_setRemoverSize(long nativeCanvas, float size);

    private static native float Native_getRemoverSize(long nativeCanvas);

    private static native void Native_setEraserType(long nativeCanvas, int type);

    private static native int Native_getEraserType(long nativeCanvas);

    private static native void Native_setEraserSize(long nativeCanvas, float size);

    private static native float Native_getEraserSize(long nativeCanvas);

    private static native void Native_setToolTypeAction(long nativeCanvas, int toolType, int toolAction);

    private static native int Native_getToolTypeAction(long nativeCanvas, int toolType);

    private static native boolean Native_setPageDoc(long nativeCanvas, SpenPageDoc pageDoc, boolean isUpdate);

    private static native void Native_enableZoom(long nativeCanvas, boolean zoomable);

    private static native boolean Native_isZoomable(long nativeCanvas);

    private static native void Native_setZoom(long nativeCanvas, float x, float y, float zoomRatio);

    private static native float Native_getZoomRatio(long nativeCanvas);

    private static native boolean Native_setMaxZoomRatio(long nativeCanvas, float zoomRatio);

    private static native float Native_getMaxZoomRatio(long nativeCanvas);

    private static native boolean Native_setMinZoomRatio(long nativeCanvas, float zoomRatio);

    private static native float Native_getMinZoomRatio(long nativeCanvas);

    private static native void Native_setPan(long nativeCanvas, float panX, float panY, boolean screenCoordinates);

    private static native void Native_getPan(long nativeCanvas, PointF point);

    private static native void Native_setBlankColor(long nativeCanvas, int color);

    private static native int Native_getBlankColor(long nativeCanvas);

    private static native boolean Native_onTouch(long nativeCanvas, MotionEvent event, int type);

    private static native boolean Native_surfaceCreated(long nativeCanvas, Surface surface);

    private static native boolean Native_surfaceChanged(long nativeCanvas, Surface surface, int width, int height);

    private static native void Native_surfaceDestroyed(long nativeCanvas);

    private static native void Native_update(long nativeCanvas);

    private static native boolean Native_updateUndo(long nativeCanvas, SpenPageDoc.HistoryUpdateInfo[] userDataList,
                                                    int userDataListSize);

    private static native boolean Native_updateRedo(long nativeCanvas, SpenPageDoc.HistoryUpdateInfo[] userDataList,
                                                    int userDataListSize);

    private static native boolean Native_capturePage(long nativeCanvas, Bitmap out, int option);

    private static native boolean Native_captureCurrentView(long nativeCanvas, Bitmap out, boolean isIncludeBlank);

    private static native boolean Native_setTransparentBackgroundImage(long nativeCanvas, Bitmap bitmap,
                                                                      int wrappingMode);

    private static native boolean Native_setTransparentBackgroundColor(long nativeCanvas, boolean ncStyle, int color);

    private static native void Native_setSelectionType(long nativeCanvas, int type);

    private static native int Native_getSelectionType(long nativeCanvas);

    private static native void Native_onResume(long nativeCanvas);

    private static native void Native_onTrimMemory(long nativeCanvas);

    private static native boolean Native_setForceStretchView(long nativeCanvas,
                                                             boolean enabled,
                                                             int width,
                                                             int height);

    private static native long Native_createHwuiFunctor(long nativeCanvas);

    private static native void Native_finalizeOnHwuiThread(long nativeCanvas, long nativeFunctor);

    private static native void Native_setScreenOrientation(long nativeCanvas, int orientation);

    /**
     * Creates the native object from removeType and keeps the context and view. Helper objects are
     * not created here, so construct must be called before settings, touch or close calls use
     * them.
     */
    public SpenSimpleInView(int removeType, Context context, View view) {
        nativeSimple = Native_init(removeType);
        Log.d(TAG, "nativeSimple = " + nativeSimple);

        // A zero handle throws E_NOT_INITIALIZED, so no instance ever holds a zero handle from the
        // start.
        if (0 == nativeSimple) {
            SpenError
                    .ThrowUncheckedException(SpenError.E_NOT_INITIALIZED, " : nativeSimple must not be null");
        }

        mContext = context;
        mView = view;
    }

    @Override
    public void construct(SpenHwuiHandler hwuiHandler) {
        // If native construction fails, the pending SpenError is thrown and none of the helpers
        // are created. On success, every helper that other methods dereference is built here.
        if (!Native_construct(nativeSimple, mContext, this, hwuiHandler)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        } else {
            mPenInfo = new SpenSettingPenInfo();
            mSpenHapticSound = new SpenHapticSound(mContext);
            mScroll = new SpenScrollBar(mContext);
            mHoverPointer = new SpenHoverPointerIconWrapper(mContext, mScroll);
            mToolTip = new SpenToolTip(mContext);
            // The double-tap listener shares this GestureDetector, so a double tap is detected
            // wherever events are fed into it, including during a zoom animation and while a
            // control consumes touches.
            mGestureDetector = new GestureDetector(mContext, new OnGestureListener());
            mGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener());
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The smart scale detector is given the display density from the context's current
            // resources.
            mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(mContext, metrics.densityDpi);
            mSmartScaleGestureDetector.setListener(new OnSmartScaleGestureDetectorListener());
            mSpenZoomAnimation = new SpenZoomAnimation(new OnZoomAnimationListener());
        }
    }

    @Override
    public void setActionListener(ActionInViewListener actionListener) {
        mActionInViewListener = actionListener;
    }

    @Override
    public void setImplListener(ImplListener implListener) {
        mImplListener = implListener;
    }

    /**
     * With close equal to 0, the native object is finalized at once. Otherwise it is finalized on
     * the main looper, but only while the view is attached and functor is non-zero. Whenever the
     * handle was non-zero it is then zeroed, so guarded methods stop calling native code.
     */
    @Override
    public void close(int close, long functor) {
        Log.d(TAG, "close");
        if (nativeSimple != 0) {
            if (close == 0) {
                Native_finalize(nativeSimple);
            } else if (mView.isAttachedToWindow() && functor != 0) {
                postFinalizeOnHwuiThread(nativeSimple, functor);
            }
            nativeSimple = 0;
        }
        
        mPenInfo = null;
        // The Java helpers are closed and the context dropped after the handle branch, whichever
        // branch was taken.
        mSpenHapticSound.close();
        mScroll.close();
        mSmartScaleGestureDetector.close();
        mToolTip.close();
        mContext = null;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged() - Start");

        // Pen sound stays registered only while the window has focus. setPageDoc also registers it
        // whenever a new page is accepted.
        if (hasWindowFocus) {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
            mSpenHapticSound.registerPensoundSolution();
        } else {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
            mSpenHapticSound.unregisterPensoundSolution();
        }

        Log.d(TAG, "onWindowFocusChanged() - End");
    }

    @Override
    public void setPenSettingInfo(SpenSettingPenInfo penInfo) {
        // Returns without any change when the handle is zero or penInfo is null.
        if (nativeSimple == 0 || penInfo == null)
            return;

        Log.i(TAG, "<<=== setPenSettingInfo =====");
        Log.i(TAG, "setPenSettingInfo name=" + penInfo.name);
        Log.i(TAG, "setPenSettingInfo size=" + penInfo.size);
        Log.i(TAG, "setPenSettingInfo sizeLevel=" + penInfo.sizeLevel);
        Log.i(TAG, "setPenSettingInfo color=" + penInfo.color);

        // A non-zero sizeLevel is converted to a size and written back into the caller's penInfo.
        // The cache, the hover image, native code and the listener therefore all receive the
        // converted size.
        if (penInfo.sizeLevel != 0) {
            penInfo.size = SpenEngineUtil.convertSizeLevelToSize(mContext, penInfo.name, penInfo.sizeLevel);
            Log.i(TAG, "setPenSettingInfo size2=" + penInfo.size);
        }
        Log.i(TAG, "===== setPenSettingInfo ===>>");

        // Copies field by field, so the cache stays a separate object from penInfo rather than
        // becoming a reference to it.
        mPenInfo.name = penInfo.name;
        mPenInfo.size = penInfo.size;
        mPenInfo.sizeLevel = penInfo.sizeLevel;
        mPenInfo.color = penInfo.color;
        mPenInfo.isCurvable = penInfo.isCurvable;
        mPenInfo.isEraserEnabled = penInfo.isEraserEnabled;
        mPenInfo.advancedSetting = penInfo.advancedSetting;
        mPenInfo.setHSVColor(penInfo.hsvColor);

        // The hover image is left alone while any tool type is in the spoid action (5)
        if (mToolTip.isEnabled() && mHoverPointer != null
                && getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5) {
            // The hover image is built from the caller's name, colour and size after the
            // conversion above, not from native state.
            mHoverPointer.setPointerDrawable(mToolTip.getDrawablePenImage(penInfo.name, penInfo.color, penInfo.size));

            // Pen drawing actions (2, 8) also show the pen hover point
            if (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 2
                    || getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 8) {
                mHoverPointer.setPenHoverPoint(penInfo.name);
            }
        }

        // Native code is updated after the hover image. The haptic pen size is then read back from
        // native instead of being reused from penInfo.size.
        Native_setPenSettingInfo(nativeSimple, penInfo.name, penInfo.color, penInfo.size, penInfo.isCurvable,
                penInfo.advancedSetting);

        float penSize = Native_getPenSize(nativeSimple);
        mSpenHapticSound.setPenSize(penInfo.name, penSize);

        if (mImplListener != null) {
            // The listener is told last and receives the caller's own object, including any
            // converted size.
            mImplListener.onPenChanged(penInfo);
        }
    }

    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        SpenSettingPenInfo info;
        // Returns null once the handle is zero.
        if (nativeSimple == 0)
            return null;

        // Only name, size, colour, curve flag and advanced setting are refreshed from native.
        // sizeLevel, the eraser flag and the HSV colour keep what setPenSettingInfo last stored,
        // and callers get a new object built from the cache instead of mPenInfo itself.
        mPenInfo.name = Native_getPenStyle(nativeSimple);
        mPenInfo.size = Native_getPenSize(nativeSimple);
        mPenInfo.color = Native_getPenColor(nativeSimple);
        mPenInfo.isCurvable = Native_isPenCurve(nativeSimple);
        mPenInfo.advancedSetting = Native_getAdvancedPenSetting(nativeSimple);

        info = new SpenSettingPenInfo(mPenInfo);
        return info;
    }

    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo removeInfo) {
        if (nativeSimple == 0 || removeInfo == null)
            return;

        // The hover image changes only for remover types 0 and 1, and any other type leaves it as
        // it was. While stretched, type 0 uses the fixed size 20 and type 1 uses 40, both scaled
        // by mStretchRatio. Without stretch, both types use the default remover image.
        if (isToolTipEnabled()
                && getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5) {
            if (removeInfo.type == 0) {
                if (mIsStretch) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0F, mStretchRatio.x, mStretchRatio.y));
                } else {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage());
                }
            } else if (removeInfo.type == 1) {
                if (mIsStretch) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0F, mStretchRatio.x, mStretchRatio.y));
                } else {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage());
                }
            }
        }

        // Type is set before size, and the haptic remover size is read back from native after both
        // have been applied.
        Native_setRemoverType(nativeSimple, removeInfo.type);
        Native_setRemoverSize(nativeSimple, removeInfo.size);

        float removerSize = Native_getRemoverSize(nativeSimple);
        mSpenHapticSound.setRemoverSize(removerSize);

        if (mImplListener != null) {
            mImplListener.onRemoverChanged(removeInfo);
        }
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        SpenSettingRemoverInfo info;
        if (nativeSimple == 0)
            return null;

        // A fresh object holding only native type and size; null when the handle is zero.
        info = new SpenSettingRemoverInfo();

        info.type = Native_getRemoverType(nativeSimple);
        info.size = Native_getRemoverSize(nativeSimple);

        return info;
    }

    @Override
    public void setToolTypeAction(int toolType, int action) {
        if (nativeSimple == 0)
            return;


        // Switching to a different action while a stroke is being drawn cancels that stroke first.
        // Setting the same action again leaves the stroke running.
        if (mIsStrokeDrawing) {
            if (action != getToolTypeAction(toolType)) {
                cancelStroke();
            }
        }

        // Pick the hover image for the action: 5 spoid, 6 selection, 2/8 pen, 3 eraser, 4 stroke remover
        if (isToolTipEnabled() && mHoverPointer != null && mToolTip != null) {
            if (action == 5) {
                mHoverPointer.setPointerDrawable(mToolTip.getDrawableSpoidImage());
                mHoverPointer.setPenHoverPoint(null);
            } else if (action == 6) {
                // The selection image follows the native selection type, so it matches the most
                // recent setSelectionSettingInfo.
                mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(Native_getSelectionType(nativeSimple)));
                mHoverPointer.setPenHoverPoint(null);
            } else if (action == 2) {
                // Pen style, colour and size are read from native state, so the image shows the
                // pen last accepted by setPenSettingInfo.
                mHoverPointer.setPointerDrawable(mToolTip.getDrawablePenImage(Native_getPenStyle(nativeSimple), Native_getPenColor(nativeSimple), Native_getPenSize(nativeSimple)));
                mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeSimple));
            } else if (action == 8) {
                mHoverPointer.setPointerDrawable(mToolTip.getDrawablePenImage(Native_getPenStyle(nativeSimple), Native_getPenColor(nativeSimple), Native_getPenSize(nativeSimple)));
                mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeSimple));
            } else if (action == 3) {
                mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(20.0F));
                mHoverPointer.setPenHoverPoint(null);
            } else if (action == 4) {
                // The remover image follows the native remover type, using the same 20 and 40
                // stretch sizes as setRemoverSettingInfo. Other remover types set no new image but
                // still clear the pen hover point.
                int removerType = Native_getRemoverType(nativeSimple);
                if (removerType == 0) {
                    if (mIsStretch) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0F, mStretchRatio.x, mStretchRatio.y));
                    } else {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage());
                    }
                } else if (removerType == 1) {
                    if (mIsStretch) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0F, mStretchRatio.x, mStretchRatio.y));
                    } else {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage());
                    }
                }
                mHoverPointer.setPenHoverPoint(null);
            } else {
                // Any action not listed above removes both the hover image and the pen hover
                // point.
                mHoverPointer.setPointerDrawable(null);
                mHoverPointer.setPenHoverPoint(null);
            }
        }

        // The scroll bar and native code receive the new action after the hover image has been
        // chosen.
        mScroll.setToolTypeAction(toolType, action);

        Native_setToolTypeAction(nativeSimple, toolType, action);
    }

    @Override
    public int getToolTypeAction(int toolType) {
        // Returns 0 while the handle is zero, so callers comparing against action codes treat the
        // tool as having no action.
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }

        return Native_getToolTypeAction(nativeSimple, toolType);
    }

    @Override
    public int getCanvasWidth() {
        // Width comes from the page document and is 0 while no page is set. setForceStretchView
        // then skips the ratio update for that axis.
        int width = 0;
        if (mPageDoc != null) {
            width = mPageDoc.getWidth();
        }
        return width;
    }

    @Override
    public int getCanvasHeight() {
        int height = 0;
        if (mPageDoc != null) {
            height = mPageDoc.getHeight();
        }
        return height;
    }

    @Override
    public void closeControl() {
        // setPageDoc, updateUndo and updateRedo call this before content changes, so any open
        // control is closed first.
        if (mActionInViewListener != null) {
            mActionInViewListener.closeControl();
        }
    }

    @Override
    public void setBackgroundColorChangeListener(Object object,
            SpenSettingViewPenInterface.SpenBackgroundColorChangeListener listener) {
        // A null object returns without storing anything. Otherwise the listener is replaced, and
        // a null listener clears it.
        if (object == null) {
            return;
        }

        Log.d(TAG, "setBackgroundColorListener");
        mBackgroundColorChangeListener = listener;
        // With a valid page, the current enable state is reported at once, but only if it differs
        // from mMagicPenEnabled.
        if (mPageDoc != null && mPageDoc.isValid()) {
            if (mBackgroundColorChangeListener != null) {
                // Enabled when the top alpha byte is 255 or a background image exists. For
                // example, 0xFF102030 has alpha 255 and gives true, while 0x80FFFFFF has alpha 128
                // and depends on hasBackgroundImage. The boolean | evaluates hasBackgroundImage in
                // both cases.
                boolean enable = ((mPageDoc.getBackgroundColor() >> 24) & 0xff) == 255 | mPageDoc.hasBackgroundImage();

                Log.d(TAG, "Listener enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);

                if (enable != mMagicPenEnabled) {
                    mBackgroundColorChangeListener.onChanged(enable);
                    mMagicPenEnabled = enable;
                }
            }
        }
    }

    @Override
    public boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        if (nativeSimple == 0)
            return false;

        // A null or invalid page clears the page in native code and in mPageDoc, then reports
        // failure.
        if (pageDoc == null || !pageDoc.isValid()) {
            Log.e(TAG, "setPageDoc is closed");
            Native_setPageDoc(nativeSimple, null, isUpdate);
            mPageDoc = null;
            return false;
        }

        // The same page returns true without touching native code. equals gives false while
        // mPageDoc is null, so a first page always goes on.
        if (pageDoc.equals(mPageDoc)) {
            Log.e(TAG, "setPageDoc is same");
            return true;
        }

        // Pen sound is registered and any open control closed before native code is given the new
        // page.
        mSpenHapticSound.registerPensoundSolution();
        closeControl();

        // mPageDoc is set before the native call and cleared again if it fails, so on return it is
        // either the accepted page or null.
        mPageDoc = pageDoc;
        if (Native_setPageDoc(nativeSimple, pageDoc, isUpdate) == false) {
            Log.e(TAG, "setPageDoc failed");
            mPageDoc = null;
            return false;
        }

        // Same background check as in update and setBackgroundColorChangeListener. The listener
        // hears about the new page only when its state differs from the last reported value.
        if (mPageDoc != null && mPageDoc.isValid() && mBackgroundColorChangeListener != null) {
            boolean enable = ((mPageDoc.getBackgroundColor() >> 24) & 0xff) == 255 | mPageDoc.hasBackgroundImage();

            Log.d(TAG, "setPageDoc enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);

            if (enable != mMagicPenEnabled) {
                mBackgroundColorChangeListener.onChanged(enable);
                mMagicPenEnabled = enable;
            }
        }
        return true;
    }

    @Override
    public SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    @Override
    public void setZoomable(boolean enable) {
        if (nativeSimple == 0)
            return;

        Native_enableZoom(nativeSimple, enable);
    }

    @Override
    public boolean isZoomable() {
        if (nativeSimple == 0)
            return false;

        return Native_isZoomable(nativeSimple);
    }

    @Override
    public void setZoom(float x, float y, float zoomRatio) {
        if (nativeSimple == 0)
            return;

        // Both zoom listeners route every scale change through this method, so the handle check
        // here also covers animation and pinch steps.
        Native_setZoom(nativeSimple, x, y, zoomRatio);
    }

    @Override
    public float getZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0.0f;
        }

        // Returns 0 when the handle is zero. onDoubleTap uses this value as the starting ratio of
        // its animation.
        return Native_getZoomRatio(nativeSimple);
    }

    @Override
    public boolean setMaxZoomRatio(float maxRatio) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return false;
        }

        // Reports native acceptance of the new limit, and false without a handle.
        return Native_setMaxZoomRatio(nativeSimple, maxRatio);
    }

    @Override
    public float getMaxZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0.0f;
        }

        return Native_getMaxZoomRatio(nativeSimple);
    }

    @Override
    public boolean setMinZoomRatio(float minRatio) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return false;
        }

        return Native_setMinZoomRatio(nativeSimple, minRatio);
    }

    @Override
    public float getMinZoomRatio() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0.0f;
        }

        return Native_getMinZoomRatio(nativeSimple);
    }

    @Override
    public void setPan(PointF point) {
        if (nativeSimple == 0)
            return;

        // screenCoordinates is always true here, so the point is given in screen terms. point must
        // not be null, because its fields are read directly.
        Native_setPan(nativeSimple, point.x, point.y, true);
    }

    @Override
    public PointF getPan() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        // A new PointF is filled in place by native code; the method returns null when the handle
        // is zero.
        PointF point = new PointF();
        Native_getPan(nativeSimple, point);
        return point;
    }

    @Override
    public void setBlankColor(int color) {
        if (nativeSimple == 0)
            return;

        Native_setBlankColor(nativeSimple, color);
    }

    @Override
    public int getBlankColor() {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }

        return Native_getBlankColor(nativeSimple);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false only here, when there is no handle. Every later path reports the event as
        // handled.
        if (nativeSimple == 0)
            return false;

        // The action of the first pointer's tool type decides stroke, control and haptic handling
        // for the whole event.
        int actiontype = getToolTypeAction(event.getToolType(0));
        // Runs before any early return, so a down with a pen action marks a stroke even if the
        // event is consumed afterwards.
        OnPreTouch(event, actiontype);

        if (mSpenZoomAnimation != null) {
            // During a zoom animation, events reach only the gesture detector, in frame
            // coordinates. A double tap can still be detected, but native code sees none of these
            // events.
            if (mSpenZoomAnimation.isWorking()) {
                event.offsetLocation(-mScreenStartX, -mScreenStartY);
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        }

        if (onTouchControl(event, actiontype)) {
            return true;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                    || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                // Hide the hover image when a pen drawing action (2, 8) starts
                if (actiontype == 2 
                		|| actiontype == 8) {
                    mHoverPointer.setPointerDrawable(null);
                }
            }

            // Lateness is the time since the gesture's down time. With mTouchProcessingTime at 50,
            // a down seen 700 ms late exceeds 650 and the whole gesture is skipped. A down seen
            // 100 ms late is processed.
            long flag_down_lime = SystemClock.uptimeMillis() - event.getDownTime();
            mIsSkipTouch = (flag_down_lime > (600 + mTouchProcessingTime));
            if (mIsSkipTouch) {
                long eventTimeMs = event.getEventTime();
                long downTimeMs = event.getDownTime();
                long cur_system_time = SystemClock.uptimeMillis();
                Log.v(TAG, "skiptouch action = " + action
                        + " eventTime = " + eventTimeMs
                        + " downTime = " + downTimeMs
                        + " systemTime = " + cur_system_time
                        + " diffTime = " + flag_down_lime
                        + " mTouchProcessingTime = " + mTouchProcessingTime);
            }
            // The threshold above used the time of the last processed event. Clearing it here
            // means a skipped gesture leaves 0 for the next down.
            mTouchProcessingTime = 0;
        }

        // mIsSkipTouch keeps its value from the down, so the moves and the up of a skipped gesture
        // are consumed here as well.
        if (mIsSkipTouch) {
            return true;
        }

        long processStartTime = SystemClock.uptimeMillis();
        Log.v(TAG, "Performance touch process start");
        // A pre-touch listener that consumes the event stops it before haptics, gesture detectors
        // and native code.
        if ((mImplListener != null) && (mImplListener.onPreTouchView(mView, event) == true)) {
            Log.v(TAG, "Performance pretouch listener has consumed action = " + action);
            return true;
        }
        long afterImplOnPreTouchView = SystemClock.uptimeMillis();

        // Haptics may consume the event too, in which case native code does not see it.
        if (mSpenHapticSound.onTouchHaptic(event, actiontype)) {
            return true;
        }

        // Gesture detectors and the scroll bar work in frame coordinates, and the event is shifted
        // back before native code, which gets view coordinates. For example, with a frame start of
        // 150, 225, a touch at 200, 300 is seen as 50, 75.
        event.offsetLocation(-mScreenStartX, -mScreenStartY);
        mGestureDetector.onTouchEvent(event);
        mSmartScaleGestureDetector.onTouchEvent(event);
        mScroll.onTouch(event);
        event.offsetLocation(mScreenStartX, mScreenStartY);

        Native_onTouch(nativeSimple, event, event.getToolType(0));
        // OnPostTouch runs only on this path, after native code has seen the event.
        OnPostTouch(event, actiontype);
        long afterNativeOnTouch = SystemClock.uptimeMillis();

        // The touch listener also receives frame coordinates, and the last offset restores the
        // caller's event.
        event.offsetLocation(-mScreenStartX, -mScreenStartY);
        if (mImplListener != null) {
            mImplListener.onTouchView(mView, event);
        }

        long afterImplOnTouchView = SystemClock.uptimeMillis();
        // Stored as the extra allowance for the next down's lateness check.
        mTouchProcessingTime = SystemClock.uptimeMillis() - processStartTime;
        Log.v(TAG, "Performance touch process end"
                + " total = " + (SystemClock.uptimeMillis() - processStartTime) + " ms"
                + " pretouch = " + (afterImplOnPreTouchView - processStartTime) + " ms"
                + " spenview = " + (afterNativeOnTouch - afterImplOnPreTouchView) + " ms"
                + " posttouch = " + (afterImplOnTouchView - afterNativeOnTouch) + " ms"
                + " action = " + action);
        event.offsetLocation(mScreenStartX, mScreenStartY);

        return true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width, height;
        if (nativeSimple == 0)
            return;

        // Records the view size and passes it to the scroll bar and native code. Frame offsets are
        // left as they are here. The method is synchronized on this instance.
        width = right - left;
        height = bottom - top;
        mScreenWidth = width;
        mScreenHeight = height;
        mScroll.setScreenSize(mScreenWidth, mScreenHeight);
        Native_setScreenSize(nativeSimple, width, height);
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, " onAttachedToWindow()");
        // Adds the scroll bar as a sibling under the view's parent, and skips it if it already has
        // a parent. The parent is cast to ViewGroup.
        ViewParent parent = mView.getParent();
        if (parent != null && mScroll != null) {
            if (mScroll.getParent() == null) {
                ((ViewGroup) parent).addView(mScroll);
            }
        }
    }

    @Override
    public void onDetachedFromWindow(long functor) {
        Log.d(TAG, " onDetachedFromWindow() nativeSimple=" + nativeSimple);
        // With a functor, finalization is posted to the main looper and the handle zeroed, so a
        // later close skips native finalization. With a zero functor the handle is kept.
        if (nativeSimple != 0 && functor != 0) {
            postFinalizeOnHwuiThread(nativeSimple, functor);
            nativeSimple = 0;
        }
    }

    @Override
    public void update() {
        if (nativeSimple == 0)
            return;

        // Native redraw happens first, then any change in background enable state is reported.
        Native_update(nativeSimple);

        if (mPageDoc != null && mPageDoc.isValid() && mBackgroundColorChangeListener != null) {
            boolean enable = ((mPageDoc.getBackgroundColor() >> 24) & 0xff) == 255 | mPageDoc.hasBackgroundImage();

            Log.d(TAG, "Update enable: " + enable + ", mMagicPenEnabled: " + mMagicPenEnabled);

            if (enable != mMagicPenEnabled) {
                mBackgroundColorChangeListener.onChanged(enable);
                mMagicPenEnabled = enable;
            }
        }
    }

    @Override
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] userDataList) {
        if (nativeSimple == 0)
            return;

        // Null and empty lists are rejected alike with a log. Otherwise any open control is closed
        // before native code applies the history entries.
        if ((userDataList == null) || (userDataList.length == 0)) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }

        closeControl();

        Native_updateUndo(nativeSimple, userDataList, userDataList.length);
    }

    @Override
    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] userDataList) {
        if (nativeSimple == 0)
            return;

        // Same rules as updateUndo, but native code applies the entries as redo.
        if ((userDataList == null) || (userDataList.length == 0)) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }

        closeControl();

        Native_updateRedo(nativeSimple, userDataList, userDataList.length);
    }

    @Override
    public void setScrollBarEnabled(boolean enable) {
        // Uses the scroll bar created in construct.
        mScroll.enableScroll(enable);
    }

    @Override
    public boolean isScrollBarEnabled() {
        return mScroll.isScroll();
    }

    @Override
    public Bitmap capturePage(float scale, int backgroundType) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        Bitmap bitmap;
        try {
            // Renders the full page at canvas size, then scales it. For example, scale 0.5 on a
            // 1000 by 1500 page gives 500 by 750.
            int w = getCanvasWidth();
            int h = getCanvasHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            boolean ret = Native_capturePage(nativeSimple, bitmap, backgroundType);
            if (!ret) {
                return null;
            }

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(w * scale), (int)(h * scale), true);
            bitmap.recycle();
            return scaledBitmap;

        } catch (Throwable t) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
            return null;
        }

    }

    @Override
    public Bitmap captureCurrentView(boolean includeBlank) {
        if (nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }

        // Throws E_INVALID_STATE before any layout has given a view size.
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            Log.e(TAG, "Not yet to create view");
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_STATE, " : ScreenWidth or ScreenHeight is zero.");
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Without blank, the bitmap has the zoomed frame size from onZoom. For example, a 1000
            // by 1500 page shown at 0.5 in an 800 by 1200 view gives 500 by 750. With blank, it
            // covers the whole view.
            if (!includeBlank) {
                bitmap = Bitmap.createBitmap(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
            }

            Native_captureCurrentView(nativeSimple, bitmap, includeBlank);

        } catch (Throwable t) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_MEMORY, " : fail createBitmap.");
        }

        return bitmap;
    }

    @Override
    public boolean setTransparentBackgroundImage(Bitmap image, int wrappingMode) {
        if (nativeSimple == 0) {
            return false;
        }

        // Returns false without a handle, otherwise the native result.
        return Native_setTransparentBackgroundImage(nativeSimple, image, wrappingMode);
    }

    @Override
    public boolean setTransparentBackgroundColor(boolean customNCStyle, int color) {
        if (nativeSimple == 0) {
            return false;
        }

        return Native_setTransparentBackgroundColor(nativeSimple, customNCStyle, color);
    }

    @Override
    public void setToolTipEnabled(boolean tooltipEnabled) {
        Log.d(TAG, "setToolTipEnabled=" + tooltipEnabled);

        // Only the tooltip flag changes here. The settings and action methods read it through
        // isToolTipEnabled before setting hover images.
        mToolTip.setEnabled(tooltipEnabled);
    }

    @Override
    public boolean isToolTipEnabled() {
        // Null-safe, so it returns false before construct.
        if (mToolTip == null) {
            return false;
        }

        return mToolTip.isEnabled();
    }

    @Override
    public void cancelStroke() {
        if (nativeSimple == 0)
            return;
        // The stroke flag is cleared before the haptic and native cancels, so a following
        // setToolTypeAction does not cancel the stroke again.
        mIsStrokeDrawing = false;
        mSpenHapticSound.cancelStroke();
        Native_cancelStroke(nativeSimple);
    }

    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        if (nativeSimple == 0 || info == null)
            return;

        // The hover image changes only while tooltips are on and no tool type uses action 5. The
        // native type and the listener are updated either way.
        if (isToolTipEnabled()
                && getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5) {
            mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(info.type));
        }

        Native_setSelectionType(nativeSimple, info.type);

        if (mImplListener != null) {
            mImplListener.onSelectionChanged(info);
        }
    }

    @Override
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        SpenSettingSelectionInfo info;
        if (nativeSimple == 0)
            return null;

        info = new SpenSettingSelectionInfo();

        // Only the type is filled from native state; null without a handle.
        info.type = Native_getSelectionType(nativeSimple);

        return info;
    }

    @Override
    public boolean setForceStretchView(boolean enabled, int width, int height) {
        if (nativeSimple == 0) {
            return false;
        }

        // The stretch flag and size are stored before native code is called, whatever it returns.
        mIsStretch = enabled;
        mStretchWidth = width;
        mStretchHeight = height;
        if (mIsStretch) {
            // Ratios are recomputed only when enabling, and only for axes with a positive canvas
            // size. Disabling keeps the old ratio, which the stretch branches ignore while
            // mIsStretch is false.
            float canvasWidth = getCanvasWidth();
            float canvasHeight = getCanvasHeight();

            if (canvasWidth > 0.0F) mStretchRatio.x = ((float) mStretchWidth / canvasWidth);

            if (canvasHeight > 0.0F) mStretchRatio.y = ((float) mStretchHeight / canvasHeight);
        }

        return Native_setForceStretchView(nativeSimple, enabled, width, height);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Every hover event goes to the pointer wrapper and is reported as handled.
        mHoverPointer.onHoverEvent(event);
        return true;
    }

    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo eraseInfo) {
        if (nativeSimple == 0 || eraseInfo == null)
            return;

        if (isToolTipEnabled()
                && getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) != 5
                && getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) != 5) {
            // The eraser image is sized from eraseInfo.size and scaled by the stretch ratio when
            // stretched.
            if (mIsStretch) {
                mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(eraseInfo.size, mStretchRatio.x, mStretchRatio.y));
            } else {
                mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(eraseInfo.size));
            }
        }

        // Type is set before size, and the haptic eraser size is read back from native afterwards.
        Native_setEraserType(nativeSimple, eraseInfo.type);
        Native_setEraserSize(nativeSimple, eraseInfo.size);

        float eraserSize = Native_getEraserSize(nativeSimple);
        mSpenHapticSound.setEraserSize(eraserSize);

        if (mImplListener != null) {
            mImplListener.onEraserChanged(eraseInfo);
        }
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        SpenSettingEraserInfo info;
        if (nativeSimple == 0)
            return null;

        info = new SpenSettingEraserInfo();

        // Size and type come from native state; null without a handle.
        info.size = Native_getEraserSize(nativeSimple);
        info.type = Native_getEraserType(nativeSimple);

        return info;
    }

    @Override
    public void setDoubleTapZoomable(boolean enable) {
        if (nativeSimple == 0)
            return;

        if (mSpenZoomAnimation != null) {
            // Only the animation's double-tap flag changes. Native zoomability is set separately
            // through setZoomable.
            mSpenZoomAnimation.setDoubleTapEnable(enable);
        }
    }

    @Override
    public PointF getFrameStartPosition() {
        if (nativeSimple == 0)
            return null;

        // Offsets from the last onZoom, or 0, 0 before any zoom has been applied.
        return new PointF(mScreenStartX, mScreenStartY);
    }

    private String getResourceString(String id) {
        PackageManager pm = mContext.getPackageManager();
        String string = null;
        try {
            // Looks the name up among the string resources of the package named by
            // Spen.getSpenPackageName, using the package manager.
            Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
            int resId = res.getIdentifier(id, "string", Spen.getSpenPackageName());
            // An unknown name gives identifier 0 and returns null. A missing package prints its
            // exception and also returns null.
            if (resId == 0) {
                return string;
            }
            return res.getString(resId);

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return string;
    }

    private void onShowRemoverMessage() {
        Log.d(TAG, "onShowRemoverMessage");
        // Shows a short toast with the looked-up text.
        Toast.makeText(mContext, getResourceString("string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only onDoubleTap does any work. Single-tap confirmation and double-tap events report not
     * handled.
     */
    private class OnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Double tap zoom only for actions other than none (0), pen (2, 8), eraser (3), remover (4) and spoid (5)
            if ((mActionInViewListener == null || !mActionInViewListener.isControlEnabled()) && 
            		getToolTypeAction(e.getToolType(0)) != 2
                    && getToolTypeAction(e.getToolType(0)) != 3
                    && getToolTypeAction(e.getToolType(0)) != 4
                    && getToolTypeAction(e.getToolType(0)) != 5
                    && getToolTypeAction(e.getToolType(0)) != 8
                    && getToolTypeAction(e.getToolType(0)) != 0) {
                // Zooms to 1.5 times fit-to-width when the canvas already fills the width exactly,
                // otherwise to fit-to-width. With canvas width 1000 and screen width 800, ratio
                // 0.8 gives width 800 and target 1.2, while ratio 1.2 gives width 1200 and target
                // 0.8.
                Log.d(TAG, "one finger double tab");
                float ratio = getZoomRatio();
                int ratioCanvasWidth = (int) (getCanvasWidth() * ratio);
                // Under stretch the displayed width includes the stretch factor, but both targets
                // still divide by the unstretched canvas width.
                if (mIsStretch) ratioCanvasWidth = (int) ((float)
                        (getCanvasWidth() * ratio) * mStretchRatio.x);

                float toRatio;
                if (ratioCanvasWidth == mScreenWidth) {
                    toRatio = (mScreenWidth * 1.5f) / getCanvasWidth();
                } else {
                    toRatio = (float) mScreenWidth / getCanvasWidth();
                }

                if (mSpenZoomAnimation != null) {
                    // The animation runs from the current ratio to the target around the tap point
                    // and reports each step through OnZoomAnimationListener.
                    mSpenZoomAnimation.startAnimation(e.getX(), e.getY(), ratio, toRatio);
                }
            }
            // Returns false whether or not a zoom started.
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent arg0) {
            return false;
        }
    }

    /**
     * Each animation step becomes a setZoom call, and completion is passed to mImplListener when
     * one is set.
     */
    private class OnZoomAnimationListener implements SpenZoomAnimation.Listener {

        @Override
        public void onChangeScale(float x, float y, float scale) {
            setZoom(x, y, scale);
        }

        @Override
        public void onCompleted() {
            if (mImplListener != null) {
                mImplListener.onCompleleZoomAnimation();
            }
        }
    }

    /**
     * Scale and pan changes go through setZoom and setPan, the latter in screen coordinates. Both
     * update callbacks are ignored, and flicks report not handled.
     */
    private class OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {

        @Override
        public void onUpdate() {
            return;
        }

        @Override
        public void onUpdateScreenFrameBuffer() {
            return;
        }

        @Override
        public void onChangeScale(float x, float y, float scale) {
            setZoom(x, y, scale);
        }

        @Override
        public void onChangePan(float x, float y) {
            setPan(new PointF(x, y));
        }

        @Override
        public boolean onFlick(int direction) {
            return false;
        }

    }

    /**
     * Long presses go to mImplListener and flings to the smart scale detector. Down, single tap
     * and scroll report not handled.
     */
    private class OnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mImplListener.onLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Fling is handled only for the gesture action (1)
            if (event1 != null && getToolTypeAction(event1.getToolType(0)) == 1) {
                mSmartScaleGestureDetector.onFling(event1, event2, velocityX, velocityY);
                return true;
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

    }

    /**
     * Recomputes the visible frame and scroll limits for a zoom ratio, then pushes them to the
     * scroll bar, smart scale detector, haptics and action listener. For a 1000 by 1500 page in an
     * 800 by 1200 view at ratio 0.5, the limits 1000 - 1600 and 1500 - 2400 both clamp to 0, and
     * the 500 by 750 frame starts at 150, 225.
     */
    private void onZoom(float x, float y, float zoomRatio) {
        float maxDistanceWidth = getCanvasWidth() - (float) mScreenWidth / zoomRatio;
        if (mIsStretch) {
            // Under stretch, the limit is measured on the stretched size and divided back into
            // canvas units. For example, stretch width 2000, ratio x 2.0, screen width 800 and
            // zoom 1 give (2000 - 800) / 2 = 600.
            maxDistanceWidth = ((mStretchWidth - (float) mScreenWidth / zoomRatio) /
                    mStretchRatio.x);
        }
        // A page narrower than the view leaves nothing to scroll, so a negative limit becomes 0.
        if (maxDistanceWidth < 0) {
            maxDistanceWidth = 0;
        }

        // At ratio 2 the same page gives 1500 - 600 = 900 here and 1000 - 400 = 600 for width.
        float maxDistanceHeight = getCanvasHeight() -
                (float) mScreenHeight / zoomRatio;
        if (mIsStretch) {
            maxDistanceHeight = ((mStretchHeight - (float)mScreenHeight /
                    zoomRatio) / mStretchRatio.y);
        }
        if (maxDistanceHeight < 0) {
            maxDistanceHeight = 0;
        }

        // Zoomed size, further scaled by the stretch ratio when stretched. It is truncated to int
        // below for both the frame and the scroll bar.
        float ratioCanvasWidth = (getCanvasWidth() * zoomRatio);
        float ratioCanvasHeight = (getCanvasHeight() * zoomRatio);
        if (mIsStretch) {
            ratioCanvasWidth = (float)(getCanvasWidth() * zoomRatio) * mStretchRatio.x;
            ratioCanvasHeight = (float)(getCanvasHeight() * zoomRatio) * mStretchRatio.y;

        }

        // The frame is the zoomed size capped at the view size. At ratio 2 the 2000 wide canvas is
        // capped to the 800 wide view.
        mRtoCvsItstFrmWidth = (((int)ratioCanvasWidth < mScreenWidth) ? (int)ratioCanvasWidth : mScreenWidth);
        mRtoCvsItstFrmHeight = (((int)ratioCanvasHeight < mScreenHeight) ? (int)ratioCanvasHeight : mScreenHeight);
        // Centres a frame smaller than the view; a frame that fills the view starts at 0.
        mScreenStartX = (int)((mScreenWidth - mRtoCvsItstFrmWidth) / 2.0F);
        mScreenStartY = (int)((mScreenHeight - mRtoCvsItstFrmHeight) / 2.0F);

        mScroll.setDeltaValue(x, y, maxDistanceWidth, maxDistanceHeight, (int)ratioCanvasWidth, (int)ratioCanvasHeight);
        mScroll.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);
        // The gesture detector gets the new ratio and the same limits that the scroll bar
        // received.
        mSmartScaleGestureDetector.onZoom(x, y, zoomRatio);
        mSmartScaleGestureDetector.setLimitHeight(maxDistanceWidth, maxDistanceHeight);
        mSpenHapticSound.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);

        if (mActionInViewListener != null) {
            mActionInViewListener.onZoom(x, y, zoomRatio);
        }
    }

    private void onColorPickerChanged(int pointX, int pointY, int color) {
        Log.d(TAG, "onColorPickerChanged color" + color);
        // Passes the picked colour and its position on to mImplListener.
        mImplListener.onColorPickerChanged(pointX, pointY, color);
    }

    private boolean onSelectObject(ArrayList<SpenObjectBase> objectList, int action, int userAction,
                                   float x, float y, int keyState) {
        if (mActionInViewListener != null) {
            // Returns the action listener's answer, or false when there is none.
            return mActionInViewListener.onSelectObject(objectList, action, userAction, x, y, keyState);
        }

        return false;
    }

    private boolean onTouchControl(MotionEvent event, int actiontype) {
        if (mActionInViewListener != null) {
            // When the control consumes the event, the event is shifted to frame coordinates and
            // still fed to the gesture detector. It stays shifted on return.
            if (mActionInViewListener.onTouchControl(event, actiontype)) {
                event.offsetLocation(-mScreenStartX, -mScreenStartY);
                if (mGestureDetector != null) mGestureDetector.onTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    private void OnPreTouch(MotionEvent event, int actiontype) {
        // Only ACTION_DOWN is examined; other actions leave mIsStrokeDrawing unchanged.
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A stroke starts with a pen drawing action (2, 8)
                if (actiontype == 2 
                		|| actiontype == 8) {
                   mIsStrokeDrawing = true;
                }
                break;
            default:
                break;
        }
    }

    private void OnPostTouch(MotionEvent event, int actiontype) {
        int action = event.getActionMasked();

        switch (action) {
            // Up and cancel end the stroke state, and so does a second pointer going down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsStrokeDrawing = false;
                break;
            default:
                break;

        }
    }

    private void onPageDocCompleted(int result) {
        Log.d(TAG, "onPageDocCompleted");
        if (mImplListener != null) {
            // The result code is not passed on; the listener gets a plain notification.
            mImplListener.onPageDocCompleted();
        }
    }

    @Override
    public ArrayList<SpenObjectBase> findObjectInRect(int objectType, RectF area, boolean overlap) {
        // Delegates to the page document, or returns null when no page is set.
        if (mPageDoc != null) {
            return mPageDoc.findObjectInRect(objectType, area, overlap);
        }
        return null;
    }

    @Override
    public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean onOff, boolean isImmediately) {

    }

    @Override
    public RectF getFrameRect() {
        // For example, a start of 150, 225 and a frame of 500 by 750 give the rectangle 150, 225,
        // 650, 975.
        return new RectF(mScreenStartX, mScreenStartY, mScreenStartX + mRtoCvsItstFrmWidth,
                mScreenStartY + mRtoCvsItstFrmHeight);
    }

    @Override
    public Drawable getHoveringImage() {
        // Returns whatever image the settings and action methods last gave the pointer wrapper.
        return mHoverPointer.getPointerDrawable();
    }

    @Override
    public int getCanvasPixel(int x, int y) {
        return 0;
    }

    public static boolean isSupported() {
        // Platform HWUI support is checked first, so native support is queried only when HWUI is
        // available.
        if (!SpenHwuiHandler.isHWUISupported()) {
            return false;
        }

        return Native_isSupported();
    }

    @Override
    public void semSetPointerIcon(int toolType, PointerIcon pointerIcon) {
        // Applies the icon to the scroll bar view through ViewWrapper. A PlatformException is
        // printed and otherwise ignored.
        if (mScroll != null) {
            try {
                ViewWrapper vw = ViewWrapper.create(mContext, mScroll);
                vw.setPointerIcon(toolType, pointerIcon);
            } catch (PlatformException e) {
                e.printStackTrace();
            }
        }
    }
                    
    @Override
    public long createHwuiFunctor() {
        // Creates a native functor for the current handle. close and onDetachedFromWindow take a
        // functor value to finalize on the main looper.
        return Native_createHwuiFunctor(nativeSimple);
    }

    @Override
    public void onPause() {
        // Pausing is passed to native code as a trim-memory request.
        Native_onTrimMemory(nativeSimple);
    }

    @Override
    public void onResume() {
        Native_onResume(nativeSimple);
    }

    @Override
    public void surfaceCreated(Surface surface) {
        // The surface lifecycle calls pass straight to native code, and their results are not
        // returned.
        Native_surfaceCreated(nativeSimple, surface);
    }

    @Override
    public void surfaceDestroyed() {
        Native_surfaceDestroyed(nativeSimple);
    }

    @Override
    public void surfaceChanged(Surface surface, int width, int height) {
        Native_surfaceChanged(nativeSimple, surface, width, height);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The orientation value goes to native code unchanged.
        Native_setScreenOrientation(nativeSimple, orientation);
    }

    /**
     * The parameter shadows the field, so the runnable finalizes the handle captured here even
     * though both callers zero the field right after posting. Finalization runs later as a queued
     * message on the main thread.
     */
    private void postFinalizeOnHwuiThread(long nativeSimple, long functor) {
        Log.d(TAG, "postFinalizeOnHwuiThread() start");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Native_finalizeOnHwuiThread(nativeSimple, functor);
            }
        });
    }
}
