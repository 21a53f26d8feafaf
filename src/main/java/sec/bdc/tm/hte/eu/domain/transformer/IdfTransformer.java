/*
 * Learns from a list of vectors how many of them contain each feature, turns that count into an
 * inverse document frequency, and multiplies each vector's values by it. fit must run before
 * transform and replaces any earlier model; transform builds a new vector of the same dimension
 * that keeps each feature's index.
 */
package sec.bdc.tm.hte.eu.domain.transformer;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import sec.bdc.tm.hte.eu.domain.feature.Feature;
import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;
import sec.bdc.tm.hte.eu.domain.vector.MapFeatureVector;

/**
 * Transforms term frequency (TF, as returned by
 * {@link sec.bdc.tm.hte.eu.domain.vectorizer.NgramVectorizer}) into TF-IDF.
 */
public class IdfTransformer implements Transformer {

	private static final long serialVersionUID = 1L;

	private static final boolean DEFAULT_SMOOTH_IDF = true;

	private boolean smoothIdf;
	private Map<Feature, Double> feature2idf;

	public IdfTransformer(final boolean smoothIdf) {
		this.smoothIdf = smoothIdf;
	}

	public IdfTransformer() {
		this(DEFAULT_SMOOTH_IDF);
	}

	@Override
	public void fit(final List<FeatureVector> featureVectors) {
		feature2idf = Maps.newHashMap();

		final int numberOfDocuments = featureVectors.size();
		final Map<Feature, Integer> feature2documentCount = Maps.newHashMap();

		// Compute in how many documents does each feature occur
		for (final FeatureVector featureVector : featureVectors) {

			for (final Feature feature : featureVector.getFeature2Value().keySet()) {
				// Each key set holds a feature once, so the count is per document, not per
				// occurrence.
				feature2documentCount.putIfAbsent(feature, 0);
				feature2documentCount.compute(feature, (key, val) -> val + 1);
			}
		}

		// Compute the inverse document frequency
		for (final Map.Entry<Feature, Integer> entry : feature2documentCount.entrySet()) {
			final Feature feature = entry.getKey();
			final Integer numberOfDocumentsWithFeature = entry.getValue();

			final double documentFrequency;
			if (smoothIdf) {
				// Adding one to both counts keeps the fraction above zero; e.g. 1 of 4 documents
				// gives 2/5 and idf ln 2.5 ≈ 0.92, against 1/4 and ln 4 ≈ 1.39 unsmoothed, while a
				// feature in every document gets 0 either way.
				documentFrequency = (double) (numberOfDocumentsWithFeature + 1) / (numberOfDocuments + 1);
			} else {
				documentFrequency = (double) numberOfDocumentsWithFeature / numberOfDocuments;
			}

			// Store the inverse document frequency in the model
			feature2idf.put(feature, Math.log(1 / documentFrequency));
		}
	}

	@Override
	public FeatureVector transform(final FeatureVector featureVector) {
		final MapFeatureVector result = new MapFeatureVector(featureVector.getDimensionCount());

		// Compute TF-IDF for each feature
		for (final Map.Entry<Feature, Double> entry : featureVector.getFeature2Value().entrySet()) {
			final Feature feature = entry.getKey();
			// Throws NullPointerException when the feature was absent from every fitted vector,
			// since the map then has no entry to unbox.
			final double value = entry.getValue() * feature2idf.get(feature);
			result.put(feature, featureVector.getFeatureIndex(feature), value);
		}

		return result;
	}
}
