/*
 * Labels sequences of feature vectors. Implementers supply only the single-sequence classify; the
 * batch default calls it for each row in order and stores the result at the same index.
 */
package sec.bdc.ml.classification.intf;

import sec.bdc.ml.classification.common.SeqClassificationResult;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

@FunctionalInterface
public interface SequenceClassifier<T extends FeatureVector> {

	SeqClassificationResult classify(T[] dataPoints);

	default SeqClassificationResult[] classify(@SuppressWarnings("unchecked") T[][] dataPoints) {
		SeqClassificationResult[] output = new SeqClassificationResult[dataPoints.length];
		for (int i = 0; i < dataPoints.length; i++) {
			output[i] = classify(dataPoints[i]);
		}
		return output;
	}

}
