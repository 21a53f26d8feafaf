/*
 * Stand-in for Firebase ML Vision's image label (not served by Maven Central): a label text, its entity id and
 * the labeler's confidence.
 */
package com.google.firebase.ml.vision.label;

public class FirebaseVisionImageLabel {
    private final String mText;
    private final String mEntityId;
    private final float mConfidence;

    FirebaseVisionImageLabel(String text, String entityId, float confidence) {
        mText = text;
        mEntityId = entityId;
        mConfidence = confidence;
    }

    public String getText() {
        return mText;
    }

    public String getEntityId() {
        return mEntityId;
    }

    public float getConfidence() {
        return mConfidence;
    }
}
