/*
 * Base for topK filters that work per cluster; getMaxClusterId returns the largest cluster id, or
 * 0 for an empty list, and subclasses size their per-cluster arrays from it.
 */
package sec.bdc.tm.kpe.filter;

import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

public abstract class CandidatePhraseFilterTopKCluster extends CandidatePhraseFilterTopK {

	public CandidatePhraseFilterTopKCluster(int topK) {
		super(topK);
	}

	protected int getMaxClusterId(List<ScoredPhrase> candidatePhrases) {
		int maxClusterId = 0;
		for (ScoredPhrase cp : candidatePhrases) {
			if (maxClusterId < cp.getClusterId()) {
				maxClusterId = cp.getClusterId();
			}
		}
		return maxClusterId;
	}

	@Override
	abstract public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases);
}
