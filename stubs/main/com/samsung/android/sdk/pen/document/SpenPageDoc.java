// Stand-in for the pen SDK's native page document: a page size, a background colour and the
// objects drawn on it, kept in memory.
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.util.ArrayList;

public class SpenPageDoc {
    private final int mWidth;
    private final int mHeight;
    private int mBackgroundColor;
    private boolean mValid = true;
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<>();

    SpenPageDoc(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    void invalidate() {
        mValid = false;
        mObjects.clear();
    }

    public boolean isValid() {
        return mValid;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean hasBackgroundImage() {
        return false;
    }

    /**
     * No undo history is kept, so there is nothing to clear.
     */
    public void clearHistory() {
    }

    public void appendObject(SpenObjectBase object) {
        mObjects.add(object);
    }

    public void removeObject(SpenObjectBase object) {
        mObjects.remove(object);
    }

    public void removeAllObject() {
        mObjects.clear();
    }

    /**
     * The objects of the given type (a mask of SpenObjectBase.TYPE_*) inside the area, or, with
     * overlap, touching it, in the order they were drawn.
     */
    public ArrayList<SpenObjectBase> findObjectInRect(int type, RectF area, boolean overlap) {
        ArrayList<SpenObjectBase> found = new ArrayList<>();
        for (SpenObjectBase object : mObjects) {
            if ((object.getType() & type) == 0) {
                continue;
            }
            RectF rect = object.getRect();
            if (overlap ? RectF.intersects(area, rect) : area.contains(rect)) {
                found.add(object);
            }
        }
        return found;
    }

    public boolean isObjectContained(SpenObjectBase object) {
        return mObjects.contains(object);
    }

    /**
     * No selection is kept: nothing here draws or reads one.
     */
    public void selectObject(SpenObjectBase object) {
    }

    public int getObjectCount(boolean includeInvisible) {
        return mObjects.size();
    }

    /**
     * One step of undo or redo history; this page keeps none.
     */
    public static class HistoryUpdateInfo {
    }
}
