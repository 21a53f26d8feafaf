/*
 * Hands out the default filter, which keeps the best phrase of each cluster up to topK.
 */
package sec.bdc.tm.kpe.filter;

public class CandidatePhraseFilterFactory {

	public static CandidatePhraseFilter getInstance(int topK) {
		return new CandidatePhraseFilterTopKClusterBest(topK);
	}
}
