/*
 * Lifecycle and callback contract for an image labeling engine that takes a bitmap and reports
 * labels through a registered callback.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling;

import android.graphics.Bitmap;

public interface ImageLabelingEngineInterface {

    public void init();
    public void release();
    public void recognize(Bitmap bitmap);
    public void registerCallback(ImageLabelingResultCallback callback);
    public void unregisterCallback();
}
