package com.samsung.mlkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.samsung.mlkit.classifier.labels.LabelDetector;
import com.samsung.mlkit.util.ControllerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the ML kit: labels an image and names the labels in the asked language
 * (2 Korean, other codes English). Blocks until the labeler answers, so it must not run on the
 * main thread.
 */
public class Controller {
    private static final String TAG = Controller.class.getSimpleName();
    private static Controller sInstance;

    public static synchronized Controller getInstance() {
        if (sInstance == null) {
            sInstance = new Controller();
        }
        return sInstance;
    }

    /**
     * Never null: a failed or empty labeling gives an empty list.
     */
    public List<String> getImageLabel(Context context, Bitmap bitmap, int lang) {
        List<String> labels = LabelDetector.getLabels(bitmap);
        if (labels == null) {
            Log.e(TAG, "no image labels");
            return new ArrayList<>();
        }
        List<String> result = ControllerUtils.postProcess(new ArrayList<>(labels));
        return ControllerUtils.getLabelsInLang(context.getAssets(), result, lang);
    }
}
