/*
 * Labels an image with the on-device image labeler and returns the label texts, minus a small
 * case-insensitive blocklist. getLabels starts the labeler's asynchronous task and then polls a
 * static flag that the success or failure listener sets, so the asynchronous result becomes a
 * synchronous return value. processLabelRecognitionResult turns the labeler output into plain
 * strings. The result list and the flag are static and are reset at the start of each call, so all
 * calls share them.
 */
package com.samsung.mlkit.classifier.labels;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LabelDetector {
    private static final String TAG = LabelDetector.class.getSimpleName();
    private static List<String> labelList;
    /**
     * Written by a listener and read by the polling loop; volatile makes the write visible, and
     * because labelList is assigned just before it, the list is visible too once the flag reads
     * true.
     */
    private static volatile boolean isRespAvailable;

    /**
     * Compared case-insensitively with each label's text; matching labels are dropped from the
     * result.
     */
    private static final String FILTER_LABELS[] = new String[]{"Paper", "Couscous"};

    /**
     * Returns null for a null bitmap or when labeling fails, otherwise the kept label texts,
     * possibly empty. Must run on a background thread: listeners added without an executor run on
     * the main thread, so polling there would keep the flag from ever being set.
     */
    public static List<String> getLabels(Bitmap bitmap)  {
        if(bitmap == null) {
            Log.e(TAG,"image bitmap null");
            return null;
        }
        labelList = null;
        isRespAvailable = false;

        // Works on a mutable ARGB_8888 copy so that the recycle after labeling frees only the
        // copy, not the caller's bitmap.
        Bitmap incomingBitMap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(incomingBitMap);

        // The labeler leaves out labels below 0.7 confidence, so the filtering below only sees
        // labels at or above it.
        FirebaseVisionOnDeviceImageLabelerOptions options =
                new FirebaseVisionOnDeviceImageLabelerOptions.Builder()
                        .setConfidenceThreshold(0.7f)
                        .build();

        FirebaseVisionImageLabeler detector = FirebaseVision.getInstance()
                .getOnDeviceImageLabeler(options);
        detector.processImage(image)
                        .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionImageLabel>>() {
                            @Override
                            public void onSuccess(List<FirebaseVisionImageLabel> labels) {
                                labelList = processLabelRecognitionResult(labels);
                                isRespAvailable = true;
                            }
                        })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        e.printStackTrace();
                                        labelList = null;
                                        isRespAvailable = true;
                                    }
                                });
        // Block until the labeler reports either success or failure
        while (!isRespAvailable) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            // The labeler is created anew on each call, so both it and the bitmap copy are
            // released before returning.
            incomingBitMap.recycle();
            detector.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return labelList;
    }

    private static List<String> processLabelRecognitionResult(List<FirebaseVisionImageLabel> firebaseVisionImageLabels) {
        List<String> labels = new ArrayList<>();
        // Input order is kept, labels with null text are skipped, and duplicate texts are not
        // merged.
        for (FirebaseVisionImageLabel label : firebaseVisionImageLabels) {
            String text = label.getText();
            if (text != null) {
                boolean filterOp = false;
                for (String filter : FILTER_LABELS) {
                    if (filter.equalsIgnoreCase(text)) {
                        filterOp = true;
                        Log.d(TAG, "Ignoring label->" + text);
                        break;
                    }
                }
                if (filterOp != true) {
                    float confidence = label.getConfidence();
                    String entityId = label.getEntityId();
                    Log.d(TAG, "Text->" + text + "  entity-> " + entityId + " confidence->" + confidence);
                    labels.add(text);
                }
            }
        }
        return labels;
    }
}
