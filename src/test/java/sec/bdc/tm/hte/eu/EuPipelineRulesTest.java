/*
 * Pins the text-processing rules the European hashtag pipelines build on, each on a short English
 * input. The rules covered are sentence splitting, tokenizing and tagging, part-of-speech phrase
 * patterns and exclusions, phrase clustering, frequency ranking, tweet tokenizing, and rank fusion
 * in the ensemble. Each test builds its own components from the factories or constructors. The raw
 * helper is public and static because the factory test imports it too.
 */
package sec.bdc.tm.hte.eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.eu.ensemble.EnsembleExtractor;
import sec.bdc.tm.hte.eu.ngram.clustering.PhraseClusterer;
import sec.bdc.tm.hte.eu.ngram.ranking.fg.FrequencyRanker;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums.RankerAggregationType;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.tokenizer.Twokenizer;
import sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher.PatternMatcher;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerFactoryEu;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit.SentenceSplitterFactory;

/** The rules the European pipelines rest on. */
public class EuPipelineRulesTest {

    /**
     * Maps any list of raw-text holders, such as sentences, tokens, phrases or tags, to their raw
     * strings, so that results compare as plain text.
     */
    public static List<String> raw(List<? extends sec.bdc.nlp.ds.RawTextHolder> holders) {
        return holders.stream().map(sec.bdc.nlp.ds.RawTextHolder::getRawText).collect(Collectors.toList());
    }

    @Test
    public void sentencesEndAtEndingSymbolsUnlessAnSrxOrAbbreviationRuleHolds() throws Exception {
        // "fig." and "Dr." are abbreviations and do not end a sentence, while ".", "!", "?" and
        // "..." do.
        List<Sentence> sentences = SentenceSplitterFactory.create(Language.en)
                .split("See fig. 2 for the camera. Dr. Smith took photos! Was it late? Yes...");
        assertEquals(Arrays.asList("See fig. 2 for the camera.", "Dr. Smith took photos!", "Was it late?", "Yes..."),
                raw(sentences));
    }

    @Test
    public void aSentenceEndsAtItsLastTokenBeforeCollapsedWhitespace() throws Exception {
        // The run of three spaces is not kept at the end of the first sentence.
        assertEquals(Arrays.asList("Nice camera.", "Good photos."),
                raw(SentenceSplitterFactory.create(Language.en).split("Nice camera.   Good photos.")));
    }

    @Test
    public void wordsAreSegmentedOnAffixesAndTaggedFromTheDictionary() throws Exception {
        PreprocessedSentence sentence = new BasicNLPAnalyzerFactoryEu().getInstance(Language.en)
                .analyzeSentence("The camera's lens isn't non-stop :)");
        List<Token> tokens = sentence.getTokenList();
        // Affixes come off as their own tokens: the possessive 's, the n't of a contraction, and
        // the hyphen of a compound. The emoticon stays whole.
        assertEquals(Arrays.asList("The", "camera", "'s", "lens", "is", "n't", "non", "-", "stop", ":)"), raw(tokens));
        assertEquals(Arrays.asList("det", "subst"), Arrays.asList(tokens.get(0).getPosTag(), tokens.get(1).getPosTag()));
        // Only the first two tokens and the emoticon have their tags checked.
        assertEquals("spec", tokens.get(9).getPosTag());
        // the dictionary's hash score of "camera", read by the pipeline ranker
        assertEquals(0.9f, sentence.getTokenScore(tokens.get(1)), 0.0f);
    }

    @Test
    public void posRulesMatchWholeTokensAndExcludeRulesWholePhrases() throws Exception {
        PreprocessedSentence analyzed = new BasicNLPAnalyzerFactoryEu().getInstance(Language.en)
                .analyzeSentence("The new camera app makes night photos");
        PatternMatcher matcher = new PatternMatcher(Language.en);
        Sentence sentence = analyzed.getSentence();
        matcher.addPhrases(sentence);
        Set<String> phrases = new HashSet<>(raw(sentence.getPhraseList()));
        // Single nouns and the noun runs they form become phrases, and "new" joins "camera" while
        // the determiner does not. The verb "makes" breaks the run, so no phrase spans it.
        assertEquals(new HashSet<>(Arrays.asList("camera", "app", "night", "photos", "new camera", "camera app",
                "night photos", "new camera app")), phrases);

        // A phrase tagged "ne" is added by hand so that excludePhrases has something to drop.
        sentence.addPhrase(new Phrase(0, "2024", Collections.emptyList(), "ne"));
        matcher.excludePhrases(sentence);
        assertFalse(raw(sentence.getPhraseList()).contains("2024"));
        // exclude can also be asked about a plain text, outside any sentence.
        assertTrue(matcher.exclude("camera"));
        assertFalse(matcher.exclude("Things"));
        assertTrue(matcher.exclude("things app"));
    }

