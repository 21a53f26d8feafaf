/*
 * Maps each whole sequence of feature vectors to one ClassificationResult. The batch default calls
 * the single form row by row, giving one result per row at the same index.
 */
package sec.bdc.ml.classification.intf;

import sec.bdc.ml.classification.common.ClassificationResult;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

@FunctionalInterface
public interface SequenceToOneClassifier<T extends FeatureVector> {

	ClassificationResult classify(T[] dataPoints);

	default ClassificationResult[] classify(@SuppressWarnings("unchecked") T[][] dataPoints) {
		ClassificationResult[] output = new ClassificationResult[dataPoints.length];
		for (int i = 0; i < dataPoints.length; i++) {
			output[i] = classify(dataPoints[i]);
		}
		return output;
	}

}
