/*
 * Builds a weighted graph whose nodes are the candidate phrases, linking two phrases when their
 * clue tokens overlap or are joined in the token graph. Each phrase is compared only with phrases
 * already processed that sit on its own clue tokens or on their token-graph neighbours, so each
 * pair is scored once. Similarity is a cosine over the union of both clue sets, where a token held
 * by only one phrase is matched against its strongest token-graph link into the other phrase.
 * Pairs scoring below MIN_ALLOWED_SIM get no edge, and every phrase gets a self-loop carrying its
 * own weight.
 */
package sec.bdc.tm.kpe.filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.ml.common.ds.graph.SimpleEdge;
import sec.bdc.tm.kpe.ScoredPhrase;
import sec.bdc.tm.kpe.clue.StringKeyUtil;
import sec.bdc.tm.kpe.clue.TokenGraph;
import sec.bdc.tm.kpe.clue.TokenNode;

/**
 * It first filters out candidate phrases with weak similarity.
 * For minimizing the impact of weak links, it also adds fictitious (weak) links between clue tokens
 * if two phrases should have links but the actual links are missing.
 *
 */
public class CandidatePhraseGraphBuilderWithWeakLink implements CandidatePhraseGraphBuilder {
	private static final double EDGE_WEIGHT_MULTIPLIER = 2.5;
	private static final double MIN_ALLOWED_SIM = 0.01;
	
	@Override
	public Graph<ScoredPhrase> build(List<ScoredPhrase> candidatePhrases, TokenGraph tokenGraph) {
		// Numbering the phrases by list position makes each phrase's index match its slot in the
		// node array built at the end, which the edge endpoints rely on; this mutates the caller's
		// phrases.
		assignNodeIndex(candidatePhrases);
		List<Integer>[] conTokenNodeIndex = getConnectedTokenNodeIndex(tokenGraph);
		// Holds, per token index, the phrases already processed that use that token; it starts
		// empty and fills inside the loop.
		List<ScoredPhrase>[] candidatePhraseIndex = getEmptyCandidatePhraseIndex(tokenGraph); 
		List<Edge> phraseEdgeList = new ArrayList<>();
		for (ScoredPhrase cp : candidatePhrases) {
			Set<ScoredPhrase> cpOthers = getProbableCandidatePhrases(cp, conTokenNodeIndex, candidatePhraseIndex);
			for (ScoredPhrase cpOther : cpOthers) {

				double sim = getSimilarity(cp, cpOther, tokenGraph.getEdgeMap());
				if (sim >= MIN_ALLOWED_SIM) {
					phraseEdgeList.add(new SimpleEdge(cp.getIndex(), cpOther.getIndex(), sim));
				}
			}
			// Registering cp only after its comparisons means cp is never paired with itself, and
			// each edge runs from the later phrase to the earlier one.
			for (TokenNode tk : cp.getClueList()) {
				candidatePhraseIndex[tk.getIndex()].add(cp);
			} 
		}
		// Self-loops are added after all pair edges and carry the phrase's own weight rather than
		// a similarity.
		for (ScoredPhrase cp : candidatePhrases) {
			phraseEdgeList.add(new SimpleEdge(cp.getIndex(), cp.getIndex(), cp.getWeight()));
		}
		return new Graph<ScoredPhrase>(candidatePhrases.toArray(new ScoredPhrase[candidatePhrases.size()]),
				phraseEdgeList.toArray(new Edge[phraseEdgeList.size()]));
	}
	

	private List<ScoredPhrase>[] getEmptyCandidatePhraseIndex(TokenGraph tokenGraph) {
		List<ScoredPhrase>[] cpIndex = new List[tokenGraph.size()];
		for (int i = 0; i < cpIndex.length; i++) {
			cpIndex[i] = new ArrayList<>();
		}
		return cpIndex;
	}


