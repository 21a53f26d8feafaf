/*
 * Tests key phrase extraction for Korean and English on small hand-tagged sentence lists. Most
 * tests go through KeyPhraseExtractorFactory, while the clue-token graph, vectorizer, candidate
 * extractor and filters are also built and checked on their own. The graph tests cover linking and
 * weighting of clue tokens and the graph's drawing data. The sent helper gives each tagged token
 * its own word. The KO and EN lists fix the token counts that the frequency scores are checked
 * against.
 */
package sec.bdc.tm.kpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sec.bdc.tm.hte.eu.EuPipelineRulesTest.raw;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.CandidateKeyPhrase;
import sec.bdc.nlp.ds.CountedKeyPhrase;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.NamedEntity;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.tm.factory.KeyPhraseExtractorFactory;
import sec.bdc.tm.kpe.KeyPhraseExtractorTextRankImpl.VisData;
import sec.bdc.tm.kpe.clue.TokenGraph;
import sec.bdc.tm.kpe.clue.TokenGraphBuilder;
import sec.bdc.tm.kpe.clue.TokenNode;
import sec.bdc.tm.kpe.filter.CandidatePhraseFilterFactory;
import sec.bdc.tm.kpe.filter.CandidatePhraseFilterInclusion;
import sec.bdc.tm.kpe.vis.VisGraph;
import sec.bdc.tm.stats.DocCountMapFactory;
import sec.bdc.tm.vectorize.ClueTokenExtractor;
import sec.bdc.tm.vectorize.DefaultClueTokenCheckerFactory;
import sec.bdc.tm.vectorize.DefaultTokenFormExtractorFactory;
import sec.bdc.tm.vectorize.DefaultVectorizer;

public class KeyPhraseExtractorTest {

    /** One word per "text/TAG" token, placed where it first occurs in the sentence. */
    static Sentence sent(String raw, String... tagged) {
        Sentence sent = new Sentence(0, raw);
        List<Word> words = new ArrayList<>();
        int from = 0;
        for (String t : tagged) {
            String[] p = t.split("/");
            // The search starts after the previous token, so a repeated text maps to its next
            // occurrence; a missing text gives -1.
            int pos = raw.indexOf(p[0], from);
            from = pos + p[0].length();
            words.add(new Word(new Token(pos, p[0], p[1])));
        }
        sent.setWordList(words);
        return sent;
    }

    /**
     * 한강 occurs in all four sentences, 공원 in three and 자전거 in two, while 서울, 사람 and 날씨 occur once
     * each.
     */
    static final List<Sentence> KO = Arrays.asList(
            sent("서울 한강 공원 자전거", "서울/NNP", "한강/NNP", "공원/NNG", "자전거/NNG"),
            sent("한강 공원 자전거", "한강/NNP", "공원/NNG", "자전거/NNG"),
            sent("한강 공원 사람", "한강/NNP", "공원/NNG", "사람/NNG"),
            sent("한강 날씨", "한강/NNP", "날씨/NNG"));
    static final List<Sentence> EN = Arrays.asList(
            sent("London park bike", "London/subst", "park/subst", "bike/subst"),
            sent("the park people bike", "the/det", "park/subst", "people/subst", "bike/subst"),
            sent("park day", "park/subst", "day/subst"));

    static List<String> texts(List<? extends KeyPhrase> phrases) {
        List<String> texts = new ArrayList<>();
        for (KeyPhrase kp : phrases) {
            texts.add(kp.getRawText() + " " + kp.getScore());
        }
        return texts;
    }

    @Test
    public void extractsKeyPhrasesByTextRankAndFrequency() throws Exception {
        // With the MI target the scores equal these counts: 한강 4.0, 공원 3.0, 자전거 2.0, and for
        // English park 3.0 and bike 2.0. The determiner the never appears.
        assertEquals(Arrays.asList("한강 4.0", "공원 3.0", "자전거 2.0"), texts(KeyPhraseExtractorFactory.getInstance(Language.ko, "MI").extract(KO, 3)));
        assertEquals(Arrays.asList("park 3.0", "bike 2.0"), texts(KeyPhraseExtractorFactory.getInstance(Language.en, "MI").extract(EN, 2)));

        List<KeyPhrase> ko = KeyPhraseExtractorFactory.getInstance(Language.ko).extract(KO, 3);
        assertEquals(Arrays.asList("한강", "공원", "자전거"), raw(ko));
        // The default target gives the same order as MI, and its scores must fall strictly from
        // first to third.
        assertTrue(ko.get(0).getScore() > ko.get(1).getScore() && ko.get(1).getScore() > ko.get(2).getScore());
        assertEquals(Arrays.asList("park", "bike"), raw(KeyPhraseExtractorFactory.getInstance(Language.en, "WEB").extract(EN, 2)));
        // with NNG alone as clue tags, the proper noun 한강 gets no weight and drops out
        try (InputStream dc = getClass().getClassLoader().getResourceAsStream("sec/bdc/tm/stats/dc-ko.dat")) {
            assertEquals(Arrays.asList("공원", "자전거", "사람"), raw(KeyPhraseExtractorFactory.getInstance(Language.ko, "WEB",
                    new HashSet<>(Arrays.asList("NNG")), dc).extract(KO, 3)));
        }
    }

