/*
 * Keeps the first phrase seen from each cluster, in list order, plus any later phrase that is its
 * own exemplar (exemplar id equal to its index). Each kept phrase is marked selected, and the walk
 * stops once topK are kept.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopKClusterBestNExemplar extends CandidatePhraseFilterTopKCluster {

	public CandidatePhraseFilterTopKClusterBestNExemplar(int topK) {
		super(topK);
	}
	

	@Override
	public List<ScoredPhrase>  filter(List<ScoredPhrase> candidatePhrases) {
		boolean[] clusterAdded = new boolean[getMaxClusterId(candidatePhrases) + 1];
		Arrays.fill(clusterAdded, false);

		int cnt = 0;
		List<ScoredPhrase> filteredPhrases = new ArrayList<>();
		
		for (ScoredPhrase cp : candidatePhrases) {
			int clusterId = cp.getClusterId();
			// Skips only repeats from an already kept cluster that are not exemplars.
			if (clusterAdded[clusterId] && cp.getExemplarId() != cp.getIndex()) {
				continue;
			}
			clusterAdded[clusterId] = true;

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
