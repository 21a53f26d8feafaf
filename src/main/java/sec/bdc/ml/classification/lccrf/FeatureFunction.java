package sec.bdc.ml.classification.lccrf;

import sec.bdc.ml.common.ds.featurevector.FeatureVector;

/**
 * An interface for feature functions
 *
 * @param <T> the feature vector type
 */
public interface FeatureFunction<T extends FeatureVector> {

    /**
     * Returns the feature string for position index, which may read neighbouring positions in dp.
     */
    String getFeature(T[] dp, int index);

}
