package sec.bdc.tm.hte.eu.domain.vectorizer;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;

/**
 * A class that can transform a given list of document texts (as a list of unigrams)
 * into a {@link FeatureVector}.
 *
 * @param <T> type of a document
 */
public interface Vectorizer<T> extends Serializable {

	/**
	 * Fit the model and perform transformation on a given list of documents at the same time.
	 *
	 * @param documents documents as list of documents where each document is a list of unigrams
	 * @return a list of vectors representing the documents
	 */
	default List<FeatureVector> fitTransform(final List<T> documents) {
		// Fitting on all documents first gives every vector the same vocabulary.
		fit(documents);

		return documents.stream().map(this::transform).collect(Collectors.toList());
	}

	/**
	 * Fit the model on a given list of documents.
	 * @param documents documents as list of documents where each document is a list of unigrams
	 */
	void fit(final List<T> documents);

	/**
	 * Uses the model from the last fit call.
	 */
	FeatureVector transform(T document);
}
