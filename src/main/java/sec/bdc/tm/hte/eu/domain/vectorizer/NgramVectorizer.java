package sec.bdc.tm.hte.eu.domain.vectorizer;

import com.google.common.collect.EvictingQueue;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import sec.bdc.tm.hte.eu.domain.feature.Feature;
import sec.bdc.tm.hte.eu.domain.feature.ListNGram;
import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;
import sec.bdc.tm.hte.eu.domain.vector.MapFeatureVector;

/**
 * Computes word unigrams, n-grams etc. ranging from {@link #minN} to {@link #maxN}
 * where the (n-1) previous words hold for each n-gram.
 */
public class NgramVectorizer implements Vectorizer<List<String>> {

	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_MIN_N = 1;
	private static final int DEFAULT_MAX_N = 2;
	private static final int DEFAULT_MIN_DOC_COUNT = 3;
	private static final int DEFAULT_MAX_DOC_COUNT = 100;
	private static final boolean DEFAULT_SUBLINEAR_TF = true;

	private final Map<Feature, Integer> feature2index;
	private final int minN;
	private final int maxN;
	private final int minDocCount;
	private final int maxDocCount;
	private boolean sublinearTf;

	public NgramVectorizer(int minN, int maxN, int minDocCount, int maxDocCount, boolean sublinearTf) {
		this.feature2index = Maps.newHashMap();
		this.minN = minN;
		this.maxN = maxN;
		this.minDocCount = minDocCount;
		this.maxDocCount = maxDocCount;
		this.sublinearTf = sublinearTf;
	}

	public NgramVectorizer() {
		this(DEFAULT_MIN_N, DEFAULT_MAX_N, DEFAULT_MIN_DOC_COUNT, DEFAULT_MAX_DOC_COUNT, DEFAULT_SUBLINEAR_TF);
	}

	@Override
	public void fit(List<List<String>> lists) {
		final Multiset<Feature> features = HashMultiset.create();

		for (final List<String> list : lists) {
			// All features in a single document
			final Set<Feature> docFeatures = new HashSet<>(collectFeatures(list));
			// Duplicates in a document collapse to a set, so counts are document frequencies.
			features.addAll(docFeatures);
		}

		// Remove any features not in the well-defined document count boundaries
		features.elementSet().removeIf(feature -> {
			// Keeps features found in minDocCount to maxDocCount documents, inclusive; 3 to 100 by
			// default.
			return features.count(feature) < minDocCount || features.count(feature) > maxDocCount;
		});

		feature2index.clear();
		int index = 0;
		// Indices 0 to n-1 follow the element set's iteration order.
		for (final Feature feature : features.elementSet()) {
			if (!feature2index.containsKey(feature)) {
				// For the filtered features store their index that will
				// be later used for constructing vectors
				feature2index.put(feature, index++);
			}
		}
	}

	@Override
	public FeatureVector transform(final List<String> list) {
		final List<Feature> features = collectFeatures(list);

		// The dimension is the size of the fitted vocabulary.
		final FeatureVector vector = new MapFeatureVector(feature2index.size());
		for (final Feature feature : features) {
			// Every (filtered) feature occurring in the document is put
			// into the vector with its count in the given document
			increaseFeatureCount(vector, feature);
		}

		if (sublinearTf) {
			// Apply sublinear scaling if requested
			scaleSublinearTf(vector);
		}

		return vector;
	}

	private void scaleSublinearTf(FeatureVector vector) {
		for (Map.Entry<Feature, Double> entry : vector.getFeature2Value().entrySet()) {
			// Only counts of at least 1 reach here, so the log is defined: 1 stays 1, 3 becomes ln
			// 3 + 1 ≈ 2.10.
			entry.setValue(Math.log(entry.getValue()) + 1);
		}
	}

	private List<Feature> collectFeatures(final List<String> list) {
		final List<Feature> result = Lists.newArrayList();

		// Tokens become one-word n-grams so they join and compare as text.
		final List<Feature> unigrams = list.stream().map(token -> new ListNGram(token)).collect(Collectors.toList());

		// Use sliding window to track all unigrams, 2-grams etc.
		final Queue<Feature> queue = EvictingQueue.create(maxN);

		for (final Feature unigram : unigrams) {
			queue.add(unigram);
			// A copy is needed because the queue changes on the next token.
			final List<Feature> maximumNgram = Lists.newArrayList(queue);

			// Emits n-grams ending at the current token, lengths minN up to the window size, e.g.
			// with minN 1 and maxN 2, tokens a b c give a, b, "a b", c, "b c".
			for (int ngramLength = minN; ngramLength <= maximumNgram.size(); ngramLength++) {
				final List<Feature> ngram = maximumNgram.subList(maximumNgram.size() - ngramLength,
						maximumNgram.size());
				result.add(new ListNGram(ngram));
			}
		}

		return result;
	}

	private void increaseFeatureCount(final FeatureVector vector, final Feature feature) {
		if (feature2index.containsKey(feature)) {
			// Only valid features (i.e. filtered and removed using min/max
			// document frequencies) should be present in the vector
			final int featureIndex = feature2index.get(feature);

			// First occurrence gets 1.0, later ones add 1.
			if (vector.hasValue(feature)) {
				vector.put(feature, featureIndex, vector.get(feature) + 1);
			} else {
				vector.put(feature, featureIndex, 1.0);
			}
		}
	}
}
