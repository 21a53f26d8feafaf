package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

/**
 * Drops a phrase whose clues contain, or are contained in, the clues of an already kept phrase.
 */
public class CandidatePhraseFilterInclusion implements CandidatePhraseFilter {

	@Override
	public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases) {
		List<ScoredPhrase> ret = new ArrayList<>();

		// Input order sets priority: an earlier phrase wins over a later one with overlapping
		// clues.
		for (ScoredPhrase cp : candidatePhrases) {
			boolean included = false;
			for (ScoredPhrase added : ret) {
				// Containment is checked both ways, so a later superset or subset of a kept phrase
				// is dropped.
				if (added.containesAllClues(cp) || cp.containesAllClues(added)) {
					included = true;
					break;
				}
			}

			if (!included) {
				ret.add(cp);
			}
		}
		return ret;
	}

}
