package sec.bdc.ml.classification.intf;

import java.util.List;

import sec.bdc.ml.classification.common.Model;
import sec.bdc.ml.common.ds.featurevector.FeatureVector;

/**
 * Interface to define a generic model trainer which trains a supervised model
 * on a given set of labeled data
 */
public interface ModelTranier<T extends FeatureVector> {

	/**
	 * dataPoints and labels are parallel: the label at each index belongs to the data point at the
	 * same index.
	 */
	public Model train(List<T> dataPoints, List<String> labels);

	public Model train(@SuppressWarnings("unchecked") T[] dataPoints, String[] labels);

}
