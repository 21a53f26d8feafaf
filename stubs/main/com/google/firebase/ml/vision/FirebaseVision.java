/*
 * Stand-in for Firebase ML Vision's entry point (com.google.firebase:firebase-ml-vision, not served by Maven
 * Central). Hands out the on-device image labeler of this folder.
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionImageLabeler getOnDeviceImageLabeler(FirebaseVisionOnDeviceImageLabelerOptions options) {
        return new FirebaseVisionImageLabeler(options.getConfidenceThreshold());
    }
}