    @Test
    public void ngramsAreClusteredAndRankedByTheirSynonymCounts() {
        // A spelling without spaces joins its spaced form, a reordered pair joins its original,
        // and the single word "photos" joins the phrases containing it. "zoom" stays alone.
        Set<Set<String>> clusters = new PhraseClusterer(Language.en, 3, 0.5).clusterPhraseTexts(new HashSet<>(
                Arrays.asList("night photos", "nightphotos", "photos", "camera app", "app camera", "zoom")));
        assertEquals(new HashSet<>(Arrays.asList(
                new HashSet<>(Arrays.asList("night photos", "nightphotos", "photos")),
                new HashSet<>(Arrays.asList("camera app", "app camera")),
                Collections.singleton("zoom"))), clusters);

        // "photos" with count 3 carries the synonym "photo" with count 1.
        Keyphrase photos = new Keyphrase("photos", 3);
        photos.addSynonym(new Keyphrase("photo", 1));
        Set<Keyphrase> phrases = Collections.singleton(photos);
        // SUM adds 3 + 1 = 4, AVG gives 4 / 2 = 2, and MAX keeps 3.
        assertEquals(4.0, new FrequencyRanker(RankerAggregationType.SUM).calculateWeights(phrases).get(photos), 0.0);
        assertEquals(2.0, new FrequencyRanker(RankerAggregationType.AVG).calculateWeights(phrases).get(photos), 0.0);
        assertEquals(3.0, new FrequencyRanker(RankerAggregationType.MAX).calculateWeights(phrases).get(photos), 0.0);
    }

    @Test
    public void twokenizerKeepsTweetUnitsWhole() {
        // The mention, hashtag, emoticon, URL, contraction and decimal each stay one token, while
        // the "!" stuck to 3.5 is split off.
        assertEquals(Arrays.asList("Great", "pics", "@john", "#NightShot", ":)", "http://t.co/x1", "don't", "3.5", "!"),
                new Twokenizer().tokenize("Great pics @john #NightShot :) http://t.co/x1 don't 3.5!"));
    }

    @Test
    public void twokenizerKeepsNumbersAndWordsAfterAnEightWhole() {
        // "8pm" splits into a number and a word, but "8)" stays a single token.
        assertEquals(Arrays.asList("Meet", "at", "8", "pm", "8)"), new Twokenizer().tokenize("Meet at 8pm 8)"));
    }

    @Test
    public void ensembleFusesReciprocalRanksWithAnAgreementBonus() throws Exception {
        // Ranks follow list order, not score: the second list puts "photos" first even though its
        // score of 0.1 is the lowest.
        EnsembleExtractor ensemble = new EnsembleExtractor(
                text -> Arrays.asList(new HashTag("camera", 9), new HashTag("photos", 8)),
                text -> Arrays.asList(new HashTag("photos", 0.1), new HashTag("night", 0.2), new HashTag("app", 0.3)));
        // toMap throws on a repeated key, so this also checks that each tag text appears once in
        // the fused result.
        Map<String, Double> scores = ensemble.extract("any").stream()
                .collect(Collectors.toMap(HashTag::getRawText, HashTag::getTagScore));
        // rank 2 in the first list and rank 1 in the second: 1/2 + 1/1 + 50
        assertEquals(51.5, scores.get("photos"), 1e-9);
        // A tag found by one extractor gets just 1/rank: camera 1/1, night 1/2, app 1/3.
        assertEquals(1.0, scores.get("camera"), 1e-9);
        assertEquals(0.5, scores.get("night"), 1e-9);
        assertEquals(1 / 3.0, scores.get("app"), 1e-9);
        // The agreement bonus puts "photos" at the head of the returned list.
        assertEquals("photos", ensemble.extract("any").get(0).getRawText());
    }
}