    @Test
    public void rejectsUnknownTargetsAndLanguages() throws Exception {
        try {
            KeyPhraseExtractorFactory.getInstance(Language.ko, "NEWS");
            fail();
        } catch (UnsupportedTargetException expected) {
        }
        // ru has a stemmer in the factory above but no key phrase extractor, so this is expected
        // to throw UnsupportedLanguageException.
        try {
            KeyPhraseExtractorFactory.getInstance(Language.ru, "WEB");
            fail();
        } catch (UnsupportedLanguageException expected) {
        }
    }

    @Test
    public void drawsGraphsAndCountsClueTokens() throws Exception {
        // For ko and WEB the factory is expected to return the TextRank implementation, and the
        // cast is needed to reach extractWithVisData.
        KeyPhraseExtractorTextRankImpl kpe = (KeyPhraseExtractorTextRankImpl) KeyPhraseExtractorFactory.getInstance(Language.ko, "WEB");
        VisData data = kpe.extractWithVisData(WithCount.toCountedList(KO), 2);
        TokenGraph tokens = data.getTokenGraph();
        VisGraph tokenVis = VisGraph.toVisGraph(tokens, 2);
        assertEquals(tokens.size(), tokenVis.getVisNodeList().size());
        assertEquals(tokens.getEdges().length, tokenVis.getVisEdgeList().size());
        // Vis nodes must come out sorted by value, highest first.
        for (int i = 1; i < tokens.size(); i++) {
            assertTrue(tokenVis.getVisNodeList().get(i - 1).getValue() >= tokenVis.getVisNodeList().get(i).getValue());
        }
        VisGraph withPhrases = VisGraph.toVisGraph(tokens, data.getScoredPhrases(), 2);
        // Adding the scored phrases puts one extra node per phrase beside the token nodes.
        assertEquals(tokens.size() + data.getScoredPhrases().size(), withPhrases.getVisNodeList().size());
        // the clustered phrases keep one phrase per cluster
        Set<Integer> clusters = new HashSet<>();
        for (ScoredPhrase sp : data.getScoredPhrases()) {
            assertTrue(sp.getClusterId() >= 0 && clusters.add(sp.getClusterId()));
        }
        VisGraph phrases = VisGraph.toVisGraph(data.getPhraseGraph());
        // self-loops, which hold the phrase weights, are left out
        assertEquals(data.getPhraseGraph().getEdges().length - data.getPhraseGraph().size(), phrases.getVisEdgeList().size());

        DefaultVectorizer vectorizer = new DefaultVectorizer(new ClueTokenExtractor(DefaultClueTokenCheckerFactory.getInstance(Language.en)),
                DefaultTokenFormExtractorFactory.getInstance(Language.en));
        Map<String, Integer> expected = new HashMap<>();
        expected.put("london", 1);
        expected.put("park", 3);
        expected.put("bike", 2);
        expected.put("people", 1);
        expected.put("day", 1);
        // Counts are lower-cased (London becomes london) and the determiner the is left out; park
        // appears in all three EN sentences, giving 3.
        assertEquals(expected, vectorizer.vectorize(EN));
        // An empty sentence list gives null, not an empty map.
        assertNull(vectorizer.vectorize(new ArrayList<>()));
    }

