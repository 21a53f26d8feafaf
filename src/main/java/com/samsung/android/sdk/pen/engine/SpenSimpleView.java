package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ActionInViewListener;
import com.samsung.android.sdk.pen.engineimpl.inviewListener.ImplListener;
import com.samsung.android.sdk.pen.engineimpl.simpleview.SpenInSimpleViewInterface;
import com.samsung.android.sdk.pen.engineimpl.simpleview.SpenSimpleInView;
import com.samsung.android.sdk.pen.util.SpenHwuiHandler;

import java.util.ArrayList;

/**
 * This is a class which provides an each page of the document drawing and editing functionality.<br>
 * You can use this class as a basic screen component.
 * <p>The SpenSimpleView class provides various API.<br></p>
 * @see SpenNoteDoc
 * @see SpenPageDoc
 */
public class SpenSimpleView extends View implements SpenSimpleViewInterface {
    private static final String TAG = "SpenSimpleView";

    /**
     * Flag for setting capture mode.<br>
     * To be used with {{@link #capturePage(float, int)} or {@link #captureCurrentView(boolean)} method.<br>
     * @see #captureCurrentView(boolean)
     */
    public static final int CAPTURE_BACKGROUND_IMAGE = 0x01000000;

    /**
     * Flag for setting capture mode.<br>
     * To be used with {@link #capturePage(float, int)} or {@link #captureCurrentView(boolean)} method.<br>
     * @see #captureCurrentView(boolean)
     */
    public static final int CAPTURE_BACKGROUND_COLOR = 0x10000000;

    /**
     * Flag for setting capture mode.<br>
     * To be used with {@link #capturePage(float, int)} or {@link #captureCurrentView(boolean)} method.<br>
     * @see #captureCurrentView(boolean)
     */
    public static final int CAPTURE_FOREGROUND_ALL = 0x111;

    /**
     * Flag for setting capture mode.<br>
     * To be used with {@link #capturePage(float, int)} or {@link #captureCurrentView(boolean)} method.<br>
     * @see #captureCurrentView(boolean)
     */
    public static final int CAPTURE_ALL = 0x11000111;

    /**
     * Every public method first checks this field and returns 0, false or null when it is not set.
     * It is assigned once in construct and cleared in close.
     */
    private SpenInSimpleViewInterface mSpenInView = null;

    /**
     * A native handle created by the renderer in construct. It is zeroed after
     * onDetachedFromWindow hands it back.
     */
    private long mNativeHwuiFunctor = 0;

    private SpenHwuiHandler mHwuiHandler = null;

    private Activity mActivity = null;
    /**
     * Created with the view, so the same instance can be unregistered in close.
     */
    private ActivityComponent mActivityComponent = new ActivityComponent();
    private ListenerManager mListenerManager;
    private ControlManager mControlManager;

    /**
     * Creates a new instance of the SpenSimpleView class for the given context.
     *
     * @param context Application or activity context.
     */
    public SpenSimpleView(Context context) {
        super(context);
        construct(context);
    }

