package sec.bdc.ml.classification.intf;

import java.util.List;

import sec.bdc.ml.classification.common.Model;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

/**
 * Interface to define a model trainer which trains a supervised model on a
 * given set of labeled data
 */
public interface SequenceModelTrainer<T extends FeatureVector> {

	/**
	 * Outer lists index sequences and inner lists index positions; labels must match dataPoints in
	 * both dimensions.
	 */
	public Model train(List<List<T>> dataPoints, List<List<String>> labels);

	public Model train(@SuppressWarnings("unchecked") T[][] dataPoints, String[][] labels);

}
