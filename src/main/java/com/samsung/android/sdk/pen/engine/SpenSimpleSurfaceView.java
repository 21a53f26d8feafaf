package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.PointerIcon;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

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

import java.util.ArrayList;

/**
 * <p>
 * This class is used to display a pen document and to provide the editing environment for the document.
 * This class draws a pen document to {@link android.view.Surface}.
 * </p>
 */
public class SpenSimpleSurfaceView extends SurfaceView implements
											    SpenSimpleViewInterface
{
	private static final String TAG = "SpenSimpleSurfaceView";
	
	/**
	 * Options specifying the target to be included when session capture is requested {@link #capturePage(float, int)}
	 */
	public static final int CAPTURE_FOREGROUND_ALL = 0x00000111;
	
	/**
	 * Options specifying the target to be included when session capture is requested {@link #capturePage(float, int)}
	 * Background color is included.
	 */
	public static final int CAPTURE_BACKGROUND_COLOR = 0x10000000;
	
	/**
	 * Options specifying the target to be included when session capture is requested {@link #capturePage(float, int)}
	 * Background image is included.
	 */
	public static final int CAPTURE_BACKGROUND_IMAGE = 0x01000000;
	
	/**
	 * Options specifying the target to be included when session capture is requested {@link #capturePage(float, int)}
	 * All layers are included.
	 */
	public static final int CAPTURE_ALL = CAPTURE_FOREGROUND_ALL | CAPTURE_BACKGROUND_COLOR | CAPTURE_BACKGROUND_IMAGE;
	
	private SpenInSimpleViewInterface mSpenInView = null;
	private HolderCallback mHolderCallback = null;
	/**
	 * Set to null in close. Only the holder callback and construct dereference it, and close
	 * removes the holder callback first.
	 */
	private OrientationEventListener mOrientationListener = null;
	/**
	 * Assigned in construct after the inner view's action listener is registered. Code reachable
	 * from that listener must tolerate null.
	 */
	private ControlManager mControlManager;
	/**
	 * Created in construct before the impl listener is registered. Impl callbacks can therefore
	 * use it without a null check.
	 */
	private ListenerManager mListenerManager;
	
	/**
	 * This constructor is used to create the SpenSimpleSurfaceView.
	 * You can call this constructor programmatically to create the SpenSimpleSurfaceView.
	 * @param context A Context for the application environment.
	 */
	public SpenSimpleSurfaceView(Context context) {
		super(context);
		construct(context);
	}
	
	/**
	 * This constructor is used to expand the SpenSimpleSurfaceView which has the AttributeSet.
	 * You can call this constructor to expand the SpenSimpleSurfaceView which has AttributedSet.
	 * @param context A Context for the application environment.
	 * @param attribute Layout options {@code AttributeSet} defined in the XML file.
	 */
	public SpenSimpleSurfaceView(Context context, AttributeSet attribute) {
		super(context, attribute);
		construct(context);
	}
	
	/**
	 * This constructor is used to create the SpenSimpleSurfaceView.
	 * You can call this constructor programmatically to create the SpenSimpleSurfaceView.
	 * @param context A Context for the application environment.
	 * @param attribute Layout options {@code AttributeSet} defined in the XML file.
	 * @param defStyle Default style for the View item.
	 */
	public SpenSimpleSurfaceView(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute, defStyle);
		construct(context);
	}
	
	/**
	 * Builds the inner view first, then the control and listener managers, and finally hooks the
	 * surface and orientation. The action listener is registered before mControlManager is
	 * assigned, so its callbacks must cope with a null control manager.
	 */
	private void construct(Context context) {
		Log.d(TAG, "construct");
		mSpenInView = new SpenSimpleInView(0, context, this);
		mSpenInView.construct(null);
		mSpenInView.setActionListener(new ActionInViewListener() {
			@Override
			public boolean isControlEnabled() {
				// Reports false both before the control manager exists and while no control is
				// set. Callers can use this as the single check before routing touches to a
				// control.
				return (mControlManager != null && mControlManager.getControl() != null);
			}

			@Override
			public boolean onTouchControl(MotionEvent event, int toolTypeAction) {
				// Guards the window between registering this listener and assigning
				// mControlManager. A touch is then reported as not consumed.
				if (null == mControlManager) {
					return false;
				}

				return mControlManager.onTouchEvent(event, toolTypeAction);
			}

			@Override
			public boolean onSelectObject(ArrayList<SpenObjectBase> objectList, int objectStatus, int handleIndex, float currentX, float currentY, int editStatus) {
				// A selection arriving before the control manager exists is not handled and
				// reports false.
				if (null == mControlManager) {
					return false;
				}

				return mControlManager.onSelectObject(objectList, objectStatus, handleIndex, currentX, currentY, editStatus);
			}

			@Override
			public void closeControl() {
				if (null != mControlManager) {
					mControlManager.closeControl();
				}
			}

			@Override
			public void onZoom(float centerX, float centerY, float zoomRatio) {
				mControlManager.onZoom(centerX, centerY, zoomRatio);
				mListenerManager.onZoom(centerX, centerY, zoomRatio);
			}
		});
		mControlManager = new ControlManager(context, this, new ControlManager.ActionListener() {
			@Override
			public void update() {
				mSpenInView.update();
			}

			@Override
			public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean visibility, boolean readyToDraw, int selectionMode) {
				// The selection mode is not forwarded. The inner view only receives the objects,
				// their visibility and whether they are ready to draw.
				mSpenInView.onVisibleUpdated(objectList, visibility, readyToDraw);
			}

			@Override
			public RectF getFrameRect() {
				return mSpenInView.getFrameRect();
			}

			@Override
			public PointF getPan() {
				return mSpenInView.getPan();
			}

			@Override
			public void setPan(PointF pointF) {
				mSpenInView.setPan(pointF);
			}

			@Override
			public float getZoomRatio() {
				return mSpenInView.getZoomRatio();
			}

			@Override
			public Bitmap captureCurrentView() {
				// Controls always get a capture that includes the blank color, whatever the app
				// passes to its own captureCurrentView calls.
				return mSpenInView.captureCurrentView(true);
			}

			@Override
			public Drawable getHoveringImage() {
				return mSpenInView.getHoveringImage();
			}

			@Override
			public int getCanvasPixel(int x, int y) {
				return mSpenInView.getCanvasPixel(x, y);
			}

			@Override
			public int getToolTypeAction(int toolType) {
				return mSpenInView.getToolTypeAction(toolType);
			}
		});
		mListenerManager = new ListenerManager(context);

		mSpenInView.setImplListener(new ImplListener() {
			@Override
			public void onLongPressed(MotionEvent event) {
				mListenerManager.onLongPress(event);
			}

			@Override
			public void onColorPickerChanged(int x, int y, int color) {
				mListenerManager.onColorPickerChanged(x, y, color);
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
			public void onEraserChanged(SpenSettingEraserInfo eraserInfo) {
				mListenerManager.onEraserChanged(eraserInfo);
			}

			@Override
			public void onSelectionChanged(SpenSettingSelectionInfo selectionInfo) {
				mListenerManager.onSelectionChanged(selectionInfo);
			}

			@Override
			public boolean onPreTouchView(View v, MotionEvent event) {
				return mListenerManager.onPreTouchView(v, event);
			}

			@Override
			public boolean onTouchView(View v, MotionEvent event) {
				return mListenerManager.onTouchView(v, event);
			}

			@Override
			public void onPageDocCompleted() {
				// The page doc is read from the inner view when the callback fires. The listener
				// therefore receives the page that was just applied, not one cached here.
				mListenerManager.onPageDocCompleted(mSpenInView.getPageDoc());
			}

			@Override
			public void onCompleleZoomAnimation() {
				mListenerManager.onCompleleZoomAnimation();
			}
		});

		// The holder callback must be registered before the surface is created. Otherwise the
		// inner view would never receive its Surface.
		SurfaceHolder holder = getHolder();
		mHolderCallback = new HolderCallback();
		holder.addCallback(mHolderCallback);
		// Requests a 32-bit surface with an alpha channel, so transparent backgrounds and captures
		// keep per-pixel alpha.
		holder.setFormat(PixelFormat.RGBA_8888);

		// The degree argument is ignored. Only the display's current rotation (a
		// Surface.ROTATION_* value) is forwarded. Calling this with any value just re-syncs the
		// inner view with the display.
		mOrientationListener = new OrientationEventListener(context) {
			public void onOrientationChanged(int orientation) {
				if (null != mSpenInView) {
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display dp = wm.getDefaultDisplay();
					mSpenInView.setScreenOrientation(dp.getRotation());
				}
			}
		};
		// Pushes the current rotation once at construction, so the inner view knows it before the
		// first surface is created.
		mOrientationListener.onOrientationChanged(0);
	}
	
	/**
	 * Closes the SpenSimpleSurfaceView and releases the allocated memory.
	 * If this function is not called, resources used for SpenSimpleSurfaceView may remain in memory and may not be released.
	 */
	public void close() {
		Log.d(TAG, "close");
		if (null != mSpenInView) {
			mControlManager.close();
			mListenerManager.close();
			mSpenInView.close(0, 0);
			SurfaceHolder holder = getHolder();
			// The holder callback is removed before mOrientationListener is set to null. A later
			// surfaceChanged can then no longer reach the null listener.
			holder.removeCallback(mHolderCallback);
			mHolderCallback = null;
			// Stops sensor callbacks so the listener no longer reaches a closed inner view.
			mOrientationListener.disable();
			mOrientationListener = null;
			mSpenInView = null;
		}
	}

	/**
	 * Sets the Pen attributes.
	 * @param penInfo The CanvasView pen attribute. You can set width, color, and alpha value of pen.
	 * 				  You can also set whether apply pressure effect and the advanced features like anti-aliasing.
	 */
	@Override
	public void setPenSettingInfo(SpenSettingPenInfo penInfo) {
		if (null != mSpenInView) {
			mSpenInView.setPenSettingInfo(penInfo);
		}
	}
	
	/**
	 * Gets the pen setting information.
	 * @return The pen setting information.
	 */
	@Override
	public SpenSettingPenInfo getPenSettingInfo() {
		if (null != mSpenInView) {
			return mSpenInView.getPenSettingInfo();
		}
		return null;
	}
	
	/**
	 * Sets the remover attributes.
	 * @param info The remover attribute. You can set whether the remover works as Auto or size of remover. 
	 */
	@Override
	public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
		if (null != mSpenInView) {
			mSpenInView.setRemoverSettingInfo(info);
		}
	}
	
	
	/**
	 * Gets the remover setting information.
	 * @return The remover setting information.
	 */
	@Override
	public SpenSettingRemoverInfo getRemoverSettingInfo() {
		if (null != mSpenInView) {
			return mSpenInView.getRemoverSettingInfo();
		}
		return null;
	}
	
	/**
	 * Sets an action for the specific tool type of a S Pen.
	 * @param toolType Tool type of tested input.
	 * @param action Action of the tool type.
	 */
	@Override
	public void setToolTypeAction(int toolType, int action) {
		if (null != mSpenInView) {			
			mSpenInView.setToolTypeAction(toolType, action);
		}
	}
	
	/**
	 * Gets an action for the specific tool type of a S Pen.
	 * @param toolType Tool type of tested input.
	 * @return Action of the tool type.
	 */
	@Override
	public int getToolTypeAction(int toolType) {
		// Returns 0 when there is no inner view. That is indistinguishable from an action whose
		// value is 0.
		if (null != mSpenInView) {			
			return mSpenInView.getToolTypeAction(toolType);
		}
		return 0;
	}
	
	/**
	 * Gets the width of the Canvas.
	 * @return width of the Canvas in pixels
	 */
	@Override
	public int getCanvasWidth() {
		if (null != mSpenInView) {
			return mSpenInView.getCanvasWidth();
		}
		return 0;
	}
	
	/**
	 * Gets the height of the Canvas.
	 * @return Height of the Canvas in pixels
	 */
	@Override
	public int getCanvasHeight() {
		if (null != mSpenInView) {
			return mSpenInView.getCanvasHeight();
		}
		return 0;
	}

	/**
	 * Close opened control.
	 * If no control is opened, this function does nothing.
	 */
	@Override
	public void closeControl() {
		// This checks the inner view but calls the control manager. Both are created in construct,
		// so the check covers both.
		if (null != mSpenInView) {
			mControlManager.closeControl();
		}
	}
	
	/**
	 * Sets a background color change event listener.
	 * @param pageDoc $SpenPageDoc The Pen desktop that belongs to this View.
	 * @param listener $SpenBackgroundColorChangeListener. If you set this as null, the background color change event is ignored.
	 */
	@Override
	public void setBackgroundColorChangeListener(Object pageDoc, SpenSettingViewPenInterface.SpenBackgroundColorChangeListener listener) {
		if (null != mSpenInView) {
			mSpenInView.setBackgroundColorChangeListener(pageDoc, listener);
		}
	}
	
	/**
	 * Sets the Pen document page.
	 * @param pageDoc The pen document page.
	 * @param update This set the updating the CanvasView or not.
	 * @return True if success, False otherwise.
	 */
	@Override
	public boolean setPageDoc(SpenPageDoc pageDoc, boolean update) {
		boolean ret = false;
		if (null != mSpenInView) {
			// The control manager is given the new page before the inner view applies it. The
			// return value reflects only the inner view's result.
			mControlManager.setPageDoc(pageDoc);
			ret = mSpenInView.setPageDoc(pageDoc, update);
		}
		return ret;
	}
	
	/**
	 * Sets the zoom to be applied.
	 * @param zoomable This enables the zooming in, or not.
	 */
	@Override
	public void setZoomable(boolean zoomable) {
		if (null != mSpenInView) {
			mSpenInView.setZoomable(zoomable);
		}
	}
	
	/**
	 * Returns whether the zooming is enabled.
	 * @return True if the zoom is used.
	 *         False otherwise.
	 */
	@Override
	public boolean isZoomable() {
		boolean ret = false;
		if (null != mSpenInView) {
			ret = mSpenInView.isZoomable();
		}
		return ret;
	}

	/**
	 * Moves the View to the center, and zooms in on the View at the specific ratio.
	 * @param zoomCenterX Specifies the x-coordinate of the zoom center point, in pixels.
	 * @param zoomCenterY Specifies the y-coordinate of the zoom center point, in pixels.
	 * @param zoomRatio $Specifies the zoom ratio to apply.
	 */
	@Override
	public void setZoom(float zoomCenterX, float zoomCenterY, float zoomRatio) {
		if (null != mSpenInView) {
			mSpenInView.setZoom(zoomCenterX, zoomCenterY, zoomRatio);
		}
	}
	
	/**
	 * Gets the level of zooming ratio.
	 * @return Zoom ratio.
	 */
	@Override
	public float getZoomRatio() {
		// Returns 0 when there is no inner view, which is not a usable zoom ratio. Callers should
		// not divide by it.
		if (null != mSpenInView) {
			return mSpenInView.getZoomRatio();
		}
		return 0.0f;
	}

	/**
	 * Sets the maximum zoom ratio.
	 * @param maximumZoomRatio Maximum zoom ratio
	 * @return True if success, False otherwise.
	 */
	@Override
	public boolean setMaxZoomRatio(float maximumZoomRatio) {
		if (null != mSpenInView) {
			return mSpenInView.setMaxZoomRatio(maximumZoomRatio);
		}
		return false;
	}
	
	/**
	 * Gets the maximum zoom ratio.
	 * @return The maximum zoom ratio.
	 */
	@Override
	public float getMaxZoomRatio() {
		if (null != mSpenInView) {
			return mSpenInView.getMaxZoomRatio();
		}
		return 0.0f;
	}
	
	/**
	 * Sets the minimum zoom ratio.
	 * @param minimumZoomRatio The minimum zoom ratio.
	 * @return True if success, False otherwise.
	 */
	@Override
	public boolean setMinZoomRatio(float minimumZoomRatio) {
		if (null != mSpenInView) {
			return mSpenInView.setMinZoomRatio(minimumZoomRatio);
		}
		return false;
	}
	
	/**
	 * Gets the minimum zoom ratio.
	 * @return The minimum zoom ratio.
	 */
	@Override
	public float getMinZoomRatio() {
		if (null != mSpenInView) {
			return mSpenInView.getMinZoomRatio();
		}
		return 0.0f;
	}
	
	/**
	 * Sets the pan position. This position is related to the left-top origin of the Canvas.
	 * The Canvas is relocated by using the pan value specified.
	 * @param pan $The x- and y-offset coordinates for the Canvas, in pixels.
	 */
	@Override
	public void setPan(PointF pan) {
		if (null != mSpenInView) {
			// The control manager receives the pan before the inner view moves. Both then agree on
			// the offset when the inner view redraws.
			mControlManager.setPan(pan);
			mSpenInView.setPan(pan);
		}
	}
	
	/**
	 * Gets the pan position. This position is related to the left-top origin of the Canvas.
	 * @return PointF The x- and y-offset coordinates for the Canvas, in pixels.
	 */
	@Override
	public PointF getPan() {
		// Returns null rather than a zero point when there is no inner view.
		if (null != mSpenInView) {
			return mSpenInView.getPan();
		}
		return null;
	}
	
	/**
	 * Sets the color for blank space to be displayed in the view.
	 * @param color The color to be set to Canvas.
	 */
	@Override
	public void setBlankColor(int color) {
		if (null != mSpenInView) {
			mSpenInView.setBlankColor(color);
		}
	}
	
	/**
	 * Gets the color value for blank space in the view.
	 * @return Color for blank space. ( ex. 0xffff0000 )
	 */
	@Override
	public int getBlankColor() {
		// Returns 0 when there is no inner view. That is the same as a fully transparent black
		// blank color.
		int ret = 0;
		if (null != mSpenInView) {
			ret = mSpenInView.getBlankColor();
		}
		return ret;
	}
	
	/**
	 * Sets an event listener for pen setting changes.
	 * @param listener The listener to set.
	 */
	@Override
	public void setPenChangeListener(SpenPenChangeListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setPenChangeListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for remover setting changes.
	 * @param listener The listener to set.
	 */
	@Override
	public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setRemoverChangeListener(listener);
		}
	}
	
	/**
	 * @hide
	 * Consumes a touch event, and returns whether the touch event is consumed.
	 * 
	 * @param event A touch event to consume.
	 * @return True if the event is consumed. False otherwise.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != mSpenInView) {
			return mSpenInView.onTouchEvent(event);
		}
		return false;
	}
	
	/**
	 * @hide
	 * Passes the layout change on to the inner view.
	 */
	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (null != mSpenInView) {
			// The inner view lays out first. super.onLayout runs only when an inner view exists.
			mSpenInView.onLayout(changed, left, top, right, bottom);
			super.onLayout(changed, left, top, right, bottom);
		}
	}
	
	/**
	 * @hide
	 * Notifies the inner view that this view is attached to the window.
	**/
	@SuppressLint("WrongCall")
	@Override
	protected void onAttachedToWindow() {
		Log.d(TAG, " onAttachedToWindow()");
		// The framework's attach work is done before the inner view is told about the window.
		super.onAttachedToWindow();
		if (null != mSpenInView) {
			mSpenInView.onAttachedToWindow();
		}
	}
	
	/**
	 * @hide
	 * Notifies the inner view that this view is detached from the window.
	**/
	@SuppressLint("WrongCall")
	@Override
	protected void onDetachedFromWindow() {
		Log.d(TAG, " onDetachedFromWindow()");
		// The framework's detach work runs first. The inner view is then detached.
		super.onDetachedFromWindow();
		if (null != mSpenInView) {
			mSpenInView.onDetachedFromWindow(0);
		}
	}
	
	/**
     * Redraws this View.
	 */
	@Override
	public void update() {
		if (null != mSpenInView) {
			mSpenInView.update();
		}
	}
	
	/**
	 * Redraws this View only in a specific area filled with the undo history.
	 * @param historyUpdateList The Undo information list.
	 */
	@Override
	public void updateUndo(SpenPageDoc.HistoryUpdateInfo []historyUpdateList) {
		if (null != mSpenInView) {
			mSpenInView.updateUndo(historyUpdateList);
		}
	}
	
	/**
	 * Redraws this View only in a specific area filled with the redo history.
	 * @param historyUpdateList The Redo information list.
	 */
	@Override
	public void updateRedo(SpenPageDoc.HistoryUpdateInfo []historyUpdateList) {
		if (null != mSpenInView) {
			mSpenInView.updateRedo(historyUpdateList);
		}
	}
	
	/**
	 * Displays the scroll bar in this View.
	 * Scroll bar can be used to move the screen.
	 */
	@Override
	public void setScrollBarEnabled(boolean able) {
		if (null != mSpenInView) {
			mSpenInView.setScrollBarEnabled(able);
		}
	}
	
	/**
	 * Checks if the scroll bar of this View is displayed.
	 * Scroll bar can be used to move the screen.
	 * @return True if the scroll bar is used.
	 */
	@Override
	public boolean isScrollBarEnabled() {
		boolean ret = false;
		if (null != mSpenInView) {
			ret = mSpenInView.isScrollBarEnabled();
		}
		return ret;
	}
	
	/**
	 * Not Support.<br>
	 * To use the feature of changing background, use {@link #setPageDoc(SpenPageDoc, boolean)} instead.
	 * @param background $Drawable
	 * @see #setPageDoc(SpenPageDoc, boolean)
	 */
	@Deprecated
	@Override
	public void setBackground(Drawable background) {
		// Backgrounds are owned by the page document. Every View background setter here throws an
		// unchecked SpenError instead of changing the view.
		SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackground not supported");
	}
	
	/**
	 * Not Support.<br>
	 * To use the feature of changing background, use {@link #setPageDoc(SpenPageDoc, boolean)} instead.
	 * @param background $Drawable
	 * @see #setPageDoc(SpenPageDoc, boolean)
	 */
	@Deprecated
	@Override
	public void setBackgroundDrawable(Drawable background) {
		SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundDrawable not supported");
	}
	
	/**
	 * Not Support.<br>
	 * To use the feature of changing background, use {@link #setPageDoc(SpenPageDoc, boolean)} instead.
	 * @param color $Color code (Ex. 0xff000000)
	 * @see #setPageDoc(SpenPageDoc, boolean)
	 */
	@Deprecated
	@Override
	public void setBackgroundColor(int color) {
		SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundColor not supported");
	}
	
	/**
	 * Not Support.<br>
	 * To use the feature of changing background, use {@link #setPageDoc(SpenPageDoc, boolean)} instead.
	 * @param resid $Resource ID
	 * @see #setPageDoc(SpenPageDoc, boolean)
	 */
	@Deprecated
	@Override
	public void setBackgroundResource(int resid) {
		SpenError.ThrowUncheckedException(SpenError.E_UNSUPPORTED_TYPE, " : setBackgroundResource not supported");
	}
	
	/**
	 * Sets an event listener for the color picker feature.
	 * @param listener The listener to set.
	 */
	@Override
	public void setColorPickerListener(SpenColorPickerListener listener) {
		// This checks the inner view but uses the listener manager. Both are set together in
		// construct.
		if (null != mSpenInView) {
			mListenerManager.setColorPickerListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for checking the status before drawing.
	 * @param listener The listener to set.
	 * @see SpenTouchListener
	 */
	@Override
	public void setPreTouchListener(SpenTouchListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setPreTouchListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for checking the status after drawing has been made.
	 * @param listener The listener to set.
	 * @see SpenTouchListener
	 */
	@Override
	public void setTouchListener(SpenTouchListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setTouchListener(listener);
		}
	}
	
	/**
	 * Executes page capturing.
	 * And then returns a captured bitmap.
	 * @param scale By setting the scale value when capturing, a bitmap with the scale of the original screen is created.
	 * @param captureBitmapOptions options for capture.<br>
	 * 			#CAPTURE_FOREGROUND_ALL includes the penstrokes, images, texts, and videos drawn on the canvas.<br>
	 *		 	#CAPTURE_BACKGROUND_IMAGE includes the background images.<br>
	 *		 	#CAPTURE_BACKGROUND_COLOR includes the background color.<br>
	 *		 	#CAPTURE_ALL includes all layers.
	 * @return A captured bitmap.
	 * @see #captureCurrentView(boolean)
	 * @see #CAPTURE_FOREGROUND_ALL
	 * @see #CAPTURE_BACKGROUND_IMAGE
	 * @see #CAPTURE_BACKGROUND_COLOR
	 * @see #CAPTURE_ALL
	 */
	@Override
	public Bitmap capturePage(float scale, int captureBitmapOptions) {
		if (null != mSpenInView) {
			return mSpenInView.capturePage(scale, captureBitmapOptions);
		}
		return null;
	}
	
	/**
	 * Executes current view capturing.
	 * And then returns a captured bitmap.
	 * @param includeBlankColor By setting this value to true, the blank color will be returned.
	 * @return A captured bitmap.
	 * @see #capturePage(float, int)
	 */
	@Override
	public Bitmap captureCurrentView(boolean includeBlankColor) {
		if (null != mSpenInView) {
			return mSpenInView.captureCurrentView(includeBlankColor);
		}
		return null;
	}
	
	/**
	 * Sets a transparent image as the background image for the view.
	 * @param image An image to set.
	 * @param colorValue The wrapping mode of the image.
	 * @return True if success, False otherwise.
	 */
	@Override
	public boolean setTransparentBackgroundImage(Bitmap image, int colorValue) {
		boolean ret = false;
		if (null != mSpenInView) {
			ret = mSpenInView.setTransparentBackgroundImage(image, colorValue);
		}
		return ret;
	}
	
	/**
	 * Sets the color for background.
	 * @param useTransparent Set to true if you want to use a transparent color. Set to false otherwise.
	 * @param colorValue The color value for the background. ex. 0xffff0000.
	 * @return True if success, false otherwise.
	 */
	@Override
	public boolean setTransparentBackgroundColor(boolean useTransparent, int colorValue) {
		boolean ret = false;
		if (null != mSpenInView) {
			ret = mSpenInView.setTransparentBackgroundColor(useTransparent, colorValue);
		}
		return ret;
	}
	
	/**
	 * Enables or disables the hovering tooltip for S Pen usage.
	 * @param enable $Sets the hovering function.
	 */
	@Override
	public void setToolTipEnabled(boolean enable) {
		if (null != mSpenInView) {
			mSpenInView.setToolTipEnabled(enable);
		}
	}
	
	/**
	 * Returns if the hovering popup is enabled or not.
	 * @return True if the hovering popup is enabled, false if not.
	 */
	@Override
	public boolean isToolTipEnabled() {
		boolean ret = false;
		if (null != mSpenInView) {
			ret = mSpenInView.isToolTipEnabled();
		}
		return ret;
	}
	
	/**
	 * Cancels the stroke being drawn.
	 */
	@Override
	public void cancelStroke() {
		if (null != mSpenInView) {
			mSpenInView.cancelStroke();
		}
	}
	
	/**
	 * Sets an event listener for selection.
	 * @param listener Pen selection change listener.
	 */
	@Override
	public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setSelectionChangeListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for long press.
	 * @param listener Pen long press listener.
	 */
	@Override
	public void setLongPressListener(SpenLongPressListener listener) {
		if (null != mSpenInView) {
			mListenerManager.setLongPressListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for zoom.
	 * @param listener Pen zoom listener.
	 */
	@Override
	public void setZoomListener(SpenZoomListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setZoomListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for pen detachment.
	 * @param listener Pen detachment listener.
	 */
	@Override
	public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setPenDetachmentListener(listener);
		}
	}
	
	/**
	 * Sets the selection attributes.
	 */
	@Override
	public void setSelectionSettingInfo(SpenSettingSelectionInfo objectInfo) {
		if (null != mSpenInView) {
			mSpenInView.setSelectionSettingInfo(objectInfo);
		}
	}
	
	/**
	 * Gets the selection setting information.
	 */
	@Override
	public SpenSettingSelectionInfo getSelectionSettingInfo() {
		if (null != mSpenInView) {
			return mSpenInView.getSelectionSettingInfo();
		} else {
			return null;
		}
	}
	
	/**
	 * Control can be set.
	 */
	@Override
	public void setControl(SpenControlBase control) {
		// The control is owned by the control manager. The inner view only reaches it through the
		// action listener above.
		if (null != mSpenInView) {
			mControlManager.setControl(control);
		}
	}
	
	/**
	 * Gets control that was already set by setControl function.
	 */
	@Override
	public SpenControlBase getControl() {
		if (null != mSpenInView) {
			return mControlManager.getControl();
		}
		
		return null;
	}
	
	/**
	 * Sets an event listener for control.
	 */
	@Override
	public void setControlListener(SpenControlListener listener) {
		if (null != mSpenInView) {
			mControlManager.setControlListener(listener);
		}
	}
	
	/**
	 * @hide
	 * This is for internal use.
	 */
	@Override
	public boolean setForceStretchView(boolean force, int realWidth, int realHeight) {
		if (null != mSpenInView) {
			// The returned flag comes from the inner view, and false also covers the case where
			// there is no inner view.
			return mSpenInView.setForceStretchView(force, realWidth, realHeight);
		}
		return false;
	}

	/**
	 * Pass the hover event by S Pen.
	 * @param event MotionEvent handed over from OS
	 * @return If this function handled the hovering, the value is true.
	 */
	@Override
	public boolean onHoverEvent(MotionEvent event) {
		if (null != mSpenInView) {
			// The control manager sees every hover event first, but its result is ignored. Only
			// the inner view decides whether the hover was handled.
			mControlManager.onHoverEvent(event);
			return mSpenInView.onHoverEvent(event);
		}
		return false;
	}

	/**
	 * Sets the SpenSettingEraserInfo.
	 * In the instance, you can change the attributes of eraser.
	 */
	@Override
	public void setEraserSettingInfo(SpenSettingEraserInfo info) {
		if (null != mSpenInView) {
			mSpenInView.setEraserSettingInfo(info);
		}
	}
	
	/**
	 * Gets the eraser setting information.
	 * @return $Eraser setting information.
	 */
	@Override
	public SpenSettingEraserInfo getEraserSettingInfo() {
		if (null != mSpenInView) {
			return mSpenInView.getEraserSettingInfo();
		}
		return null;
	}
	
	/**
	 * Sets an event listener for eraser setting changes.
	 * @param listener The listener to set.
	 */
	public void setEraserChangeListener(SpenEraserChangeListener listener) {
		if (null != mSpenInView) {
			mListenerManager.setEraserChangeListener(listener);
		}
	}
	
	/**
	 * Sets an event listener for zoom animation.
	 * @param listener Pen zoom animation listener.
	 */
	public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setZoomAnimationListener(listener);
		}
	}
	
	/**
	 * Enable or disable double tap view zooming.
	 * @param enable true or false.
	 */
	public void setDoubleTapZoomable(boolean enable) {
		if (null != mSpenInView) {
			mSpenInView.setDoubleTapZoomable(enable);
		}
	}
	
	/**
	 * Gets the left top coordinates of pen surface.
	 * @return A PointF object containing the left top coordinates.
	 */
	public PointF getFrameStartPosition() {
		if (null != mSpenInView) {
			// Returns null when there is no inner view.
			return mSpenInView.getFrameStartPosition();
		}
		return null;
	}
	
	/**
	 * Sets an event listener which is fired when each page completes the settings.
	 * @param listener The listener to set.
	 */
	@Override
	public void setSetPageDocListener(SpenSetPageDocListener listener) {
		if (null != mListenerManager) {
			mListenerManager.setSetPageDocListener(listener);
		}
	}

	/**
	 * SPen pointer icon setting
	 */
	public void semSetPointerIcon(int toolType, PointerIcon semPointerIcon) {
		if (null != mSpenInView) {
			mSpenInView.semSetPointerIcon(toolType, semPointerIcon);
		}
	}
	
	/**
	 * Forwards the SurfaceHolder lifecycle to the inner view. It is detached in close, so it stops
	 * receiving events after that.
	 */
	private class HolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (null != mSpenInView) {
				// Rotation is re-read before the new size is passed on. The inner view then gets
				// the matching rotation together with the new width and height.
				mOrientationListener.onOrientationChanged(0);
				Log.i(TAG, "surfaceChanged, width = " + width +", height = " + height);
				mSpenInView.surfaceChanged(holder.getSurface(), width, height);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (null != mSpenInView) {
				// The inner view receives the Surface itself and draws into it directly.
				mSpenInView.surfaceCreated(holder.getSurface());
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (null != mSpenInView) {
				// Tells the inner view the Surface is gone, so it stops drawing into it.
				mSpenInView.surfaceDestroyed();
			}
		}
	};
}
