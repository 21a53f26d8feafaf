/*
 * Picks up to topK phrases cluster by cluster. The clusters are built from the list, and each one
 * tracks its exemplar, its heaviest phrase and its total weight. Clusters are visited in
 * descending order of their best phrase's weight. Each visit adds the exemplar first and then,
 * when the cluster's weight share earns more than one slot, its best phrase if that differs. The
 * picked phrases are marked selected and re-sorted by weight, highest first.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public class CandidatePhraseFilterTopKClusterExemplarThenBest extends CandidatePhraseFilterTopKCluster {

	public CandidatePhraseFilterTopKClusterExemplarThenBest(int topK) {
		super(topK);
	}

	@Override
	public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases) {
		Cluster[] clusters = getClusters(candidatePhrases);
		sortByBestWeightDesc(clusters);

		List<ScoredPhrase> filteredPhrases = new ArrayList<>();
		for (Cluster cluster : clusters) {

			if (cluster.exemplar != null) {
				filteredPhrases.add(cluster.exemplar);
				cluster.exemplar.setSelected(true);
			}
			
			// Checked between the two picks so the second cannot exceed topK; a topK of zero or
			// less never matches, so every cluster contributes.
			if (filteredPhrases.size() == topK) {
				break;
			}

			// secondary selection (best)
			if (cluster.binSize > 1 && cluster.best != cluster.exemplar) {
				filteredPhrases.add(cluster.best);
				cluster.best.setSelected(true);
				if (filteredPhrases.size() == topK) {
					break;
				}
			}
		}

		Collections.sort(filteredPhrases, new Comparator<ScoredPhrase>() {

			@Override
			public int compare(ScoredPhrase o1, ScoredPhrase o2) {
				return -Double.compare(o1.getWeight(), o2.getWeight());
			}
		});

		return filteredPhrases;
	}

	private Cluster[] getClusters(List<ScoredPhrase> candidatePhrases) {
		// Cluster id k goes in slot k-1, so ids are taken to start at 1.
		Cluster[] clusters = new Cluster[getMaxClusterId(candidatePhrases)];
		double weightSum = 0.0;
		for (ScoredPhrase cp : candidatePhrases) {
			int clusterIndex = cp.getClusterId() - 1;

			if (clusters[clusterIndex] == null) {
				clusters[clusterIndex] = new Cluster(cp);
			} else {
				clusters[clusterIndex].add(cp);
			}

			weightSum += cp.getWeight();
		}

		setBinSize(clusters, weightSum);
		return clusters;
	}

	private void sortByBestWeightDesc(Cluster[] clusters) {
		Arrays.sort(clusters, new Comparator<Cluster>() {
			@Override
			public int compare(Cluster o1, Cluster o2) {
				return -Double.compare(o1.best.getWeight(), o2.best.getWeight());
			}
		});
	}

	private void setBinSize(Cluster[] clusters, double weightSum) {
		for (Cluster cluster : clusters) {
			// Example: cluster weight 2 out of a total of 8 with topK 6 gives ceil(1.5) = 2, which
			// enables the secondary pick.
			cluster.binSize = Math.ceil(cluster.weightSum / weightSum * topK);
		}
	}

	class Cluster {
		ScoredPhrase exemplar;
		double weightSum = 0.0;
		double binSize = 0.0;
		int id;

		ScoredPhrase best;

		public Cluster(ScoredPhrase cp) {
			this.id = cp.getClusterId();
			setExemplar(cp);
			best = cp;
			this.weightSum = cp.getWeight();
		}

		private void setExemplar(ScoredPhrase cp) {
			if (cp.getIndex() == cp.getExemplarId()) {
				this.exemplar = cp;
			}
		}

		public void add(ScoredPhrase cp) {
			setExemplar(cp);

			if (best.getWeight() < cp.getWeight()) {
				best = cp;
			}
			this.weightSum += cp.getWeight();
		}
	}

}
