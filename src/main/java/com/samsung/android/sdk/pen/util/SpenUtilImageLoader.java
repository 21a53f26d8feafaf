package com.samsung.android.sdk.pen.util;

/**
 * Marks when the images of a view may be applied. Until loadImage() is called, callers park the images
 * they are given and apply them afterwards.
 */
public class SpenUtilImageLoader {
    public boolean mLoaded = false;
    private SPenUtilImage mUtilImage;

    public SpenUtilImageLoader(SPenUtilImage utilImage) {
        mUtilImage = utilImage;
    }

    public void loadImage() {
        mLoaded = mUtilImage != null;
    }

    public void close() {
        mUtilImage = null;
        mLoaded = false;
    }
}
