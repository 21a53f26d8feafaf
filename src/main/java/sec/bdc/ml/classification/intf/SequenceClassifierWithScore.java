/*
 * Scores and labels feature-vector sequences. Implementers write only the single-sequence
 * classifyWithScore; the batch default calls it once per row, so an empty outer array gives an
 * empty result array.
 */
package sec.bdc.ml.classification.intf;

import sec.bdc.ml.classification.common.SeqClassificationResult;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

@FunctionalInterface
public interface SequenceClassifierWithScore<T extends FeatureVector> {

	SeqClassificationResult classifyWithScore(T[] dataPoints);

	default SeqClassificationResult[] classifyWithScore(@SuppressWarnings("unchecked") T[][] dataPoints) {
		SeqClassificationResult[] output = new SeqClassificationResult[dataPoints.length];
		for (int i = 0; i < dataPoints.length; i++) {
			output[i] = classifyWithScore(dataPoints[i]);
		}
		return output;
	}

}