    /**
     * Creates a new instance of the SpenSimpleView class for the given context and attribute.
     *
     * @param context Application or activity context.
     * @param attrs Attributes assigned to the new instance.
     */
    public SpenSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct(context);
    }

    /**
     * Creates a new instance of the SpenSimpleView class for the given context, attribute, and style.
     *
     * @param context Application or activity context.
     * @param attrs Attributes assigned to the new instance.
     * @param defStyleAttr Style assigned to the new instance.
     */
    public SpenSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        construct(context);
    }

    private void construct(Context context) {
        Log.d(TAG, "construct");

        SpenHwuiHandler.isHWUISupported();

        // The renderer is created first because the HWUI functor comes from it and the handler
        // needs that functor. The same first argument, 1, is passed to close.
        mSpenInView = new SpenSimpleInView(1, context, this);
        mNativeHwuiFunctor = mSpenInView.createHwuiFunctor();
        mHwuiHandler = new SpenHwuiHandler();
        // The handler must be constructed before mSpenInView.construct below, which receives it.
        mHwuiHandler.construct(this, mNativeHwuiFunctor);

        // With an application or service context no Activity is found, and no memory or lifecycle
        // callbacks are registered. In that case trim and restore never happen for this view.
        mActivity = getActivity(context);
        if (mActivity != null) {
            mActivity.registerComponentCallbacks(mActivityComponent);
            mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityComponent);
        }

        // Runs after the handler and activity callbacks are set up, so the renderer is built with
        // a ready HWUI handler.
        mSpenInView.construct(mHwuiHandler);

        // This listener is installed before mControlManager is assigned a few lines below, so
        // callbacks that can arrive early check it for null and fall back to false or no-op.
        mSpenInView.setActionListener(new ActionInViewListener() {
            @Override
            public void onZoom(float dx, float dy, float ratio) {
                mControlManager.onZoom(dx, dy, ratio);
                mListenerManager.onZoom(dx, dy, ratio);
            }

            @Override
            public boolean isControlEnabled() {
                // A control counts as enabled only when the manager exists and holds a control.
                return mControlManager != null && mControlManager.getControl() != null;
            }

            @Override
            public boolean onSelectObject(ArrayList<SpenObjectBase> objList, int toolType, int toolTypeAction, float x,
                    float y, int userData) {
                return mControlManager != null
                        && mControlManager.onSelectObject(objList, toolType, toolTypeAction, x, y, userData);
            }

            @Override
            public boolean onTouchControl(MotionEvent event, int toolTypeAction) {
                return mControlManager != null && mControlManager.onTouchEvent(event, toolTypeAction);
            }

            @Override
            public void closeControl() {
                if (mControlManager != null) {
                    mControlManager.closeControl();
                }
            }
        });

        // Created after setActionListener, so the action callbacks above must allow for a null
        // manager. The bridge lets the control read and change pan, zoom and pixels through the
        // renderer without holding the renderer itself.
        mControlManager = new ControlManager(context, this, new ControlManager.ActionListener() {
            @Override
            public Drawable getHoveringImage() {
                return mSpenInView.getHoveringImage();
            }

            @Override
            public Bitmap captureCurrentView() {
                // Controls always get the capture that includes the blank area (flag true).
                return mSpenInView.captureCurrentView(true);
            }

            @Override
            public PointF getPan() {
                return mSpenInView.getPan();
            }

            @Override
            public void setPan(PointF p) {
                mSpenInView.setPan(p);
            }

            @Override
            public float getZoomRatio() {
                return mSpenInView.getZoomRatio();
            }

            @Override
            public int getCanvasPixel(int x, int y) {
                return mSpenInView.getCanvasPixel(x, y);
            }

            @Override
            public void update() {
                mSpenInView.update();
            }

            @Override
            public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean isVisible, boolean isImmediate,
                    int layerId) {
                // The renderer has no layer parameter, so layerId is not forwarded.
                mSpenInView.onVisibleUpdated(objectList, isVisible, isImmediate);
            }

            @Override
            public RectF getFrameRect() {
                return mSpenInView.getFrameRect();
            }

            @Override
            public int getToolTypeAction(int toolType) {
                return mSpenInView.getToolTypeAction(toolType);
            }
        });

        // Created last in construct. The impl listener below forwards into it, so it must exist
        // before setImplListener.
        mListenerManager = new ListenerManager(context);

        mSpenInView.setImplListener(new ImplListener() {
            @Override
            public void onColorPickerChanged(int previous, int current, int winid) {
                mListenerManager.onColorPickerChanged(previous, current, winid);
            }

            @Override
            public void onPenChanged(SpenSettingPenInfo penInfo) {
                mListenerManager.onPenChanged(penInfo);
            }

            @Override
            public void onRemoverChanged(SpenSettingRemoverInfo removerInfo) {
                mListenerManager.onRemoverChanged(removerInfo);
            }

            @Override
            public void onPageDocCompleted() {
                // Reads the page doc at callback time, so listeners get whichever page the
                // renderer currently holds.
                mListenerManager.onPageDocCompleted(mSpenInView.getPageDoc());
            }

            @Override
            public void onSelectionChanged(SpenSettingSelectionInfo selectionInfo) {
                mListenerManager.onSelectionChanged(selectionInfo);
            }

            @Override
            public void onLongPressed(MotionEvent event) {
                mListenerManager.onLongPress(event);
            }

            @Override
            public boolean onTouchView(View v, MotionEvent event) {
                return mListenerManager.onTouchView(v, event);
            }

            @Override
            public boolean onPreTouchView(View v, MotionEvent event) {
                return mListenerManager.onPreTouchView(v, event);
            }

            @Override
            public void onEraserChanged(SpenSettingEraserInfo removerInfo) {
                mListenerManager.onEraserChanged(removerInfo);
            }

            @Override
            public void onCompleleZoomAnimation() {
                mListenerManager.onCompleleZoomAnimation();
            }

        });
    }

    /**
     * Closes the SpenSimpleView instance.<br>
     */
    public void close() {
        Log.d(TAG, "close");

        // The control and listener managers are shut down before the renderer so they stop
        // forwarding into it first. mSpenInView is cleared at the end, so the null guards in other
        // methods stop calls after close.
        if (mSpenInView != null) {
            mControlManager.close();
            mListenerManager.close();
            // Passes the current functor handle. After onDetachedFromWindow this is 0, because
            // detaching already handed the functor to the renderer.
            mSpenInView.close(1, mNativeHwuiFunctor);
            // Undoes the registrations made in construct. This is skipped when construct found no
            // Activity.
            if (mActivity != null) {
                mActivity.unregisterComponentCallbacks(mActivityComponent);
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityComponent);
            }
            mSpenInView = null;
        }
    }

    /**
     * Sets the stroke settings for a pen.<br>
     * <p>The method sets the stroke settings to be reflected when strokes are added to the document.</p>
     * <p>In the stroke settings, color, size, type, and style information can be changed.</p>
     *
     * @param penInfo SpenSettingPenInfo instance to set stroke settings.
     *
     * @see #getPenSettingInfo()
     */
    public void setPenSettingInfo(SpenSettingPenInfo penInfo) {
        if (mSpenInView != null) {
            mSpenInView.setPenSettingInfo(penInfo);
        }
    }

    /**
     * Retrieves the settings information currently set for a pen. <br>
     *
     * @return Settings information for a pen.
     *
     * @see #setPenSettingInfo(SpenSettingPenInfo)
     */
    public SpenSettingPenInfo getPenSettingInfo() {
        return (mSpenInView == null) ? null : mSpenInView.getPenSettingInfo();
    }

    /**
     * Sets the eraser settings. <br>
     * <p>Use this method to set the eraser settings for adding new strokes.</p>
     * <p>In the eraser settings, eraser size can be modified.</p>
     *
     * @param removerInfo The eraser settings information.
     *
     * @see #getRemoverSettingInfo()
     */
    public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo) {
        if (mSpenInView != null) {
            mSpenInView.setRemoverSettingInfo(removerInfo);
        }
    }

    /**
     * Retrieves the {@link com.samsung.android.sdk.pen.SpenSettingRemoverInfo} structure corresponding to the
     * currently set eraser settings. <br>
     *
     * @return {@link com.samsung.android.sdk.pen.SpenSettingRemoverInfo} structure, or null if something wrong is
     *         happened.
     * @see #setRemoverSettingInfo(SpenSettingRemoverInfo)
     */
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        return (mSpenInView == null) ? null : mSpenInView.getRemoverSettingInfo();
    }

    /**
     * Defines whether the application can process the S Pen button input.<br>
     *
     * @param toolType S Pen button type.
     * @param action One of the following constants that defines which button you intend to use:
     * <ul>
     * <li>{@link com.samsung.android.sdk.pen.SpenSettingPenInfo#ACTION_HOVERING_OR_PEN_BUTTON_UP SpenSettingPenInfo.ACTION_HOVERING_OR_PEN_BUTTON_UP}</li>
     * <li>{@link com.samsung.android.sdk.pen.SpenSettingPenInfo#ACTION_HOVERING_EXIT_OR_PEN_BUTTON_DOWN}</li>
     * </ul>
     *
     * @see #getToolTypeAction(int)
     */
    public void setToolTypeAction(int toolType, int action) {
        if (mSpenInView != null) {
            mSpenInView.setToolTypeAction(toolType, action);
        }
    }

    /**
     * Defines whether the application can process the S Pen button input.<br>
     *
     * @param toolType S Pen button type.
     *
     * @return Integers defining how the application can use the toolType button input.<br>
     *
     * @see #setToolTypeAction(int, int)
     */
    public int getToolTypeAction(int toolType) {
        // Returns 0 when there is no renderer.
        return (mSpenInView == null) ? 0 : mSpenInView.getToolTypeAction(toolType);
    }

    /**
     * Retrieves the width of the canvas view.
     *
     * @return Width of the canvas view.
     *
     * @see #getCanvasHeight()
     */
    public int getCanvasWidth() {
        return (mSpenInView == null) ? 0 : mSpenInView.getCanvasWidth();
    }

    /**
     * Retrieves the height of the canvas view.
     *
     * @return Height of the canvas view.
     *
     * @see #getCanvasWidth()
     */
    public int getCanvasHeight() {
        return (mSpenInView == null) ? 0 : mSpenInView.getCanvasHeight();
    }

    /**
     * Closes the control tool currently attached to the page.
     *
     * @see #setControl(SpenControlBase)
     * @see #getControl()
     * @see #setControlListener(SpenControlListener)
     */
    public void closeControl() {
        if (mSpenInView != null) {
            // Delegates to the control manager. The renderer check only stands for a fully
            // constructed view.
            mControlManager.closeControl();
        }
    }

    /**
     * Sets the callback method to receive events corresponding to background color change of pen settings.<br>
     *
     * @param orgObj An object to be set org field of the callback. The object will not be changed by pen settings.
     * @param listener Callback interface for {@link com.samsung.android.sdk.pen.SpenSettingPenInfo#backgroundColor}.
     *
     * @see #getBlankColor()
     * @see #setBlankColor(int)
     */
    public void setBackgroundColorChangeListener(Object orgObj,
            SpenSettingViewPenInterface.SpenBackgroundColorChangeListener listener) {
        if (mSpenInView != null) {
            mSpenInView.setBackgroundColorChangeListener(orgObj, listener);
        }
    }

    /**
     * Sets the SpenPageDoc instance to be rendered on the current view.
     * <p>You can switch between pages by setting a new instance of SpenPageDoc class.</p>
     *
     * @param pageDoc SpenPageDoc instance to set.
     * @param isOpenOnce Defines whether to use an open once mode.
     * <p>Set this to true to use only if the current page needs to be opened.</p>
     * @return {@code true} if successful, and {@code false} if not.
     *
     * @see SpenPageDoc
     * @see SpenNoteDoc#getPage(int)
     */
    public boolean setPageDoc(SpenPageDoc pageDoc, boolean isOpenOnce) {
        boolean ret = false;
        if (mSpenInView != null) {
            // The control manager switches page before the renderer does. The result comes only
            // from the renderer, and it is false when there is no renderer.
            mControlManager.setPageDoc(pageDoc);
            ret = mSpenInView.setPageDoc(pageDoc, isOpenOnce);
        }
        return ret;
    }

    /**
     * Set zoom function on the page. <br>
     *
     * @param isZoomable Zoomable mode on page
     *
     * @see #isZoomable()
     * @see #setZoom(float, float, float)
     * @see #getZoomRatio()
     */
    public void setZoomable(boolean isZoomable) {
        if (mSpenInView != null) {
            mSpenInView.setZoomable(isZoomable);
        }
    }

    /**
     * Checks whether the page is zoomable.
     *
     * @return {@code true} if the page is zoomable, and {@code false} if not.
     *
     * @see #setZoomable(boolean)
     * @see #setZoom(float, float, float)
     * @see #getZoomRatio()
     */
    public boolean isZoomable() {
        return (mSpenInView == null) ? false : mSpenInView.isZoomable();
    }

    /**
     * Sets the specified point as the zoom center and applies the specified ratio to the page.<br>
     * <p>You can set the zoom ratio by using this method to change the resolution of strokes which are added later</p>
     *
     * @param x X-coordinate of the zoom center point.
     * @param y Y-coordinate of the zoom center point.
     * @param ratio Zoom ratio
     *
     * @see #setZoomable(boolean)
     * @see #isZoomable()
     * @see #getZoomRatio()
     */
    public void setZoom(float x, float y, float ratio) {
        if (mSpenInView != null) {
            mSpenInView.setZoom(x, y, ratio);
        }
    }

    /**
     * Retrieves the current page zoom ratio.
     *
     * @return Current page zoom ratio.
     *
     * @see #isZoomable()
     * @see #setZoomable(boolean)
     * @see #setZoom(float, float, float)
     */
    public float getZoomRatio() {
        // Returns 0 when there is no renderer, so callers dividing by the ratio must check for it.
        return (mSpenInView == null) ? 0 : mSpenInView.getZoomRatio();
    }

    /**
     * Sets the maximum zoom ratio to be applied to the screen.<br>
     * The call of this method does not cause changwise zoom. <br>
     *
     * @param maxRatio Maximum zoom ratio.
     * @return{@code true} if the ratio can be applied to the document, and {@code false} if not.
     *
     * @see #getMaxZoomRatio()
     * @see #setMinZoomRatio(float)
     * @see #getMinZoomRatio()
     */
    public boolean setMaxZoomRatio(float maxRatio) {
        return (mSpenInView == null) ? false : mSpenInView.setMaxZoomRatio(maxRatio);
    }

    /**
     * Retrieves the maximum zoom ratio.
     *
     * @return Maximum zoom ratio to be applied to the screen.
     *
     * @see #setMaxZoomRatio(float)
     * @see #setMinZoomRatio(float)
     * @see #getMinZoomRatio()
     */
    public float getMaxZoomRatio() {
        // Returns 0 when there is no renderer.
        return (mSpenInView == null) ? 0 : mSpenInView.getMaxZoomRatio();
    }

    /**
     * Sets the minimum zoom ratio to be applied to the screen.<br>
     * The call of this method does not cause changwise zoom. <br>
     *
     * @param minRatio Minimum zoom ratio.
     * @return {@code true} if the ratio can be applied to the document, and {@code false} if not.
     *
     * @see #getMinZoomRatio()
     * @see #setMaxZoomRatio(float)
     * @see #getMaxZoomRatio()
     */
    public boolean setMinZoomRatio(float minRatio) {
        return (mSpenInView == null) ? false : mSpenInView.setMinZoomRatio(minRatio);
    }

    /**
     * Retrieves the minimum zoom ratio.
     *
     * @return Minimum zoom ratio to be applied to the screen.
     *
     * @see #setMinZoomRatio(float)
     * @see #setMaxZoomRatio(float)
     * @see #getMaxZoomRatio()
     */
    public float getMinZoomRatio() {
        // Returns 0 when there is no renderer.
        return (mSpenInView == null) ? 0 : mSpenInView.getMinZoomRatio();
    }

    /**
     * Change the location of the view
     *
     * @param pan new location of the view (This PointF is multiplied screen resolution)
     *
     * @see #getPan()
     */
    public void setPan(PointF pan) {
        if (mSpenInView != null) {
            // The control manager is updated before the renderer so an attached control already
            // uses the new pan when the renderer redraws.
            mControlManager.setPan(pan);
            mSpenInView.setPan(pan);
        }
    }

    /**
     * Retrieve the location of the view
     *
     * @return current location of the view (This PointF is multiplied screen resolution)
     *
     * @see #setPan(PointF)
     */
    public PointF getPan() {
        // Returns null when there is no renderer.
        return (mSpenInView == null) ? null : mSpenInView.getPan();
    }

    /**
     * Sets the color of the blank area outside the page.
     *
     * @param color Blank color.
     *
     * @see #getBlankColor()
     */
    public void setBlankColor(int color) {
        if (mSpenInView != null) {
            mSpenInView.setBlankColor(color);
        }
    }

    /**
     * Retrieves the color of the blank area outside the page.
     *
     * @return Blank color.
     *
     * @see #setBlankColor(int)
     */
    public int getBlankColor() {
        return (mSpenInView == null) ? 0 : mSpenInView.getBlankColor();
    }

    /**
     * Sets the listener to receive events when the pen settings are changed.<br>
     *
     * @param listener A listener to receive events when another pen settings are selected.
     */
    public void setPenChangeListener(SpenPenChangeListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setPenChangeListener(listener);
        }
    }

    /**
     * Set A {@link SpenRemoverChangeListener} to listen to changes of remover settings
     *
     * @param listener A {@link SpenRemoverChangeListener} to listen to changes in remover settings.
     *
     */
    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setRemoverChangeListener(listener);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without a renderer, so touch events are not consumed.
        return (mSpenInView == null) ? false : mSpenInView.onTouchEvent(event);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The renderer is laid out first. super.onLayout is reached only when a renderer exists.
        if (mSpenInView != null) {
            mSpenInView.onLayout(changed, left, top, right, bottom);
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, " onAttachedToWindow()");
        // super runs first so the view is attached before the renderer sets up its window state.
        super.onAttachedToWindow();
        if (mSpenInView != null) {
            mSpenInView.onAttachedToWindow();
        }
    }

    /**
     * @hide
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, " onDetachedFromWindow()");
        // super runs before the renderer releases its window resources.
        super.onDetachedFromWindow();
        if (mSpenInView != null) {
            // The functor handle is handed to the renderer here and then zeroed, so it is not
            // passed a second time (for example by close).
            mSpenInView.onDetachedFromWindow(mNativeHwuiFunctor);
            mNativeHwuiFunctor = 0;
        }
    }

    /**
     * @hide
     */
    public void update() {
        if (mSpenInView != null) {
            mSpenInView.update();
        }
    }

    /**
     * @hide
     */
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] historyList) {
        if (mSpenInView != null) {
            mSpenInView.updateUndo(historyList);
        }
    }

    /**
     * @hide
     */
    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] historyList) {
        if (mSpenInView != null) {
            mSpenInView.updateRedo(historyList);
        }
    }

    /**
     * @hide
     */
    public void setScrollBarEnabled(boolean enable) {
        if (mSpenInView != null) {
            mSpenInView.setScrollBarEnabled(enable);
        }
    }

    /**
     * @hide
     */
    public boolean isScrollBarEnabled() {
        return (mSpenInView == null) ? false : mSpenInView.isScrollBarEnabled();
    }

    /**
     * @hide
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setBackground(Drawable background) {
        // Background APIs always throw: the page background is drawn by the engine, and the blank
        // area uses setBlankColor instead.
        SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackground not supported");
    }

    /**
     * @hide
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // Always throws, like setBackground.
        SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundDrawable not supported");
    }

    /**
     * @hide
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setBackgroundColor(int color) {
        // Always throws. Use setBlankColor for the area outside the page.
        SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundColor not supported");
    }

    /**
     * @hide
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setBackgroundResource(int resid) {
        // Always throws, like setBackground.
        SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundResource not supported");
    }

    /**
     * Sets a listener to receive events when a color is selected using a color picker.<br>
     *
     * @param listener A {@link SpenColorPickerListener} object that can receive events.
     */
    public void setColorPickerListener(SpenColorPickerListener listener) {
        // Guards on the renderer rather than on mListenerManager. Both are set in construct.
        if (mSpenInView != null) {
            mListenerManager.setColorPickerListener(listener);
        }
    }

    /**
     * Sets a callback to be invoked before the view receives touch events.<br>
     *
     * @param listener A {@link SpenTouchListener} object that can receive touch events.
     */
    public void setPreTouchListener(SpenTouchListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setPreTouchListener(listener);
        }
    }

    /**
     * Sets a callback to be invoked when a view receives touch events.<br>
     *
     * @param listener A {@link SpenTouchListener} object that can receive touch events.
     */
    public void setTouchListener(SpenTouchListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setTouchListener(listener);
        }
    }

    /**
     * Captures the current page and returns a bitmap image of the page.
     * You can select what to capture.
     *
     * @param scale Image scaling factor.
     * @param captureFlag Option for what to capture.
     * <li>{@link #CAPTURE_BACKGROUND_IMAGE}</li>
     * <li>{@link #CAPTURE_BACKGROUND_COLOR}</li>
     * <li>{@link #CAPTURE_FOREGROUND_ALL}</li>
     * <li>{@link #CAPTURE_ALL}</li>
     * @return A bitmap image of the captured page
     */
    public Bitmap capturePage(float scale, int captureFlag) {
        Bitmap ret = null;
        if (mSpenInView != null) {

            // Capturing needs the HWUI handler to be able to invoke. If it cannot, this throws an
            // unchecked SpenError instead of returning null. A null handler skips the check.
            // Without a renderer the result is null.
            if (mHwuiHandler != null && !mHwuiHandler.canInvoke()) {
                Log.e(TAG, "CapturePage FAILED! : HWUI is not initialized yet");
                SpenError.ThrowUncheckedException(SpenError.E_NOT_INITIALIZED, " : HWUI is not initialized yet.");
            } else {
                ret = mSpenInView.capturePage(scale, captureFlag);
            }
        }
        return ret;
    }

    /**
     * Captures the current screen and returns a bitmap image of the screen.
     *
     * @param captureFlag Whether to include the blank area in the capture.
     *
     * @return A bitmap image of the captured screen
     */
    public Bitmap captureCurrentView(boolean captureFlag) {
        Bitmap ret = null;

        if (mSpenInView != null) {
            // Same readiness check as capturePage, but it throws with a different error code.
            if (mHwuiHandler != null && !mHwuiHandler.canInvoke()) {
                Log.e(TAG, "CapturePage FAILED!: HWUI is not initialized yet");
                SpenError.ThrowUncheckedException(SpenError.E_INVALID_STATE, " : HWUI is not initialized yet.");
            } else {
                ret = mSpenInView.captureCurrentView(captureFlag);
            }
        }
        return ret;

    }

    /**
     * @hide
     */
    public boolean setTransparentBackgroundImage(Bitmap image, int capturedWidth) {
        return (mSpenInView == null) ? false : mSpenInView.setTransparentBackgroundImage(image, capturedWidth);
    }

    /**
     * @hide
     */
    public boolean setTransparentBackgroundColor(boolean isColor, int backgroundColor) {
        return (mSpenInView == null) ? false : mSpenInView.setTransparentBackgroundColor(isColor, backgroundColor);
    }

    public void setToolTipEnabled(boolean enable) {
        if (mSpenInView != null) {
            mSpenInView.setToolTipEnabled(enable);
        }
    }

    public boolean isToolTipEnabled() {
        return (mSpenInView == null) ? false : mSpenInView.isToolTipEnabled();
    }

    /**
     * Called when a current stroke is cancelled.<br>
     * <p>To quit drawing, you can call this method to cancel a current stroke without a pen-up event.</p>
     */
    public void cancelStroke() {
        if (mSpenInView != null) {
            mSpenInView.cancelStroke();
        }
    }

    /**
     * Sets the listener to receive events when the selection settings are changed.<br>
     *
     * @param listener A {@link SpenSelectionChangeListener} object that can receive selection events.
     */
    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setSelectionChangeListener(listener);
        }
    }

    /**
     * Sets a listener to receive a long press event.<br>
     *
     * @param listener A {@link SpenLongPressListener} object that can receive long press events.
     */
    public void setLongPressListener(SpenLongPressListener listener) {
        // Guards on the renderer rather than on mListenerManager. Both are set in construct.
        if (mSpenInView != null) {
            mListenerManager.setLongPressListener(listener);
        }
    }

    /**
     * Set a {@link SpenZoomListener} to receive an event when zoom percentage is changed.
     *
     * @param listener A {@link SpenZoomListener} to listen to zoom percentage is changed.
     */
    public void setZoomListener(SpenZoomListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setZoomListener(listener);
        }
    }

    /**
     * Sets a listener to receive an event when the pen is detached.
     *
     * @param listener A {@link SpenPenDetachmentListener} to listen to detachment of pen form device.
     */
    public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setPenDetachmentListener(listener);
        }
    }

    /**
     * Sets the selection settings which are used to select strokes.<br>
     * @param selectionInfo Selection information to set.
     * @see #setControl(SpenControlBase)
     */
    public void setSelectionSettingInfo(SpenSettingSelectionInfo selectionInfo) {
        if (mSpenInView != null) {
            mSpenInView.setSelectionSettingInfo(selectionInfo);
        }
    }

    /**
     * Retrieves current selection settings.
     * @see #setSelectionSettingInfo(SpenSettingSelectionInfo)
     */
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        return (mSpenInView == null) ? null : mSpenInView.getSelectionSettingInfo();
    }

    /**
     * Attaches a control tool to the page.<br>
     *
     * @param control A control tool to be attached to the page. The value null indicates removal of the attached tool.
     * @see #setSelectionSettingInfo(SpenSettingSelectionInfo)
     * @see #getControl()
     * @see #closeControl()
     * @see #setControlListener(SpenControlListener)
     */
    public void setControl(SpenControlBase control) {
        if (mSpenInView != null) {
            mControlManager.setControl(control);
        }
    }

    /**
     * Retrieves a control tool attached to the page currently.
     *
     * @return The control tool attached to the page.
     * @see #setControl(SpenControlBase)
     * @see #closeControl()
     * @see #setControlListener(SpenControlListener)
     */
    public SpenControlBase getControl() {
        // Returns null when there is no renderer, even if a control was set before.
        return (mSpenInView == null) ? null : mControlManager.getControl();
    }

    /**
     * Sets the control listener to receive event.<br>
     * Control event occurs when control status is changed.
     *
     * @param listener The control listener that will receive events from the control.
     * @see #setSelectionSettingInfo(SpenSettingSelectionInfo)
     * @see #setControl(SpenControlBase)
     * @see #getControl()
     * @see #closeControl()
     */
    public void setControlListener(SpenControlListener listener) {
        if (mSpenInView != null) {
            mControlManager.setControlListener(listener);
        }
    }

    /**
     * @hide
     */
    public boolean setForceStretchView(boolean fixed, int width, int height) {
        return (mSpenInView == null) ? false : mSpenInView.setForceStretchView(fixed, width, height);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        boolean ret = false;
        if (mSpenInView != null) {
            // The control manager sees every hover event first, and its result is ignored. Only
            // the renderer's result decides whether the event is consumed.
            mControlManager.onHoverEvent(event);
            ret = mSpenInView.onHoverEvent(event);
        }
        return ret;
    }

    /**
     * Sets the eraser settings.<br>
     * Use this method to set the eraser settings for adding new strokes.
     *
     * @param eraserInfo The new eraser settings information.
     * @see #getEraserSettingInfo()
     */
    public void setEraserSettingInfo(SpenSettingEraserInfo eraserInfo) {
        if (mSpenInView != null) {
            mSpenInView.setEraserSettingInfo(eraserInfo);
        }
    }
    /**
     * Retrieves the {@link com.samsung.android.sdk.pen.SpenSettingEraserInfo}
     * structure corresponding to the currently set eraser settings.<br>
     *
     * @return {@link com.samsung.android.sdk.pen.SpenSettingEraserInfo}
     * structure, or null value if something wrong is happend.
     * @see #setEraserSettingInfo(SpenSettingEraserInfo)
     */
    public SpenSettingEraserInfo getEraserSettingInfo() {
        return (mSpenInView == null) ? null : mSpenInView.getEraserSettingInfo();
    }

    /**
     * Sets the listener to receive events when the eraser settings are changed.<br>
     *
     * @param listener A {@link SpenEraserChangeListener} object that can receive eraser events.
     */
    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        // Guards on the renderer rather than on mListenerManager. Both are set in construct.
        if (mSpenInView != null) {
            mListenerManager.setEraserChangeListener(listener);
        }
    }
    /**
     * Sets a listener to receive an event when the zoom animation ends.
     *
     * @param listener A {@link SpenZoomAnimationListener} object that can receive zoom animation events.
     */
    public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setZoomAnimationListener(listener);
        }
    }

    /**
     * Sets whether the position, zoom ratio, and other properties of the entire page can be changed
     * by double-tapping.
     *
     * @param isDoubleTapZoomable Defines whether the view app can use the double-tap function.{@code false} if not.
     */

    public void setDoubleTapZoomable(boolean isDoubleTapZoomable) {
        if (mSpenInView != null) {
            mSpenInView.setDoubleTapZoomable(isDoubleTapZoomable);
        }
    }

    /**
     * Retrieves the starting coordinates of a page frame.
     *
     * @return The starting coordinates of the page.<br>
     *
     */
    public PointF getFrameStartPosition() {
        // Returns null when there is no renderer.
        return (mSpenInView == null) ? null : mSpenInView.getFrameStartPosition();
    }

    /**
     * Set a {@link SpenSetPageDocListener} to listen to show result of setting pageDoc.
     *
     * @param listener A {@link SpenSetPageDocListener} to listen to show result of setPageDoc.
     */
    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        if (mListenerManager != null) {
            mListenerManager.setSetPageDocListener(listener);
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // Without a renderer nothing is drawn at all, not even the default View drawing.
        if (mSpenInView != null) {
            super.onDraw(canvas);
            // The Canvas goes to the HWUI handler after the default View drawing, so the engine's
            // draw callback is recorded on this frame's canvas.
            mHwuiHandler.setGLDrawCallback(canvas);
        }
    }

    public void semSetPointerIcon(int toolType, PointerIcon pointerIcon) {
        if (mSpenInView != null) {
            mSpenInView.semSetPointerIcon(toolType, pointerIcon);
        }
    }

    /**
     * Connects the host activity's memory and lifecycle events to the renderer. It is registered
     * in construct only when an Activity is found in the context chain, and unregistered in close.
     */
    private class ActivityComponent implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
        /**
         * Set by onTrimMemory and cleared by onActivityResumed, so each pause from a memory trim
         * is matched by at most one resume.
         */
        private boolean mIsMemoryTrimed = false;

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Nothing to do
        }

        @Override
        public void onLowMemory() {
            // Nothing to do
        }

        @Override
        public void onTrimMemory(int level) {
            // Only TRIM_MEMORY_COMPLETE releases the renderer's resources through onPause; lower
            // trim levels are ignored. mIsMemoryTrimed records the release so that
            // onActivityResumed knows it must call onResume.
            if (level == TRIM_MEMORY_COMPLETE && mSpenInView != null) {
                Log.d(TAG, "onTrimMemory. Force to clear gl resourced");
                mSpenInView.onPause();
                mIsMemoryTrimed = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Nothing to do
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Nothing to do
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Nothing to do
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Lifecycle callbacks are registered on the Application, so this fires for every
            // activity in the process. The identity check restores resources only when the
            // activity that hosts this view resumes. The flag makes sure a resume restores only
            // after a complete trim, at most once per trim.
            if (activity == mActivity && mIsMemoryTrimed && mSpenInView != null) {
                Log.d(TAG, "onResume. Restore GL resources");
                mSpenInView.onResume();
                mIsMemoryTrimed = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Nothing to do
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Nothing to do
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Nothing to do
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null when the chain ends without one, for example with an application context.
     */
    private Activity getActivity(Context context) {
        Activity activity = null;
        // Contexts that are not ContextWrapper instances end the loop at once, which gives a null
        // result.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Log.d(TAG, "getActivity - Activity found");
                activity = (Activity) context;
                return activity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        Log.d(TAG, "getActivity - Activity NOT found");
        return null;
    }
}
