/*
 * Walks the phrases in their given order and keeps the first one seen from each cluster, marking
 * it selected, until topK are kept.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopKClusterBest extends CandidatePhraseFilterTopKCluster {

	public CandidatePhraseFilterTopKClusterBest(int topK) {
		super(topK);
	}

	@Override
	public List<ScoredPhrase>  filter(List<ScoredPhrase> candidatePhrases) {
		// Sized to the max id plus one so that a cluster id indexes the array directly.
		boolean[] clusterAdded = new boolean[getMaxClusterId(candidatePhrases) + 1];
		Arrays.fill(clusterAdded, false);

		int cnt = 0;
		List<ScoredPhrase> filteredPhrases = new ArrayList<>();
		for (ScoredPhrase cp : candidatePhrases) {
			int clusterId = cp.getClusterId();
			if (clusterAdded[clusterId]) {
				continue;
			}

			clusterAdded[clusterId] = true;

			filteredPhrases.add(cp);
			cp.setSelected(true);
			
			cnt++;
			// cnt is at least 1 here, so a topK of zero or less never stops the loop and one
			// phrase per cluster is kept.
			if (cnt == topK) {
				break;
			}
		}

		return filteredPhrases;
	}

}
