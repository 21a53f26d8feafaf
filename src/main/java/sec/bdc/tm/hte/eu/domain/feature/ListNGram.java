/*
 * Holds an n-gram as an ordered copy of its token features, valued as the tokens joined by single
 * spaces, so the equality and hashing inherited from Feature depend only on that joined text.
 */
package sec.bdc.tm.hte.eu.domain.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A feature with value composed of string tokens ('unigrams').
 */
public class ListNGram extends NGram {

	private final static String DELIMITER = " ";

	private final List<Feature> ngram;

	public ListNGram(List<Feature> unigrams) {
		ngram = new ArrayList<>(unigrams);
	}

	public ListNGram(String... unigrams) {
		ngram = new ArrayList<>();
		for (String unigram : unigrams) {
			ngram.add(new StringFeature(unigram));
		}
	}

	public static ListNGram fromString(String str) {
		// Trims, then splits on each single space, so toString of the result gives back the
		// trimmed input, repeated spaces included.
		return new ListNGram(str.trim().split(DELIMITER));
	}

	@Override
	public int length() {
		return ngram.size();
	}

	@Override
	public Iterator<Feature> iterator() {
		return ngram.iterator();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		for (Feature unigram : ngram) {
			if (sb.length() > 0) {
				sb.append(DELIMITER);
			}
			sb.append(unigram);
		}

		return sb.toString();
	}

	@Override
	public String get() {
		return toString();
	}
}
