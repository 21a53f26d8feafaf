package sec.bdc.ml.classification.intf;

import sec.bdc.ml.classification.common.ClassificationResult;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

/**
 * Labels one feature vector; each implementation fixes the vector type it accepts through T.
 */
public interface Classifier<T extends FeatureVector> {
	/**
	 * 
	 * @param vector
	 *            a feature vector for a data point
	 * @return a classification result
	 */
	ClassificationResult classify(T vector);

}