	/**
	 * Shared tokens add prob squared to the dot product and to both norms. An unshared token adds
	 * prob squared to its own phrase's norm, while its strongest link weight raised to 2.5 goes to
	 * the dot and the other norm. Example: A={x, prob 0.5}, B={y, prob 0.5}, edge x-y weight 0.4
	 * gives 0.4^2.5≈0.1012 per token, so dot 0.2024, each norm 0.3512 and sim≈0.576. A zero norm
	 * product yields NaN, which fails the threshold.
	 */
	private double getSimilarity(ScoredPhrase cp, ScoredPhrase cpOther, Map<String, Edge> tokenEdgeMap) {
		List<TokenNode> clueList1 = cp.getClueList();
		List<TokenNode> clueList2 = cpOther.getClueList();
		Set<TokenNode> allClues = new HashSet<>(clueList1);
		allClues.addAll(clueList2);
		double weightSqSum1 = 0;
		double weightSqSum2 = 0;
		double dot = 0;
		for (TokenNode tokenNode : allClues) {
			boolean cl1Ok = clueList1.contains(tokenNode);
			boolean cl2Ok = clueList2.contains(tokenNode);
			double singleDotExact = Math.pow(tokenNode.getProb(), 2);

			if (cl1Ok && cl2Ok) {
				dot += singleDotExact;
				weightSqSum1 += singleDotExact;
				weightSqSum2 += singleDotExact;
				continue;
			}
			
			// The token is searched for in the list of the phrase that lacks it.
			double maxLinkWeight = getMaxLinkWeight(tokenEdgeMap, tokenNode, cl1Ok ? clueList2 : clueList1);

			double singleDotLinked = Math.pow(maxLinkWeight, EDGE_WEIGHT_MULTIPLIER);
			dot += singleDotLinked;
			
			if (cl1Ok) {
				weightSqSum1 += singleDotExact;
				weightSqSum2 += singleDotLinked;
			} else {
				weightSqSum1 += singleDotLinked;
				weightSqSum2 += singleDotExact;
			}
		}
		double sim = dot / Math.sqrt(weightSqSum1 * weightSqSum2);
		return sim;
	}

	/**
	 * Returns 0 when no clue in the list has an edge to the token, so an unlinked token adds
	 * nothing to the dot product.
	 */
	private double getMaxLinkWeight(Map<String, Edge> tokenEdgeMap, TokenNode tokenNode, List<TokenNode> clueList) {
		double maxLinkWeight = 0;
		for (TokenNode tokenNode2 : clueList) {
			String edgeKey = StringKeyUtil.getKey(tokenNode, tokenNode2);
			if (tokenEdgeMap.containsKey(edgeKey)) {
				maxLinkWeight = Math.max(maxLinkWeight, tokenEdgeMap.get(edgeKey).getWeight());
			}
		}
		return maxLinkWeight;
	}


	/**
	 * Collects processed phrases on cp's own tokens or on tokens adjacent to them; the set removes
	 * phrases reached through several tokens.
	 */
	private Set<ScoredPhrase> getProbableCandidatePhrases(ScoredPhrase cp, List<Integer>[] conTokenNodeIndex, List<ScoredPhrase>[] cpIndex) {
		Set<Integer> tokenNodeIds = new HashSet<>();
		for (TokenNode tk : cp.getClueList()) {
			tokenNodeIds.add(tk.getIndex());
			if (conTokenNodeIndex[tk.getIndex()] != null) {
				tokenNodeIds.addAll(conTokenNodeIndex[tk.getIndex()]);
			}
			
		}
		Set<ScoredPhrase> cpOthers = new HashSet<>();
		for(int tokenNodeId:tokenNodeIds) {
			if(cpIndex[tokenNodeId]!=null) {
				cpOthers.addAll(cpIndex[tokenNodeId]);
			}
		}
		return cpOthers;
	}
	
	
	/**
	 * Adjacency lists are filled in both directions for every edge; tokens with no edges keep a
	 * null entry.
	 */
	private List<Integer>[] getConnectedTokenNodeIndex(TokenGraph tokenGraph) {
		List<Integer>[] conTokenNodeIndex = new List[tokenGraph.size()];
		for(Edge edge:tokenGraph.getEdges()) {
			int i = edge.getFromIndex();
			int j = edge.getToIndex();
			
			if (conTokenNodeIndex[i] == null) {
				conTokenNodeIndex[i] = new ArrayList<>();
			}
			conTokenNodeIndex[i].add(j);
			
			if (conTokenNodeIndex[j] == null) {
				conTokenNodeIndex[j] = new ArrayList<>();
			} 
			conTokenNodeIndex[j].add(i);
			
		}
		return conTokenNodeIndex;
	}
	
	private void assignNodeIndex(List<ScoredPhrase> candidatePhrases) {
		for (int i = 0, size = candidatePhrases.size(); i < size; i++) {
			candidatePhrases.get(i).setIndex(i);
		}		
	}
	

	
	
}
