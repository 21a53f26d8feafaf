package sec.bdc.tm.hte.eu.ngram.extraction;

import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for trimming sub-grams.
 */
class Subgrams {
	private static final Logger LOG = LoggerFactory.getLogger(Subgrams.class);
	
	private Subgrams() {
	}
	
	/**
	 * Removes invalid ngrams and trims the sub-grams of the remaining ones, starting from the longest.
	 */
	public static void trimSubGrams(Multiset<List<String>> ngrams, NgramValidator ngramValidator, double subGramFactor) {
		// Traverse ngrams from longest to shortest
		List<List<String>> sortedFromLongest = ngrams.elementSet().stream()
				.sorted(Comparator.<List<String>, Integer>comparing(List::size).reversed())
				.collect(Collectors.toList());

		int ngramCountBefore = ngrams.elementSet().size();
		
		// Longest first, so a long n-gram removes its sub-grams before they are visited on their
		// own. N-grams of equal length come in hash order.
		for (List<String> ngram : sortedFromLongest) {
			// An ngram might have already been removed
			// Also remove ngram if it is invalid
			if (!ngrams.elementSet().contains(ngram) || !ngramValidator.isValidNgram(ngram)) {
				// This removes every occurrence. An invalid n-gram does not trim its sub-grams.
				ngrams.elementSet().remove(ngram);
				continue;
			}
			
			// Every text that holds an n-gram also holds its sub-grams, so with NgramFinder counts
			// a sub-gram never has a smaller count. A factor below 1 therefore removes nothing.
			// Example: count 10 and factor 1.2 remove sub-grams in 12 or fewer texts.
			recTrimSubGrams(ngram, ngrams, ngrams.count(ngram) * subGramFactor);
		}
		
		int ngramCountAfter = ngrams.elementSet().size();
		LOG.info("{} sub-grams removed.", ngramCountBefore - ngramCountAfter);
	}
	
	/**
	 * Each ngram can - at most - be trimmed into two ngrams by removing the first or the last element.
	 * Recursively trims both sub-sequences if the sub-sequence has a frequency which is at most the given maximal trim count.
	 */
	private static void recTrimSubGrams(List<String> ngram, Multiset<List<String>> ngrams, double maximalTrimCount) {
		// At least two tokens in the sequence are needed
		if (ngram.size() >= 2) {
			// These are views of ngram and serve only as lookup keys.
			List<String> child1 = ngram.subList(0, ngram.size() - 1);
			List<String> child2 = ngram.subList(1, ngram.size());
			
			// Absent sub-grams count 0 and always pass the threshold.
			int child1Count = ngrams.count(child1);
			int child2Count = ngrams.count(child2);
			
			// The set is needed in cases when the sub-sequences are the same, e.g. "fancy fancy".
			// Otherwise both duplicates would be removed.
			Set<List<String>> directSubgrams = Sets.newHashSet();
			
			if (child1Count <= maximalTrimCount) directSubgrams.add(child1);
			if (child2Count <= maximalTrimCount) directSubgrams.add(child2);
			
			for (List<String> subGram : directSubgrams) {
				// This returns false for a sub-gram already gone, which stops recursion there. The
				// same threshold from the top n-gram is used at every depth.
				boolean removed = ngrams.elementSet().remove(subGram);
				
				// Only recursively remove their children if they have been removed now
				if (removed) recTrimSubGrams(subGram, ngrams, maximalTrimCount);
			}
		}
	}
}
