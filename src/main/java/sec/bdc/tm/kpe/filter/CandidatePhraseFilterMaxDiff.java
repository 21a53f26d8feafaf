/*
 * Keeps the leading run of phrases, in the given order, as long as each weight stays at or above a
 * fixed fraction of the previously kept weight, and stops at the first one that falls short. The
 * result therefore depends on the order of the input list.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterMaxDiff implements CandidatePhraseFilter {

	public final static double DEFAULT_MAX_SCORE_DIFF_RATIO = 0.70;

	private double maxScoreDiffRatio = DEFAULT_MAX_SCORE_DIFF_RATIO;

	public CandidatePhraseFilterMaxDiff(double maxScoreDiffRatio) {
		this.maxScoreDiffRatio = maxScoreDiffRatio;
	}

	public CandidatePhraseFilterMaxDiff() {
		this(DEFAULT_MAX_SCORE_DIFF_RATIO);
	}

	@Override
	public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases) {
		List<ScoredPhrase> filteredPhraseList = new ArrayList<>();
		double minAllowedScore = 0;

		for (ScoredPhrase sp : candidatePhrases) {
			if (sp.getWeight() >= minAllowedScore) {
				filteredPhraseList.add(sp);
				// Example with ratio 0.7 and weights 10, 8, 5: 10 sets the floor to 7, 8 sets it
				// to 5.6, and 5 ends the run.
				minAllowedScore = sp.getWeight() * maxScoreDiffRatio;
			} else {
				break;
			}
		}

		return filteredPhraseList;
	}

}
