/*
 * Trains a linear SVM on six labelled vectors and writes the model to two byte streams, one binary
 * and one for fields. It then reads the model back from both streams and checks that the rebuilt
 * classifier picks the right label. Each label owns one feature index: 0 for sports, 1 for tech
 * and 2 for food.
 */
package sec.bdc.ml.classification.external.liblinear.svm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.feature.DoubleFeatureImpl;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;

public class SVMClassifierTest {

    /**
     * Two features: the label-bearing one at the given index and value, and a weak 0.1 at another
     * index as noise.
     */
    private static DoubleFeaturesVector vec(int index, double value, int other) {
        return new DoubleFeaturesVector(new DoubleFeature[] { new DoubleFeatureImpl(index, value),
                new DoubleFeatureImpl(other, 0.1) }, 3);
    }

    @Test
    public void trainedModelClassifiesAfterASerializationRoundTrip() throws Exception {
        String[] labels = { "sports", "tech", "food", "sports", "tech", "food" };
        // The two examples for each label vary both the strength of the main feature and the
        // position of the noise.
        DoubleFeaturesVector[] train = { vec(0, 1, 1), vec(1, 1, 2), vec(2, 1, 0), vec(0, 0.8, 2), vec(1, 0.9, 0),
                vec(2, 0.7, 1) };
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        new SVMModelSerializer().serialize(bin, fields, SVMModelTrainer.doTraining(train, labels));
        // Both streams go back to deserialize in the same order that serialize took them.
        SVMClassifier classifier = new SVMClassifier(new SVMModelSerializer().deserialize(
                new ByteArrayInputStream(bin.toByteArray()), new ByteArrayInputStream(fields.toByteArray())));

        // Each test vector has not been seen in training but shares its label's feature index at
        // value 1.
        assertEquals("food", classifier.classify(vec(2, 1, 1)).getBestLabel());
        assertEquals("sports", classifier.classify(vec(0, 1, 2)).getBestLabel());
        assertEquals("tech", classifier.classify(vec(1, 1, 0)).getBestLabel());
    }
}
