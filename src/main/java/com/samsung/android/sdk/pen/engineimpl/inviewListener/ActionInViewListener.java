/*
 * Base class for an in-view control's callbacks, with a do-nothing default for each method so a
 * subclass overrides only what it handles. Every boolean hook returns false by default.
 */
package com.samsung.android.sdk.pen.engineimpl.inviewListener;

import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

abstract public class ActionInViewListener {
    public void fitControlToObject() {
    }

    public void setTouchEnabled(boolean isEnable) {
    }

    public boolean isEditableTextBox() {
        return false;
    }

    public boolean onTouchControl(MotionEvent event, int toolType) {
        return false;
    }

    public boolean onTextCueButtonDown(MotionEvent event, int buttonType) {
        return false;
    }

    public boolean onSelectObject(ArrayList<SpenObjectBase> objectList,
                                  int areaType, int pointType, float w, float h, int selectType) {
        return false;
    }

    /**
     * Passes the picked color back unchanged, so an override can return a different one.
     */
    public int onColorPickerChanged(int x, int y, int color) {
        return color;
    }

    public void closeControl() {
    }

    public boolean isControlEnabled () {
        return false;
    }

    /**
     * Empty by default; receives the zoom offsets and ratio.
     */
    public void onZoom(float deltaX, float deltaY, float ratio){

    }
}
