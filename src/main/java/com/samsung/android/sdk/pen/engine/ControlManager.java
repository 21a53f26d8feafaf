/*
 * Hosts at most one selection control over a canvas view and routes touch, hover, tool-type and
 * double-tap input from the host to it. setControl closes any previous control, attaches a
 * BaseControlListener and adds the new control to the canvas view's parent. The inner listener
 * passes the control's callbacks on to an optional SpenControlListener. It answers the control's
 * requests for pan, zoom, frame rect, pixels and background through the ActionListener given to
 * the constructor. When the control reports it has closed, the listener removes it from its
 * parent, clears the page selection, drops the reference and asks the host to update.
 * mIsControlSelect lets the gesture that was in progress when setControl ran keep feeding the
 * control until its up event.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.spen.libwrapper.CscFeatureWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.util.ArrayList;

class ControlManager {

	private static final String TAG = "ControlManager";

	/**
	 * Callbacks into the hosting canvas; the level argument of onVisibleUpdated receives the
	 * runtime handle of the control's object base.
	 */
	interface ActionListener {
		void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean visible, boolean drawImmediately, int level);
		Drawable getHoveringImage();
		Bitmap captureCurrentView();
		int getCanvasPixel(int x, int y);
		PointF getPan();
		void setPan(PointF pt);
		float getZoomRatio();
		RectF getFrameRect();
		int getToolTypeAction(int toolType);
		void update();
	}

	private Context mContext;
	private View mView;
	private ActionListener mActionListener;
    private ArrayList<SpenObjectBase> mSelectObjectList = new ArrayList<>();
	/**
	 * True from setControl until the next down event or a forwarded ACTION_UP; while true, touch
	 * events are passed straight to the control.
	 */
	private boolean mIsControlSelect = false;
	/**
	 * Recomputed from each touch event's tool-type action (true only for the value 7) and reset
	 * after an up closes the control.
	 */
	private boolean mIsTouchPre = false;
	private SpenPageDoc mPageDoc;
	private SpenControlBase mControl;
	private SpenControlListener mControlListener = null;
	private boolean mDisableDoubleTapTextSelection = true;
    
    ControlManager(Context context, View view, ActionListener actionListener) {
    	mContext = context;
    	mView = view;
    	mActionListener = actionListener;

        // The feature flag defaults to false when the key is absent; if the platform lookup
        // throws, the flag stays true.
        try {
            mDisableDoubleTapTextSelection = CscFeatureWrapper.create(context).getBoolean(
                    "CscFeature_Framework_DisableDoubleTapTextSelection", false);
        } catch (PlatformException e) {
            mDisableDoubleTapTextSelection = true;
            e.printStackTrace();
        }
    }
    
    public void close() {
    	mContext = null;
    	mView = null;
        mPageDoc = null;
    }

    public void setPageDoc(SpenPageDoc pageDoc) {
    	mPageDoc = pageDoc;
    }
    
    public void setControl(SpenControlBase control) {
    	// A null control is reported as E_INVALID_ARG through SpenError before any state changes.
    	if (control == null) {
    		SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG, " control instance must not be null");
    	}
    	
    	// Any existing control is closed first, so this manager holds only one control at a time.
    	if (mControl != null) {
            mControl.close();
            mControl = null;
    	}
        
        Log.d(TAG, "setControl");
    	
    	// Marks the control as belonging to the current gesture, so the rest of this touch
    	// sequence is forwarded to it in onTouchEvent.
    	mIsControlSelect = true;
    	mControl = control;
        mControl.setListener(new BaseControlListener());
        mControl.fit();
        
        // The control is added as a sibling of the canvas view; if the view has no parent, the
        // control is not put into any hierarchy.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
        	parent.addView(mControl);
        }
    }
    
    /**
     * Only asks the control to close; mControl itself is set to null solely in
     * BaseControlListener.onClosed.
     */
    public void closeControl() {
    	mSelectObjectList.clear();
        if (mControl != null) {
            try {
                mControl.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public SpenControlBase getControl() {
        return mControl;
    }
    
    public void setControlListener(SpenControlListener listener) {
    	mControlListener = listener;
    }

    /**
     * Returns true whenever a touch-enabled control with a style other than 3 exists, even when
     * the event is not forwarded to it.
     */
    public boolean onTouchEvent(MotionEvent event, int toolTypeAction) {
    	boolean retValue = false;
    	
        int eventAction = event.getActionMasked();
        mIsTouchPre = (toolTypeAction == 7);

        // A new finger or pen down ends forwarding for the gesture that created the control.
        if (eventAction == MotionEvent.ACTION_DOWN
                || eventAction == SpenEngineUtil.ACTION_PEN_DOWN) {
            mIsControlSelect = false;

        }
        if (mControl != null && mControl.isTouchEnabled() 
        		&& mControl.getStyle() != 3) {
            // The control consumes the event whenever it is touchable
            retValue = true;
            // For example, if setControl runs during a MOVE, the following MOVEs and the final UP
            // reach the control, and the UP clears the flag.
            if (mIsControlSelect) {
            	if (eventAction == MotionEvent.ACTION_UP) {
            		mIsControlSelect = false;
            	}
            	
                mControl.onTouchEvent(event);
                // After forwarding, the same MotionEvent is rewritten to ACTION_MOVE, so later
                // handlers of this event see a move instead of the original down or up.
                event.setAction(MotionEvent.ACTION_MOVE);
                
            } else if (eventAction == MotionEvent.ACTION_UP
                || eventAction == SpenEngineUtil.ACTION_PEN_UP) {
                closeControl();
                mIsTouchPre = false;
            }              
        }
        
        return retValue;
    }

    public void onHoverEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER
                && mControl != null && mControl.getObjectList() != null) {
            // Only the first object in the control's list is checked; hover enter reaches the
            // control only while that object is still on the page.
            if (mPageDoc != null && mPageDoc.isObjectContained(mControl.getObjectList().get(0))) {
                mControl.onCanvasHoverEnter();
            }
        }
    }

    public void setPan(PointF pt) {
    	
    }
    
    public void onZoom(float deltaX, float deltaY, float ratio) {
    	
    }

    public boolean onDoubleTap(MotionEvent event) {
        // Double taps are reported as consumed whenever a control exists.
        if (mControl != null) {           
            return true;
        }
        return false;
    }

    public void setToolTypeAction(int toolType, int action) {
        // Tool type 5 leaves the control untouched; for other tools, action 5 disables touch on
        // the control and any other action enables it.
        if (mControl != null && toolType != 5) {
            if (action == 5) {
                mControl.setTouchEnabled(false);
            }else {
                mControl.setTouchEnabled(true);
            }
        }
    }
    
    public boolean onSelectObject(ArrayList<SpenObjectBase> selectedList, int toolType, int action, float x, float y, int isSpenSettingViewShowing) {
    	return false;
    }
    
    /**
     * Returns the incoming color unchanged.
     */
    public int onColorPickerChanged(int x, int y, int color){
        return color;
    }
    
    public boolean onTextCueButtonDown(MotionEvent event, int toolTypeAction) {
        return false;
    }
    
    public boolean isEditableTextBox() {
        return false;
    }
    
    public void setTouchEnabled(boolean touchEnabled) {
        if (mControl != null) {
            mControl.setTouchEnabled(touchEnabled);
        }
    }
    
    /**
     * Needs mPageDoc to be set while a control exists; the control is refitted if its first object
     * is still on the page and closed otherwise.
     */
    public void fitControlToObject() {
    	if (mControl != null) {
            if (mPageDoc.isObjectContained(mControl.getObjectList().get(0))) {
        		mControl.fit();
    		}else {
    		    closeControl();
    		}
    	}
    }
    
    /**
     * Maps each object's document rect to view coordinates using the current pan and zoom, then
     * rounds it, for example 10.4 to 10 and 2.6 to 3. Null objects are logged and skipped, so the
     * result can be shorter than the input, and it is empty when there is no ActionListener.
     */
    private ArrayList<Rect> getRelativeRectFromObjectList(ArrayList<SpenObjectBase> objectList) {
        ArrayList<Rect> relativeObjectRectList = new ArrayList<Rect>();
        
        if (mActionListener != null) {
            // One RectF is reused as scratch space, while each result gets its own Rect because
            // the list keeps it.
            RectF tempRelativeRectF = new RectF();
            for (int i = 0; i < objectList.size(); i++) {
                SpenObjectBase tempObject = objectList.get(i);
    
                if (tempObject != null) {
                    Rect relativeRect = new Rect();
                    PointF currentPan = mActionListener.getPan();
                    SpenEngineUtil.relativeCoordinate(
                            tempRelativeRectF,
                            tempObject.getRect(), 
                            currentPan.x, currentPan.y,
                            mActionListener.getZoomRatio());
                    tempRelativeRectF.round(relativeRect);

                    relativeObjectRectList.add(relativeRect);
                }else {
                    Log.d(TAG, "onSelectObject : object is null.");
                }
            }
        }
        
        return relativeObjectRectList;
    }

	private class BaseControlListener implements SpenControlBase.ActionListener {

        @Override
        public void onClosed(ArrayList<SpenObjectBase> objectList) {
        	// The control is detached from its parent before mControl is cleared, while the
        	// reference is still available.
        	Log.d(TAG, "BaseControlListener onClosed");
            if (mControl != null) {
            	ViewGroup parent = (ViewGroup) mControl.getParent();
            	if (parent != null) {
            		parent.removeView(mControl);
            	}
            }
            
            // Clears the page selection only on a valid page; any exception from selectObject is
            // logged and ignored.
            if (mPageDoc != null && mPageDoc.isValid()) {
	            try {
	                mPageDoc.selectObject((SpenObjectBase) null);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }       
            }
            
            mControl = null;
            
            // The external listener is notified after mControl is null, so any getControl call it
            // makes returns null.
            if (mControlListener != null) {
                mControlListener.onClosed(objectList);
            }
            
            // A host update is requested only when the page is valid and getObjectCount(true) is
            // positive.
            if (mPageDoc != null && mPageDoc.isValid()
                    && mPageDoc.getObjectCount(true) > 0 
                    && mActionListener != null) {
                mActionListener.update();
            }
        }

       @Override
		public void onRotationChanged(float degree, SpenObjectBase object) {
			if (mControlListener != null) {
				mControlListener.onRotationChanged(degree, object);
			}
		}

		@Override
		public void onRectChanged(RectF prevRect, SpenObjectBase object) {
			if (mControlListener != null) {
				mControlListener.onRectChanged(prevRect, object);
			}
		}

		@Override
		public void onObjectChanged(ArrayList<SpenObjectBase> objectBase) {
		    Log.d(TAG, "onObjectChanged");
            if (mControl != null) {
                if (mControlListener != null) {
                    mControlListener.onObjectChanged(objectBase);
                }
                
                if (mActionListener != null) {
                    mActionListener.update();
                }
            }
		}

		@Override
		public void onMenuSelected(ArrayList<SpenObjectBase> objectList, int selectedID) {
            if (mControlListener != null) {
                mControlListener.onMenuSelected(objectList, selectedID);
            }
		}

		@Override
		public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean visible, boolean drawImmediately) {
            Log.d(TAG, "onVisibleUpdated : visible = " + (visible ? "true" : "false") 
                    + ", drawImmediately = " + (drawImmediately ? "true" : "false"));
            
			if (mActionListener != null) {
				// The runtime handle of the control's object base is passed as the level argument.
				mActionListener.onVisibleUpdated(objectList, visible, drawImmediately, mControl.getObjectBase().getRuntimeHandle());
			}
		}

		@Override
		public void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo info) {
			if (mActionListener != null) {
				// frameRect is copied into the info's existing rect, while pan is assigned the
				// PointF returned by the host.
				info.frameRect.set(mActionListener.getFrameRect());
				info.pan = mActionListener.getPan();
				info.zoomRatio = mActionListener.getZoomRatio();
			}
		}

		@Override
		public void onRequestScroll(float x, float y) {
			if (mActionListener != null) {
				// Scrolling offsets the current pan by the delta; for example, pan (100, 50) with
				// a request of (10, -5) becomes (110, 45).
				PointF pt = mActionListener.getPan();
				pt.x += x;
				pt.y += y;
				mActionListener.setPan(pt);
			}
		}

		@Override
		public Bitmap onRequestBackground() {
			// A background bitmap is captured only when the canvas is a SurfaceView; for other
			// views this returns null.
			if (mActionListener != null && (mView instanceof SurfaceView)) {
				return mActionListener.captureCurrentView();
			}

			return null;
		}
		
		@Override
        public int onRequestPixel(int x, int y) {
            // Returns 0 when no host listener is set.
            if (mActionListener == null) {
                return 0;
            }else {
                return mActionListener.getCanvasPixel(x, y);
            }
        }

		@Override
		public Drawable onRequestHoveringImage() {
			if (mActionListener == null) {
				return null;
			}

			return mActionListener.getHoveringImage();
		}

	}
}
