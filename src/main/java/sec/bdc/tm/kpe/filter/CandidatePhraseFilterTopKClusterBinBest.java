/*
 * Keeps phrases in list order with a quota per cluster: ceil of the cluster's weight share times
 * topK, capped at two, with the total stopping at topK. With a topK of zero or less, every cluster
 * gets one slot and the total cap becomes the max cluster id.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopKClusterBinBest extends CandidatePhraseFilterTopKCluster {

	private static final int MAX_SELECTION_IN_CLUSTER = 2;

	public CandidatePhraseFilterTopKClusterBinBest(int topK) {
		super(topK);
		this.topK = topK;
	}

	@Override
	public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases) {
		int clusterCnt = getMaxClusterId(candidatePhrases);

		int[] clusterBins = new int[clusterCnt + 1];
		int[] clusterAdded = new int[clusterCnt + 1];
		int limit = topK;

		if (topK > 0) {
			Arrays.fill(clusterBins, 0);
			double weightSum = 0.0;
			double[] clusterWeightSums = new double[clusterCnt + 1];
			Arrays.fill(clusterWeightSums, 0.0);

			for (ScoredPhrase cp : candidatePhrases) {
				clusterWeightSums[cp.getClusterId()] += cp.getWeight();
				weightSum += cp.getWeight();
			}

			// Starts at 1, so cluster id 0 keeps a quota of 0 when topK is positive. Example with
			// topK 10: a share of 0.07 gives 1, and a share of 0.3 gives min(2, 3) = 2.
			for (int i = 1; i < clusterCnt + 1; i++) {
				clusterBins[i] = Math.min(MAX_SELECTION_IN_CLUSTER, (int) Math.ceil(clusterWeightSums[i] / weightSum * topK));
			}
		} else {
			Arrays.fill(clusterBins, 1);
			limit = clusterCnt;
		}

		Arrays.fill(clusterAdded, 0);
		int cnt = 0;
		List<ScoredPhrase> filteredPhrases = new ArrayList<>();
		for (ScoredPhrase cp : candidatePhrases) {
			int clusterId = cp.getClusterId();
			if (clusterAdded[clusterId] >= clusterBins[clusterId]) {
				continue;
			}

			clusterAdded[clusterId]++;

			filteredPhrases.add(cp);
			cp.setSelected(true);
			
			cnt++;
			if (cnt == limit) {
				break;
			}
		}
		return filteredPhrases;
	}

}
