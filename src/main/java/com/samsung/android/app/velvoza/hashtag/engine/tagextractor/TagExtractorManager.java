/*
 * Turns an image URI into suggested tags by decoding a bitmap and handing it to image labeling,
 * and also to OCR where supported, whose text then goes to text mining. Each engine reports
 * through its own callback field. Results pass through a TagConverter that uppercases first
 * letters and then go to the caller's callback, with type 0 for text mining and 1 for image
 * labeling. The engine callbacks read package name, URL and caller callback from shared fields
 * that each request overwrites.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling.ImageLabelingEngine;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling.ImageLabelingEngineInterface;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling.ImageLabelingResultCallback;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.OcrEngineInterface;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.OcrResultCallback;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.samsungocr.OcrEngineSamsung;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining.TextMiningEngineInterface;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining.TextMiningEngineSrib;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining.TextMiningResultCallback;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagConverter;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TagExtractorManager {

    private static final String TAG = "TagExtractorManager";

    private String mPackageName;
    private String mUrl;

    // Engine
    private OcrEngineInterface mOcrEngine = null;
    private ImageLabelingEngineInterface mImageLabelingEngine;
    private TextMiningEngineInterface mTextMiningEngine;

    // Converter
    private TagConverter mTagConverter;

    // Callback
    private TagExtractorResultCallback mTagExtractorResultCallback;

    private List<String> mResult = new ArrayList<>();
    private Context mContext;

    /**
     * OCR is created only where the device supports it, leaving mOcrEngine null otherwise so
     * requests use image labeling alone; the callback fields registered here are already set,
     * because field initializers run before the constructor body.
     */
    public TagExtractorManager(Context context) {
        this.mContext = context;

        // Init Ocr Engine
        if(Utils.isSupportedSamsungOcr(mContext)) {
            mOcrEngine = new OcrEngineSamsung(context);
            mOcrEngine.init();
            mOcrEngine.registerCallback(mOcrCallback);
        }

        // Init TextMining Engine
        mTextMiningEngine = new TextMiningEngineSrib(mContext);
        mTextMiningEngine.init();
        mTextMiningEngine.registerCallback(mTextMiningResultCallback);

        // Init ImageLabeling Engine
        mImageLabelingEngine = new ImageLabelingEngine(mContext);
        mImageLabelingEngine.init();
        mImageLabelingEngine.registerCallback(mImageLabelingResultCallback);

        // Init TagConverter
        mTagConverter = new TagConverter(mContext);
        mTagConverter.addConvertType(TagConverter.CONVERT_TYPE.FIRST_LETTER_UPPERCASE);
    }

    /**
     * Calling again before earlier results arrive sends those pending results to the new callback,
     * because the engine callbacks read the shared fields only when they fire.
     */
    public void getSuggestTagList(Uri input, String packageName, String webUrl, int indicatorHeight,
            TagExtractorResultCallback callback) {
        mPackageName = packageName;
        mUrl = webUrl;
        mResult.clear();

        mTagExtractorResultCallback = callback;

        float ratio = getBitmapRatio(input);
        Log.e(TAG, "getSuggestTagList() : " + ratio);
        // Images whose long-to-short side ratio is 3 or more, such as 1080x3240, get no callback
        // at all; a ratio of 0 from a failed bounds read still passes.
        if(ratio < 3) {
            // The bitmap is null if the URI cannot be read; image labeling then reports failure
            // code 1, which reaches the caller as 0.
            Bitmap bitmap = makeBitmapFile(input, indicatorHeight);
            if(mOcrEngine != null)
                mOcrEngine.recognize(bitmap);
            mImageLabelingEngine.recognize(bitmap);
        }
    }

    private OcrResultCallback mOcrCallback = new OcrResultCallback() {
        @Override
        public void onResponse(String data) {
            // OCR text goes on to text mining together with the stored package name and URL, and
            // its tags return through mTextMiningResultCallback.
            mTextMiningEngine.recognize(data, mPackageName, mUrl);
        }

        @Override
        public void onFailure(int errorType) {
            if (mTagExtractorResultCallback != null) {
                // Every engine error code reaches the caller as 0.
                mTagExtractorResultCallback.onFailure(0);
            }
        }
    };

    private TextMiningResultCallback mTextMiningResultCallback = new TextMiningResultCallback() {
        @Override
        public void onResponse(List<String> data) {
            // Text mining tags get the first-letter-uppercase conversion and are reported with
            // type 0.
            List<String> suggestTagList = mTagConverter.execute(data);
            if (mTagExtractorResultCallback != null) {
                mTagExtractorResultCallback.onResponse(0, suggestTagList);
            }

        }

        @Override
        public void onFailure(int errorType) {
            if (mTagExtractorResultCallback != null) {
                mTagExtractorResultCallback.onFailure(0);
            }
        }
    };

    private ImageLabelingResultCallback mImageLabelingResultCallback = new ImageLabelingResultCallback() {
        @Override
        public void onResponse(List<String> data) {
            // Image labels get the same conversion but are reported with type 1, so the caller can
            // tell the sources apart.
            List<String> suggestTagList = mTagConverter.execute(data);
            if (mTagExtractorResultCallback != null) {
                mTagExtractorResultCallback.onResponse(1, suggestTagList);
            }

        }

        @Override
        public void onFailure(int errorType) {
            if (mTagExtractorResultCallback != null) {
                mTagExtractorResultCallback.onFailure(0);
            }
        }
    };

    private Bitmap makeBitmapFile(Uri input, int indicatorHeight) {
        Bitmap bitmap =null;
        try{
            Bitmap bitmapCapture = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), input);
            // For example, a 1080x2340 capture with indicatorHeight 100 becomes a 1080x2240 bitmap
            // starting at row 100; an indicatorHeight of 0, or one larger than the image, keeps
            // the full capture.
            if(indicatorHeight > 0 && indicatorHeight <= bitmapCapture.getHeight()) { // crop the indicator area off the top
                bitmap = Bitmap.createBitmap(bitmapCapture, 0, indicatorHeight, bitmapCapture.getWidth(), bitmapCapture.getHeight() - indicatorHeight);
                // createBitmap may return its source, so the capture is recycled only when a
                // separate copy was made, which keeps the returned bitmap usable.
                if (bitmap != bitmapCapture) {
                    bitmapCapture.recycle();
                }
            } else {
                bitmap = bitmapCapture;
            }
        }catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException e : " + e);
        }catch(IOException e){
            Log.e(TAG, "IOException e : " + e);
        }
        return bitmap;
    }

    /**
     * Decodes only the bounds from the file path, so no pixels are loaded, and divides the long
     * side by the short side, e.g. 2340/1080 ≈ 2.17; any exception yields 0.
     */
    private float getBitmapRatio(Uri input) {
        float ratio = 0;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(Utils.getPathFromUri(mContext, input), options);

            float height = options.outHeight;
            float width = options.outWidth;
            return (height > width) ? height/width : width/height;
        }catch (Exception e) {
            Log.e(TAG, "Exception e : " + e);
        }
        return ratio;
    }

}
