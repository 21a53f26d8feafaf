/*
 * Maps each feature-vector sequence to one scored ClassificationResult. Only the single-sequence
 * classifyWithScore needs an implementation, since the batch default fills result i from row i.
 */
package sec.bdc.ml.classification.intf;

import sec.bdc.ml.classification.common.ClassificationResult;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

@FunctionalInterface
public interface SequenceToOneClassifierWithScore<T extends FeatureVector> {

	ClassificationResult classifyWithScore(T[] dataPoints);

	default ClassificationResult[] classifyWithScore(@SuppressWarnings("unchecked") T[][] dataPoints) {
		ClassificationResult[] output = new ClassificationResult[dataPoints.length];
		for (int i = 0; i < dataPoints.length; i++) {
			output[i] = classifyWithScore(dataPoints[i]);
		}
		return output;
	}

}
