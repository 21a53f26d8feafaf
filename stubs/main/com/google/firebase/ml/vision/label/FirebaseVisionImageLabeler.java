/*
 * Stand-in for Firebase ML Vision's on-device image labeler (not served by Maven Central; its model can't be
 * had). It labels an image from its own pixels: each sampled pixel is named by its colour (hue band, or
 * White/Gray/Black when it has little saturation), and each colour that covers at least the threshold's share
 * of the image becomes a label with that share as its confidence, largest first. The result comes as a
 * completed Task of play-services-tasks, whose listeners run on the main looper.
 */
package com.google.firebase.ml.vision.label;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseVisionImageLabeler implements Closeable {
    private static final String[] HUES = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink", "Red"};
    private static final float[] HUE_ENDS = {15, 40, 70, 160, 195, 260, 290, 335, 360};
    private static final int SAMPLES = 64;
    private final float mThreshold;

    public FirebaseVisionImageLabeler(float threshold) {
        mThreshold = threshold;
    }

    public Task<List<FirebaseVisionImageLabel>> processImage(FirebaseVisionImage image) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return Tasks.forException(new IllegalArgumentException("no image"));
        }
        // colour name -> sampled pixels, in the order the colours were first seen
        Map<String, Integer> counts = new LinkedHashMap<>();
        float[] hsv = new float[3];
        for (int y = 0; y < SAMPLES; y++) {
            for (int x = 0; x < SAMPLES; x++) {
                Color.colorToHSV(bitmap.getPixel(x * bitmap.getWidth() / SAMPLES, y * bitmap.getHeight() / SAMPLES), hsv);
                counts.merge(colourName(hsv), 1, Integer::sum);
            }
        }
        List<FirebaseVisionImageLabel> labels = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            float confidence = count.getValue() / (float) (SAMPLES * SAMPLES);
            if (confidence >= mThreshold) {
                String name = count.getKey();
                labels.add(new FirebaseVisionImageLabel(name, "/colour/" + name.toLowerCase(), confidence));
            }
        }
        labels.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        return Tasks.forResult(labels);
    }

    private static String colourName(float[] hsv) {
        if (hsv[2] < 0.2f) {
            return "Black";
        }
        if (hsv[1] < 0.15f) {
            return hsv[2] > 0.85f ? "White" : "Gray";
        }
        int i = 0;
        while (hsv[0] >= HUE_ENDS[i] && i < HUE_ENDS.length - 1) {
            i++;
        }
        return HUES[i];
    }

    @Override
    public void close() throws IOException {
    }
}
