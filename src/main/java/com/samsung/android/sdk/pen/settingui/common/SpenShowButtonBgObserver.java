/*
 * Sets button backgrounds according to the system setting "show_button_background". The setting is
 * read once in the constructor. If it is on then, the object registers itself as an observer of
 * the setting and records each added button's image path and colors, so onChange can rebuild every
 * background. If it is off, nothing is recorded or registered, and each background is set only
 * once when the button is added. On API levels above 19, each background is a ripple with the on
 * color and the image while the setting is currently on, and otherwise a ripple with the off color
 * and no content.
 */
package com.samsung.android.sdk.pen.settingui.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.sdk.pen.util.SPenUtilImage;

import java.util.ArrayList;

public class SpenShowButtonBgObserver extends ContentObserver {

    private final SPenUtilImage mImageUtil;
    
    /**
     * Parallel lists in which index i holds the view, path and colors from one addButtonBackground
     * call. They exist only when SHOW_BTN_BG is true.
     */
    private ArrayList<View> mViewList;
    private ArrayList<String> mImagePathList;
    private ArrayList<Integer> mOnColorList;
    private ArrayList<Integer> mOffColorList;

    private final static int mSdkVersion = Build.VERSION.SDK_INT; 
    
    /**
     * Snapshot taken at construction and never updated; it decides whether the lists and the
     * observer exist.
     */
    private boolean SHOW_BTN_BG = false;

    private ContentResolver mContentResolver;
    
    public SpenShowButtonBgObserver(Context context, SPenUtilImage imageUtil) {
      // new Handler() binds to the constructing thread's Looper, so onChange runs on that thread.
      super(new Handler());
      mImageUtil = imageUtil;

      if (mSdkVersion >= 21) {
          try {
              SHOW_BTN_BG =
                      Settings.System.getInt(context.getContentResolver(), 
        		              "show_button_background", 0) != 0;
    	  } catch (NoClassDefFoundError e) {
    		  e.printStackTrace();
    	  }
      }

      if (SHOW_BTN_BG) {
          mViewList = new ArrayList<View>();
          mImagePathList = new ArrayList<String>();
          mOnColorList = new ArrayList<Integer>();
          mOffColorList = new ArrayList<Integer>();
          
          mContentResolver = context.getContentResolver();
          mContentResolver.registerContentObserver(
        		  Settings.System.getUriFor("show_button_background"), 
        		  false, this);
      }
    }

    @Override
    public void onChange(boolean selfChange) {
    	super.onChange(selfChange);
    	if (mViewList != null) {
    		for (int i = 0; i < mViewList.size(); i++) {
    			setButtonBackground(mViewList.get(i), mImagePathList.get(i), 
    					mOnColorList.get(i), mOffColorList.get(i));
    		}
    	}
    }
    
    public void setButtonBackground(View view, String path, int onColor, int offColor) {
    	
        if (mSdkVersion > 19) {
            // Reads the setting live on each call. Because of the short-circuit, mContentResolver,
            // which is set only when SHOW_BTN_BG is true, is used only in that case.
            if (SHOW_BTN_BG
                    && Settings.System.getInt(mContentResolver, 
                            "show_button_background", 0) > 0) {
                // The ripple color comes from onColor, the content comes from the image at path,
                // and no mask is set.
                view.setBackground(new RippleDrawable(mImageUtil.getColorStateList(onColor), 
                        mImageUtil.setDrawableImg(path), null));
            } else {
                view.setBackground(new RippleDrawable(mImageUtil.getColorStateList(offColor), null, null));
            }
        }

	}

    public void addButtonBackground(View view, String path, int onColor, int offColor) {
        // Records the button only when SHOW_BTN_BG is true, then applies its background at once in
        // either case.
        if (SHOW_BTN_BG) {
    		mViewList.add(view);
    		mImagePathList.add(path);
    		mOnColorList.add(onColor);
    		mOffColorList.add(offColor);
        }
        setButtonBackground(view, path, onColor, offColor);
    }

    public void close() {
        // Releases the drawables of each recorded view, clears the lists, sets them to null and
        // unregisters the observer. It does nothing when the setting was off at construction.
        if (SHOW_BTN_BG) {
            for(int i = 0; i < mViewList.size(); i++) {
        		View v = mViewList.get(i);
        		mImageUtil.unbindDrawables(v);
        	}

        	mViewList.clear();
        	mImagePathList.clear();
    		mOnColorList.clear();
    		mOffColorList.clear();
        	
        	mViewList = null;
    		mImagePathList = null;
    		mOnColorList = null;
    		mOffColorList = null;

    		mContentResolver.unregisterContentObserver(this);
    		mContentResolver = null;
        }
	}
    
}
