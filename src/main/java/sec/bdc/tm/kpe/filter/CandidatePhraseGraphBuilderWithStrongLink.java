/*
 * Builds a phrase graph that links phrases whose clue tokens overlap enough. Each phrase first
 * gets its list position as its index. An inverted index, from token index to the phrases already
 * processed, then finds earlier phrases that share a clue. Pairs with a cosine similarity of at
 * least 0.01 become edges, and every phrase also gets a self edge weighted by its own weight.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.ml.common.ds.graph.SimpleEdge;
import sec.bdc.tm.kpe.ScoredPhrase;
import sec.bdc.tm.kpe.clue.TokenGraph;
import sec.bdc.tm.kpe.clue.TokenNode;

@SuppressWarnings("rawtypes")
public class CandidatePhraseGraphBuilderWithStrongLink implements CandidatePhraseGraphBuilder {

	private static final double MIN_ALLOWED_SIM = 0.01;

	@SuppressWarnings("unchecked")
	@Override
	public Graph<ScoredPhrase> build(List<ScoredPhrase> candidatePhrases, TokenGraph tokenGraph) {
		// Must run first: edge endpoints use these indices, which match positions in the node
		// array built at the end.
		assignNodeIndex(candidatePhrases);

		List<ScoredPhrase>[] candidatePhraseIndex = getEmptyCandidatePhraseIndex(tokenGraph);

		List<Edge> phraseEdgeList = new ArrayList<>();

		for (ScoredPhrase cp : candidatePhrases) {
			Set<ScoredPhrase> cpOthers = getProbableCandidatePhrases(cp, candidatePhraseIndex);

			for (ScoredPhrase cpOther : cpOthers) {
				double sim = getSimilarity(cp, cpOther);
				if (sim >= MIN_ALLOWED_SIM) {
					phraseEdgeList.add(new SimpleEdge(cp.getIndex(), cpOther.getIndex(), sim));
				}
			}

			// Indexed only after the lookup, so each phrase looks back only at earlier phrases and
			// each pair is compared once.
			for (TokenNode tk : cp.getClueList()) {
				candidatePhraseIndex[tk.getIndex()].add(cp);
			}
		}

		for (ScoredPhrase cp : candidatePhrases) {
			phraseEdgeList.add(new SimpleEdge(cp.getIndex(), cp.getIndex(), cp.getWeight()));
		}

		return new Graph<ScoredPhrase>(candidatePhrases.toArray(new ScoredPhrase[candidatePhrases.size()]), phraseEdgeList.toArray(new Edge[phraseEdgeList.size()]));
	}

	@SuppressWarnings("unchecked")
	private List<ScoredPhrase>[] getEmptyCandidatePhraseIndex(TokenGraph tokenGraph) {
		// One slot per token in the token graph, so a clue's token index must fall below
		// tokenGraph.size().
		List<ScoredPhrase>[] cpIndex = new List[tokenGraph.size()];
		for (int i = 0; i < cpIndex.length; i++) {
			cpIndex[i] = new ArrayList<>();
		}

		return cpIndex;
	}

	/**
	 * Cosine similarity with each clue weighted by its probability. For example, clues a=0.6 and
	 * b=0.8 against a=0.6 give 0.36 / sqrt(1.0 × 0.36) = 0.6. If either side sums to 0 the result
	 * is NaN, which fails the 0.01 check.
	 */
	private double getSimilarity(ScoredPhrase cp, ScoredPhrase cpOther) {
		List<TokenNode> clueList1 = cp.getClueList();
		List<TokenNode> clueList2 = cpOther.getClueList();

		double weightSqSum1 = 0;
		double weightSqSum2 = 0;
		double dot = 0;

		for (TokenNode tokenNode : clueList1) {
			double singleDotExact = Math.pow(tokenNode.getProb(), 2);

			weightSqSum1 += singleDotExact;

			if (clueList2.contains(tokenNode)) {
				dot += singleDotExact;
			}
		}

		for (TokenNode tokenNode : clueList2) {
			weightSqSum2 += Math.pow(tokenNode.getProb(), 2);
		}

		return dot / Math.sqrt(weightSqSum1 * weightSqSum2);
	}

	private Set<ScoredPhrase> getProbableCandidatePhrases(ScoredPhrase cp, List<ScoredPhrase>[] cpIndex) {
		Set<ScoredPhrase> cpOthers = new HashSet<>();
		for (TokenNode tk : cp.getClueList()) {
			if (cpIndex[tk.getIndex()] != null) {
				cpOthers.addAll(cpIndex[tk.getIndex()]);
			}
		}
		return cpOthers;
	}

	private void assignNodeIndex(List<ScoredPhrase> candidatePhrases) {
		int size = candidatePhrases.size();
		for (int i = 0; i < size; i++) {
			candidatePhrases.get(i).setIndex(i);
		}
	}

}
