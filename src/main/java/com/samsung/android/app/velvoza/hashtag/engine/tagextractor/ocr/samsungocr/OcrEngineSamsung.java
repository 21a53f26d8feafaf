/*
 * Adapts the service-bound text extractor to the engine contract, passing bitmaps in and relaying
 * extracted text out. The constructor runs init, which builds the extractor and installs a
 * listener. That listener forwards each finished text to whichever callback is registered at that
 * moment. recognize only starts the asynchronous work, and results arrive later through the
 * listener.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.samsungocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.OcrEngineInterface;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.OcrResultCallback;

public class OcrEngineSamsung implements OcrEngineInterface {
    private static final String TAG = "OnDeviceSamsungOcrManager";
    private SamsungOcrTextExtractor mExtractor;
    private OcrResultCallback mCallback;
    private Context mContext;
    private Uri mUri;


    public OcrEngineSamsung(Context context) {
        mContext = context;
        init();
    }

    @Override
    public void init() {
        Log.d(TAG, "init");
        mExtractor = new SamsungOcrTextExtractor(mContext);
        mExtractor.setTextExtractorListener(new SamsungOcrTextExtractor.ContentProcessCallback() {
            @Override
            public void onFinishExtract(String s) {
                // The callback is read into a local once, so an unregisterCallback on another
                // thread between the null check and the call cannot leave a null callback.
                OcrResultCallback callback = mCallback;
                if (callback != null) {
                    callback.onResponse(s);
                }
            }
        });
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
    }

    @Override
    public void recognize(Bitmap bitmap) {
        Log.d(TAG, "recognize");
        Bundle bundle = new Bundle();
        // The key must be "bitmap", the one extractText reads; a bitmap under any other key is
        // reported as empty text.
        bundle.putParcelable("bitmap", bitmap);
        mExtractor.extractText(bundle);
    }

    @Override
    public void registerCallback(OcrResultCallback callback) {
        Log.d(TAG, "registerCallback");
        // Only the first callback is kept; a second register is ignored until unregisterCallback
        // clears the slot.
        if (mCallback == null) {
            mCallback = callback;
        }
    }

    @Override
    public void unregisterCallback() {
        Log.d(TAG, "unregisterCallback");
        if (mCallback != null) {
            mCallback = null;
        }
    }

}
