/*
 * Declares the page-capture operations: attaching a page with or without redraw, toggling
 * thumbnail and hypertext views, compressing a page to a file, and capturing a rectangle or a
 * scaled whole page.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public interface SpenCapturePageInterface {
	void close();
    void setPageDoc(SpenPageDoc pageDoc);
    void setPageDocWithoutRedraw(SpenPageDoc pageDoc);
    boolean isThumbnailEnabled();
    boolean isHyperTextViewEnabled();
    void setThumbnailEnabled(boolean enable);
    void setHyperTextViewEnabled(boolean enable);
    void compressPage(String filePath, float compressRatio);
    String captureRect(RectF rectf, String filePath);
    Bitmap captureRect(RectF rect);
    Bitmap capturePage(float scale);
}
