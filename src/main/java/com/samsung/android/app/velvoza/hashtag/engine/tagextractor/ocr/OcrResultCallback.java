/*
 * Receives an OCR outcome: recognized text on success, or an integer error code.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr;

public interface OcrResultCallback {

    void onResponse(String result);

    void onFailure(int error_code);
}
