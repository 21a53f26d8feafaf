/*
 * Stores a sparse feature vector in two maps that put keeps in step: feature to value, and a
 * bidirectional index-to-feature map that answers lookups both ways. Values are read by feature,
 * by index through a copied map, or through the live feature map; equality and hashing use the
 * dimension count and both maps.
 */
package sec.bdc.tm.hte.eu.domain.vector;

import com.google.common.base.Objects;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import sec.bdc.tm.hte.eu.domain.feature.Feature;

/**
 * Implementation of {@link FeatureVector} that stores features in a map.
 */
public class MapFeatureVector implements FeatureVector {

	private Map<Feature, Double> feature2value;
	/**
	 * A BiMap rejects a feature already bound to another index, so put throws
	 * IllegalArgumentException then, before feature2value is touched.
	 */
	private BiMap<Integer, Feature> index2feature;
	private int dimensionCount;

	public MapFeatureVector(final int dimensionCount) {
		feature2value = Maps.newHashMap();
		index2feature = HashBiMap.create();
		this.dimensionCount = dimensionCount;
	}

	@Override
	public int getDimensionCount() {
		return dimensionCount;
	}

	@Override
	public void put(Feature feature, int index, double value) {
		// Only indexes above dimensionCount are rejected; an index equal to it is accepted.
		if (index > dimensionCount) {
			throw new IllegalArgumentException(
					"Trying to insert value at index greater than vector dimension count");
		}

		index2feature.put(index, feature);
		feature2value.put(feature, value);
	}

	@Override
	public boolean hasValue(Feature feature) {
		return feature2value.containsKey(feature);
	}

	@Override
	public double get(Feature feature) {
		return hasValue(feature) ? feature2value.get(feature) : 0;
	}

	@Override
	public Map<Integer, Double> getFeatureIndex2Value() {
		final Map<Integer, Double> result = Maps.newHashMap();

		for (final Map.Entry<Integer, Feature> entry : index2feature.entrySet()) {
			final Integer featureIndex = entry.getKey();
			final Feature feature = entry.getValue();
			result.put(featureIndex, feature2value.get(feature));
		}

		// Read-only snapshot; later puts do not show in it.
		return Collections.unmodifiableMap(result);
	}

	@Override
	public Map<Feature, Double> getFeature2Value() {
		// Returns the live map, not a copy: NgramVectorizer rescales values in place through its
		// entries.
		return feature2value;
	}

	@Override
	public int getFeatureIndex(Feature feature) {
		// Unboxing the null returned for a feature with no index throws NullPointerException.
		return index2feature.inverse().get(feature);
	}

	@Override
	public int getSize() {
		return feature2value.size();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		if (this != obj) {
			if (obj != null && getClass() == obj.getClass()) {
				MapFeatureVector that = (MapFeatureVector) obj;

				if (!Objects.equal(dimensionCount, that.dimensionCount) ||
						!Objects.equal(feature2value, that.feature2value) ||
						!Objects.equal(index2feature, that.index2feature)) {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(dimensionCount, feature2value, index2feature);
	}

	@Override
	public String toString() {
		// Prints only the feature values, not their indexes.
		return feature2value.toString();
	}
}
