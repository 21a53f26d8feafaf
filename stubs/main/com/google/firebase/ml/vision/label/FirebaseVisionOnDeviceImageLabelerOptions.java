/*
 * Stand-in for Firebase ML Vision's on-device labeler options (not served by Maven Central): the confidence
 * threshold below which labels are dropped.
 */
package com.google.firebase.ml.vision.label;

public class FirebaseVisionOnDeviceImageLabelerOptions {
    private final float mConfidenceThreshold;

    private FirebaseVisionOnDeviceImageLabelerOptions(float confidenceThreshold) {
        mConfidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return mConfidenceThreshold;
    }

    public static class Builder {
        private float mConfidenceThreshold = 0.5f;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            mConfidenceThreshold = confidenceThreshold;
            return this;
        }

        public FirebaseVisionOnDeviceImageLabelerOptions build() {
            return new FirebaseVisionOnDeviceImageLabelerOptions(mConfidenceThreshold);
        }
    }
}
