/*
 * Turns a list of candidate phrases and a token graph into a graph whose nodes are the phrases.
 */
package sec.bdc.tm.kpe.filter;

import java.util.List;

import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.tm.kpe.ScoredPhrase;
import sec.bdc.tm.kpe.clue.TokenGraph;

@SuppressWarnings("rawtypes")
public interface CandidatePhraseGraphBuilder {

	public Graph<ScoredPhrase> build(List<ScoredPhrase> candidatePhrases, TokenGraph tokenGraph);
}
