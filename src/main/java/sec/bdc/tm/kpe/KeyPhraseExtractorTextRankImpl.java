/*
 * Extracts key phrases in a fixed pipeline. A token graph is built from the counted sentences and
 * given random-walk probabilities. Candidate phrases are then counted, wrapped as ScoredPhrase and
 * scored against that graph. They are sorted, linked into a phrase graph that is clustered, and
 * finally cut down by an inclusion filter and a topK filter. Each intermediate result is kept in a
 * VisData, so callers can inspect the graphs as well as the final KeyPhrase list. The three
 * helpers are created once in the constructor and shared by every call.
 */
package sec.bdc.tm.kpe;

import java.util.Collections;
import java.util.List;

import sec.bdc.ml.clustering.apcluster.APCluster;
import sec.bdc.ml.clustering.apcluster.APClusterSparse;
import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.ml.ranking.randomwalk.RandomWalkProbSetter;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.tm.kpe.clue.TokenGraph;
import sec.bdc.tm.kpe.clue.TokenGraphBuilder;
import sec.bdc.tm.kpe.filter.CandidatePhraseFilter;
import sec.bdc.tm.kpe.filter.CandidatePhraseFilterFactory;
import sec.bdc.tm.kpe.filter.CandidatePhraseFilterInclusion;
import sec.bdc.tm.kpe.filter.CandidatePhraseGraphBuilderFactory;
import sec.bdc.tm.stats.DocCountMap;
import sec.bdc.tm.vectorize.ClueTokenChecker;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class KeyPhraseExtractorTextRankImpl extends AbstractKeyPhraseExtractor {

	/**
	 * When true, each stage prints its elapsed milliseconds, and the candidate and token graph
	 * sizes, to standard output. It does not change any result.
	 */
	public boolean DEBUG = false;

	final TokenFormExtractor tokenFormExtractor;
	final TokenGraphBuilder tokenGraphBuilder;
	final CountedPhraseExtractor countedPhraseExtractor;

	public KeyPhraseExtractorTextRankImpl(DocCountMap docCountMap, ClueTokenChecker clueTokenChecker,
			TokenFormExtractor tokenFormExtractor, CandidatePhraseExtractor candidatePhraseExtractor) {
		this.tokenFormExtractor = tokenFormExtractor;
		tokenGraphBuilder = new TokenGraphBuilder(docCountMap, clueTokenChecker, tokenFormExtractor);
		countedPhraseExtractor = new CountedPhraseExtractorImpl(candidatePhraseExtractor, tokenFormExtractor);
	}

	@Override
	public List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> countedSentenceList, int topK) {
		// Returns only the final list and drops the graphs built along the way.
		VisData visData = extractWithVisData(countedSentenceList, topK);
		return visData.keyPhraseList;
	}

	public VisData extractWithVisData(List<WithCount<Sentence>> countedSentenceList, int topK) {

		VisData visData = new VisData();

		long start = 0, end = 0;

		if (DEBUG)
			start = System.currentTimeMillis();
		visData.tokenGraph = tokenGraphBuilder.build(countedSentenceList);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("Token Graph Building : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		// Runs on the graph built just above, so the scorer below receives the token graph with
		// the probabilities already set.
		RandomWalkProbSetter.setProb(visData.tokenGraph);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("TextRank : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		visData.scoredPhrases = ScoredPhrase
				.toScoredPhraseList(countedPhraseExtractor.getCountedPhrases(countedSentenceList));
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("CandidatePhraseExtractor : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		// Scores the phrase objects in place; the same list is then sorted.
		new CandidatePhraseScorer(visData.tokenGraph, tokenFormExtractor).score(visData.scoredPhrases);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("CandidatePhraseScorer : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		// Uses ScoredPhrase.compareTo: highest weight first, ties broken by shorter raw text and
		// then by string order. The phrase graph builder and the filters therefore receive phrases
		// in a fixed order.
		Collections.sort(visData.scoredPhrases);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("sort(candidatePhrases) : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("cand size " + visData.scoredPhrases.size() + " : " + visData.tokenGraph.size());
		// Built from the full sorted candidate list before any filtering, so the phrase graph and
		// its clustering cover every candidate.
		visData.phraseGraph = CandidatePhraseGraphBuilderFactory.getInstance().build(visData.scoredPhrases,
				visData.tokenGraph);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("Phrase Graph : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();
		// The scored phrases are the nodes of phraseGraph. Through ClusterableNode they expose
		// setExemplarId and setClusterId, whose ids start at -1.
		APCluster apCluster = new APClusterSparse(0.5, 10, 100);
		apCluster.cluster(visData.phraseGraph);
		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("Phrase Clustering : " + (end - start));

		if (DEBUG)
			start = System.currentTimeMillis();

		// The inclusion filter runs first on the sorted list, and the topK filter from the factory
		// then narrows what remains.
		visData.scoredPhrases = new CandidatePhraseFilterInclusion().filter(visData.scoredPhrases);

		CandidatePhraseFilter filter = CandidatePhraseFilterFactory.getInstance(topK);
		visData.scoredPhrases = filter.filter(visData.scoredPhrases);

		if (DEBUG)
			end = System.currentTimeMillis();
		if (DEBUG)
			System.out.println("Phrase Filtering : " + (end - start));

		// Each KeyPhrase takes the phrase's weight as its score, not its occurrence count.
		visData.keyPhraseList = ScoredPhrase.toKeyPhraseList(visData.scoredPhrases);

		return visData;
	}

	/**
	 * Holds the stage results of an extractWithVisData call. The fields are package-private and
	 * set by that method, with getters for code in other packages.
	 */
	public static class VisData {
		TokenGraph tokenGraph;
		List<ScoredPhrase> scoredPhrases;
		Graph<ScoredPhrase> phraseGraph;
		List<KeyPhrase> keyPhraseList;

		public TokenGraph getTokenGraph() {
			return tokenGraph;
		}

		public List<ScoredPhrase> getScoredPhrases() {
			return scoredPhrases;
		}

		public Graph<ScoredPhrase> getPhraseGraph() {
			return phraseGraph;
		}

		public List<KeyPhrase> getKeyPhraseList() {
			return keyPhraseList;
		}

	}

}
