/*
 * A counted key phrase that also carries a ranking weight, the ids clustering needs and a flag for
 * filtering. Its weight starts at zero and grows by the probability of each token node added as a
 * clue. compareTo orders phrases by that weight, and toKeyPhrase exports it as the phrase score.
 * Static helpers convert lists to and from this type.
 */
package sec.bdc.tm.kpe;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.ml.clustering.apcluster.ClusterableNode;
import sec.bdc.nlp.ds.CountedKeyPhrase;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.tm.kpe.clue.TokenNode;

public class ScoredPhrase extends CountedKeyPhrase implements Comparable<ScoredPhrase>, ClusterableNode {

	// Clustering stuff
	private int index = 0;
	private double weight = 0;
	/**
	 * Both ids stay -1 until the ClusterableNode setters are called.
	 */
	private int exemplarId = -1;
	private int clusterId = -1;

	private final List<TokenNode> clueList = new ArrayList<>();

	// Filtering stuff
	private boolean selected = false;

	// Pretty printing
	private double nodeWeights;
	private double edgeWeights;
	private double clusterMaxWeight;

	public ScoredPhrase(CountedKeyPhrase countedPhrase) {
		super(countedPhrase, countedPhrase.getCount());
	}

	@Override
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getExemplarId() {
		return exemplarId;
	}

	@Override
	public void setExemplarId(int examplarId) {
		this.exemplarId = examplarId;
	}

	public int getClusterId() {
		return clusterId;
	}

	@Override
	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	public List<TokenNode> getClueList() {
		return clueList;
	}

	/**
	 * A null clue is ignored. A clue added twice is stored twice and its probability counted
	 * twice.
	 */
	public void addClue(TokenNode clue) {
		if (clue != null) {
			this.clueList.add(clue);
			weight += clue.getProb();
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int compareTo(ScoredPhrase other) {
		// Weights are compared in reverse so the heaviest phrase sorts first. Equal weights put
		// shorter raw text first, then string order; for two equal weights, "data" sorts before
		// "big data".
		int comp = Double.compare(other.getWeight(), this.getWeight());
		if (comp == 0) {
			comp = Integer.compare(this.getRawText().length(), other.getRawText().length());
		}
		if (comp == 0) {
			comp = this.getRawText().compareTo(other.getRawText());
		}
		return comp;
	}

	/**
	 * Uses List.containsAll, so the result depends on TokenNode equality and ignores how often a
	 * clue repeats.
	 */
	public boolean containesAllClues(ScoredPhrase other) {
		return this.clueList.containsAll(other.clueList);
	}

	public double getNodeWeights() {
		return nodeWeights;
	}

	public void setNodeWeights(double nodeWeights) {
		this.nodeWeights = nodeWeights;
	}

	public double getEdgeWeights() {
		return edgeWeights;
	}

	public void setEdgeWeights(double edgeWeights) {
		this.edgeWeights = edgeWeights;
	}

	public double getClusterMaxWeight() {
		return clusterMaxWeight;
	}

	public void setClusterMaxWeight(double clusterMaxWeight) {
		this.clusterMaxWeight = clusterMaxWeight;
	}

	public static final List<ScoredPhrase> toScoredPhraseList(List<CountedKeyPhrase> countedPhraseList) {
		List<ScoredPhrase> ret;
		// A null input gives null rather than an empty list. Each new ScoredPhrase starts with
		// weight zero and no clues.
		if (countedPhraseList == null) {
			ret = null;
		} else {
			ret = new ArrayList<ScoredPhrase>(countedPhraseList.size());
			for (CountedKeyPhrase countedPhrase : countedPhraseList) {
				ret.add(new ScoredPhrase(countedPhrase));
			}
		}
		return ret;
	}

	public KeyPhrase toKeyPhrase() {
		return new KeyPhrase(rawText, type, weight);
	}

	public static final List<KeyPhrase> toKeyPhraseList(List<ScoredPhrase> scoredPhraseList) {
		// The input must not be null, since the loop iterates it directly.
		List<KeyPhrase> ret = new ArrayList<>();
		for (ScoredPhrase sp : scoredPhraseList)
			ret.add(sp.toKeyPhrase());
		return ret;
	}

}
