/*
 * Callbacks a view makes about its attached control, each naming the object or objects it affects.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

/**
 * Told what happens to the control attached to a view.
 */
public interface SpenControlListener {
    void onClosed(ArrayList<SpenObjectBase> objectList);

    /**
     * Rotation and rect changes report a single object, unlike the list-based callbacks.
     */
    void onRotationChanged(float degree, SpenObjectBase object);

    void onRectChanged(RectF rect, SpenObjectBase object);

    void onObjectChanged(ArrayList<SpenObjectBase> objectList);

    void onMenuSelected(ArrayList<SpenObjectBase> objectList, int itemId);
}
