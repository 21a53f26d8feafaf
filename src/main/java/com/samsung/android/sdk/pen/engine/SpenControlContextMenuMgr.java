/*
 * Wraps one SpenContextMenu with a visibility switch and a dirty flag. show first asks the update
 * listener to refresh the menu, then clears the dirty flag, then displays the menu only while it
 * is visible. setVisible(false) does not hide a menu already on screen, but isShowing reports
 * false from then on.
 */
package com.samsung.android.sdk.pen.engine;

import android.widget.PopupWindow;

import java.util.ArrayList;

class SpenControlContextMenuMgr {
    private ArrayList<SpenContextMenuItemInfo> mItemList = null;
    private SpenContextMenu mInstance = null;
    boolean mFirstDraw = true; 
    private updateListener mUpdateListener;

    private boolean mVisible = true;
    /**
     * Starts true and stays true until show runs; setDirty sets it again.
     */
    private boolean mDirtyFlag = true;
    
    interface updateListener{
        void onUpdateContextMenu();
    }
    
    void setContextMenuListener(updateListener listener) {
        mUpdateListener = listener;
    }
    
    void setContextMenu(SpenContextMenu instance) {
        mInstance = instance;
    }
    
    SpenContextMenu getContextMenu() {
        return mInstance;
    }
    
    void setDirty() {
        mDirtyFlag = true;
    }
    
    public boolean isDirty() {
        return mDirtyFlag;
    }
    
    void setItemList(ArrayList<SpenContextMenuItemInfo> list) {
        mItemList = list;
    }
    
    ArrayList<SpenContextMenuItemInfo> getItemList() {
        return mItemList;
    }

    /**
     * Null and empty item lists both count as no menu.
     */
    boolean isMenuAvailable(){
        if (mItemList != null && mItemList.size() > 0) {
            return true;
        }else {
            return false;
        }
    }
    
    public void show() {
        if(mUpdateListener != null){
            mUpdateListener.onUpdateContextMenu();
        }
        
        // The flag is cleared even when there is no menu instance or the menu is invisible.
        mDirtyFlag = false;
        
        if(mInstance != null) {
            if (mVisible) {
                mInstance.show();
            }            
        }
    }
    
      boolean isShowing() {                                                                                                                                                                                                                   
        // While the visibility switch is off, this reports false regardless of the popup's real
        // state.
        if(mInstance != null && mVisible) {
            return mInstance.isShowing();
        }else {
            return false;
        }
    }          
    
    void hide() {
        if(mInstance != null) {
            mInstance.hide();
        }
    }
    
    PopupWindow getPopupMenu() {
        if (mInstance != null){
            return mInstance.getPopupMenu(); 
        }
        
        return null;
    }
    
    boolean isVisible(){
        return mVisible;
    }
    
    void setVisible(boolean visible) {
        mVisible = visible;
    }
    
    /**
     * Only the menu instance is closed and dropped; the item list, the listener and the flags are
     * kept.
     */
    void close() {
        if (mInstance != null) {
            mInstance.close();
            mInstance = null;
        }
    }
}
