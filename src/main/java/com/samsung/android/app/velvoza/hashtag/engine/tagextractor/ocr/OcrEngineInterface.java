/*
 * Contract for an OCR engine: set it up and tear it down, recognize a bitmap, and hold one result
 * callback.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr;

import android.graphics.Bitmap;

public interface OcrEngineInterface {

    void init();

    void release();

    void recognize(Bitmap bitmap);

    void registerCallback(OcrResultCallback callback);

    void unregisterCallback();
}
