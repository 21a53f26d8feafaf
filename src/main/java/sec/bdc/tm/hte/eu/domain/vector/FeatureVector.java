package sec.bdc.tm.hte.eu.domain.vector;

import java.util.Map;

import sec.bdc.tm.hte.eu.domain.feature.Feature;

/**
 * Implementation of FeatureVector should store features in a
 * deterministic order and return the index of a particular feature.
 */
public interface FeatureVector {

	/**
	 * @return number of all features (dimension)
	 */
	int getDimensionCount();

	/**
	 * Puts a specific feature and a specific value to a storage at a defined place
	 * @param feature feature to be put to the storage
	 * @param index place at which the feature should be put
	 * @param value value of the feature
	 */
	void put(Feature feature, int index, double value);

	/**
	 * Check if a particular features exists and has a value
	 * @param feature feature
	 * @return true in case feature exists and has a value; false otherwise
	 */
	boolean hasValue(Feature feature);

	/**
	 * @param feature feature
	 * @return value of the feature in case feature exists; 0 otherwise
	 */
	double get(Feature feature);

	/**
	 * @return mapping (index -> value) as a map
	 */
	Map<Integer, Double> getFeatureIndex2Value();

	/**
	 * @return mapping (feature -> value) as a map
	 */
	Map<Feature, Double> getFeature2Value();

	/**
	 * @param feature feature
	 * @return place of the feature in the storage
	 */
	int getFeatureIndex(Feature feature);

	/**
	 * @return number of features is a particular feature vector
	 */
	int getSize();
}