    @Test
    public void linksClueTokensWithinTheWindow() throws Exception {
        // Token indices run 가나 0, 은 1 to 가 4, 다라 5, 마바 6, and only the three NNG tokens become
        // nodes. 가나 and 다라 lie 5 apart, so they are linked; 가나 and 마바 lie 6 apart, so they are
        // not.
        Sentence s = sent("가나 은 는 이 가 다라 마바", "가나/NNG", "은/J", "는/J", "이/J", "가/J", "다라/NNG", "마바/NNG");
        TokenGraph graph = new TokenGraphBuilder(DocCountMapFactory.getInstance(Language.ko), DefaultClueTokenCheckerFactory.getInstance(Language.ko),
                DefaultTokenFormExtractorFactory.getInstance(Language.ko)).build(WithCount.toCountedList(Arrays.asList(s, s)));
        assertEquals(3, graph.size());
        Map<String, Edge> edges = graph.getEdgeMap();
        // tokens 5 apart are linked, 6 apart are not; weights fall by 0.9 a step and sum to 1
        assertEquals(new HashSet<>(Arrays.asList("0:1", "1:2")), edges.keySet());
        // Worked value: 0.9^5 = 0.59049, and 0.59049 / (0.59049 + 0.9) ≈ 0.396 for the 5-step
        // edge, which leaves ≈ 0.604 for the 1-step edge 1:2.
        assertEquals(Math.pow(0.9, 5) / (Math.pow(0.9, 5) + 0.9), edges.get("0:1").getWeight(), 1e-9);
        assertEquals(1.0, edges.get("0:1").getWeight() + edges.get("1:2").getWeight(), 1e-9);
        TokenNode node = graph.getNodeMap().get("가나/NNG");
        // The sentence is passed twice, so 가나 is counted twice.
        assertEquals(2, node.getTokenFreq());
        // 2.0 / 6 matches 가나's two occurrences among the six clue-token occurrences of the two
        // copies, and log10(1001 / 2) ≈ 2.699, so the weight comes to about 0.8998.
        assertEquals(2.0 / 6 * Math.log10(1001.0 / 2), node.getWeight(), 1e-9);
    }

    @Test
    public void takesEntitiesThenPhrasesThenFreeTokens() throws Exception {
        Sentence s = sent("우리 서울 여행 축제 가", "우리/NNG", "서울/NNP", "여행/NNG", "축제/NNG", "가/NNG");
        List<Token> tokens = s.toTokenList().getTokenList();
        // The entity starts at 3, the offset of 서울 after "우리 ", and spans tokens 1 and 2 (서울, 여행).
        s.setNamedEntityList(Arrays.asList(new NamedEntity(3, "서울 여행", tokens.subList(1, 3), "LOC")));
        List<CandidateKeyPhrase> candidates = new CandidatePhraseExtractorImpl(DefaultCandidatePhraseCheckerFactory.getInstance(Language.ko),
                PhraseProcessorFactory.getInstance(Language.ko)).getCandidatePhraseList(s);
        // 우리 is a stop word, 서울 and 여행 lie inside the entity, 가 is too short
        List<String> names = new ArrayList<>();
        for (CandidateKeyPhrase c : candidates) {
            names.add(c.getRawText() + "/" + c.getType());
        }
        // The entity comes before the single noun in the expected order.
        assertEquals(Arrays.asList("서울 여행/NAMED_ENTITY", "축제/SINGLE_NOUN"), names);
    }

    /**
     * A phrase with count 1, the given clue nodes and cluster id, built for the filter tests.
     */
    static ScoredPhrase phrase(String text, int cluster, TokenNode... clues) {
        ScoredPhrase sp = new ScoredPhrase(new CountedKeyPhrase(new CandidateKeyPhrase(new Token(0, text, "NNG")), 1));
        for (TokenNode clue : clues) {
            sp.addClue(clue);
        }
        sp.setClusterId(cluster);
        return sp;
    }

    @Test
    public void keepsOnePhrasePerClueSetAndClusterUpToTopK() {
        TokenNode a = new TokenNode(0, new Token("a")), b = new TokenNode(1, new Token("b")), c = new TokenNode(2, new Token("c"));
        TokenNode d = new TokenNode(3, new Token("d")), e = new TokenNode(4, new Token("e"));
        ScoredPhrase ab = phrase("ab", 0, a, b), onlyA = phrase("a", 1, a), onlyC = phrase("c", 0, c);
        ScoredPhrase bd = phrase("bd", 2, b, d), onlyE = phrase("e", 3, e);
        // Clue sets: ab {a, b}, onlyA {a}, onlyC {c}, bd {b, d}, onlyE {e}. Only onlyA, whose
        // single clue a is already covered by ab, is expected to go. bd stays even though it
        // shares b with ab.
        List<ScoredPhrase> kept = new CandidatePhraseFilterInclusion().filter(Arrays.asList(ab, onlyA, onlyC, bd, onlyE));
        assertEquals(Arrays.asList(ab, onlyC, bd, onlyE), kept);
        // onlyC shares ab's cluster; the cap of 2 ends the list
        List<ScoredPhrase> top = CandidatePhraseFilterFactory.getInstance(2).filter(kept);
        assertEquals(Arrays.asList(ab, bd), top);
        assertTrue(ab.isSelected() && bd.isSelected());
        assertFalse(onlyC.isSelected() || onlyE.isSelected());
        // With a cap of 0 there is no limit: onlyE now fits, but onlyC is still skipped because ab
        // holds cluster 0.
        assertEquals(Arrays.asList(ab, bd, onlyE), CandidatePhraseFilterFactory.getInstance(0).filter(kept));
    }
}
