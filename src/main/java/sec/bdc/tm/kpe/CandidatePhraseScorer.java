/*
 * Rescores candidate phrases against a token co-occurrence graph. Each phrase token found among
 * the graph's nodes becomes a clue, and the weights of edges between clue pairs raise the phrase's
 * score. Once every phrase is scored, those whose final weight is exactly zero are removed from
 * the caller's list.
 */
package sec.bdc.tm.kpe;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.kpe.clue.StringKeyUtil;
import sec.bdc.tm.kpe.clue.TokenGraph;
import sec.bdc.tm.kpe.clue.TokenNode;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class CandidatePhraseScorer {
	private Map<String, TokenNode> tokenNodeMap = null;
	private Map<String, Edge> tokenEdgeMap = null;
	private double alpha = 0.0;
	private final TokenFormExtractor tokenFormExtractor;

	public CandidatePhraseScorer(TokenGraph tokenGraph, TokenFormExtractor tokenFormExtractor) {
		this.tokenNodeMap = tokenGraph.getNodeMap();
		this.tokenEdgeMap = tokenGraph.getEdgeMap();
		this.alpha = (double) tokenEdgeMap.size() / tokenNodeMap.size();
		alpha = 2.0d;
		this.tokenFormExtractor = tokenFormExtractor;

	}

	/**
	 * Removes entries in place, so the list passed in must support removal through its iterator.
	 */
	public void score(List<ScoredPhrase> candidatePhrases) {
		for (ScoredPhrase candidatePhrase : candidatePhrases) {
			score(candidatePhrase);
		}
		Iterator<ScoredPhrase> spIter = candidatePhrases.iterator();
		while (spIter.hasNext()) {
			if (spIter.next().getWeight() == 0.0) {
				spIter.remove();
			}
		}

	}

	private void score(ScoredPhrase candidatePhrase) {
		// get clues

		for (Token token : candidatePhrase.getTokenList()) {
			TokenNode tokenNode = tokenNodeMap.get(StringKeyUtil.getKey(tokenFormExtractor, token));
			if (tokenNode != null) {
				candidatePhrase.addClue(tokenNode);
			}
		}

		// if none, skip
		List<TokenNode> clueList = candidatePhrase.getClueList();
		if (clueList != null) {
			double edgeWeight = 0.0;
			int clueSize = clueList.size();
			for (int i = 0; i < clueSize - 1; i++) {
				TokenNode ctn1 = clueList.get(i);
				for (int j = i + 1; j < clueSize; j++) {
					TokenNode ctn2 = clueList.get(j);
					String edgeKey = StringKeyUtil.getKey(ctn1, ctn2);
					Edge edge = tokenEdgeMap.get(edgeKey);
					if (edge != null) {
						edgeWeight += edge.getWeight();
					}
				}
			}

			// set weight
			candidatePhrase.setNodeWeights(candidatePhrase.getWeight());
			candidatePhrase.setEdgeWeights(edgeWeight);

			int tokenSize = candidatePhrase.getTokenList().size();
			// Mean weight per token, plus alpha times the edge sum spread over all n(n-1)/2 token
			// pairs. Example: three tokens, weight 6, edge sum 1.5 gives 2 + 2*1.5*2/6 = 3.
			double weight = candidatePhrase.getWeight() / tokenSize;
			if (edgeWeight > 0.0) {
				weight += alpha * edgeWeight * 2.0d / ((tokenSize - 1) * tokenSize);
			}
			candidatePhrase.setWeight(weight);
		}
	}
}
