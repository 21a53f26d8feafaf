/*
 * Keeps only phrases that are their own exemplar (exemplar id equal to index), in list order,
 * marking each selected and stopping after topK; a topK of zero or less keeps them all.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopKClusterExemplar extends CandidatePhraseFilterTopK {

	public CandidatePhraseFilterTopKClusterExemplar(int topK) {
		super(topK);
	}

	@Override
	public List<ScoredPhrase>  filter(List<ScoredPhrase> candidatePhrases) {
		int cnt = 0;
		List<ScoredPhrase> filteredPhrases = new ArrayList<>();
		for (ScoredPhrase cp : candidatePhrases) {
			cp.getClusterId();
			if (cp.getExemplarId() != cp.getIndex()) {
				continue;
			}

			filteredPhrases.add(cp);
			cp.setSelected(true);
			
			cnt++;
			if (cnt == topK) {
				break;
			}
		}

		return filteredPhrases;
	}

}
