/*
 * Trims the list to its first topK phrases as a subList view of the input; a topK of zero or less,
 * or a list no longer than topK, returns the input itself.
 */
package sec.bdc.tm.kpe.filter;

import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopK implements CandidatePhraseFilter {

	protected int topK = -1;

	public CandidatePhraseFilterTopK(int topK) {
		this.topK  = topK;
	}

	@Override
	public List<ScoredPhrase> filter(List<ScoredPhrase> scoredPhrases) {
		return topK <= 0 || scoredPhrases.size() <= topK ? scoredPhrases : scoredPhrases.subList(0, topK);
	}

}
