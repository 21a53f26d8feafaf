/*
 * Ranks keyphrases. rank scores every phrase of every sentence by aggregating its tokens' scores
 * from the owning PreprocessedSentence. It then collapses phrases with the same lowercased token
 * texts into one entry holding the highest score, and sorts the result from high to low score.
 * Scoring lowercases each Phrase's raw text in place, so the input sentences are changed. A
 * separate static helper counts lowercased token texts that meet a minimum length.
 */
package sec.bdc.tm.hte.eu.ranker;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import sec.bdc.nlp.ds.AbstractRawTextHolder;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.TokenListHolder;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.ranker.aggregator.Average;
import sec.bdc.tm.hte.eu.ranker.aggregator.IAggregator;

/**
 * Keyphrase scorer based on the aggregated scores of their tokens.
 * Keyphrases are Phrase objects from a parsed sentence
 */
public class Ranker {
    /**
     * Higher scores come first; equal scores are ordered alphabetically by lowercased phrase raw
     * text, which makes ties deterministic.
     */
    private static final Comparator<ScoredPhrase> DESCENDING_SCORE_COMPARATOR =
            Comparator.comparing(ScoredPhrase::getScore).reversed().thenComparing(ScoredPhrase::getPhrase,
                    Comparator.comparing(p -> p.getRawText().toLowerCase()));

    /**
     * Combines a phrase's token scores into one value; the public constructor uses Average, while
     * the package-private one accepts any aggregator.
     */
    private IAggregator aggregator;

    public Ranker(){
        aggregator = new Average();
    }

    Ranker(IAggregator aggregator){
        this.aggregator = aggregator;
    }

    public List<ScoredPhrase> rank(List<? extends PreprocessedSentence> sentences){
        List<ScoredPhrase> scoredPhrases = scoreKeyphrases(sentences);
        // Deduplication also re-sorts the list in place by token texts, so the score sort must
        // come after it.
        scoredPhrases = ScoredPhraseUtils.removeDuplicates(scoredPhrases);
        sortByScoreDescending(scoredPhrases);
        return scoredPhrases;
    }

    public List<ScoredPhrase> rank(List<? extends PreprocessedSentence> sentences, String text){
        // the text is not used
        return rank(sentences);
    }

    public void sortByScoreDescending(List<ScoredPhrase> scoredPhrases){
        scoredPhrases.sort(DESCENDING_SCORE_COMPARATOR);
    }

    /**
     * @param preprocessedSentences list of PreprocessedSentence objects containing phrases from the original Hashtag.
     * @return a list of ScoredPhrase objects with keyphrases and their scores.
     */
    public List<ScoredPhrase> scoreKeyphrases(List<? extends PreprocessedSentence> preprocessedSentences) {
        List<ScoredPhrase> scorePhrases = new LinkedList<>();

        for (PreprocessedSentence preprocessedSentence : preprocessedSentences) {
            Sentence sentence = preprocessedSentence.getSentence();
            // A sentence with a null phrase list contributes no phrases.
            List<Phrase> phrases = Optional.ofNullable(sentence.getPhraseList()).orElse(Collections.emptyList());

            for (Phrase phrase : phrases) {
                float hashTagScore = scorePhrase(phrase, preprocessedSentence);
                // Lowercasing happens after scoring, and scoring reads tokens rather than the
                // phrase text, so the score is unaffected.
                phrase.setRawText(phrase.getRawText().toLowerCase());

                ScoredPhrase scoredPhrase = new ScoredPhrase(phrase, hashTagScore);
                scorePhrases.add(scoredPhrase);
            }
        }

        return scorePhrases;
    }

    float scorePhrase(Phrase phrase, PreprocessedSentence sentence){
        List<Float> values = new ArrayList<>();
        // Each token's score comes from the sentence that holds it, and the aggregator receives
        // the scores in token order.
        for(Token token: phrase.getTokenList()){
            values.add(sentence.getTokenScore(token));
        }

        return this.aggregator.aggregate(values);
    }

    public static Multiset<String> getTokenRawTextCount(List<? extends PreprocessedSentence> preprocessedSentences, int minWordLen){
        // The length filter runs before lowercasing; tokens "Go", "go" and "a" with minWordLen 2
        // count "go" twice and drop "a".
        return preprocessedSentences.stream().map(PreprocessedSentence::getSentence).map(Sentence::toTokenList).map(TokenListHolder::getTokenList).flatMap(Collection::stream).map(AbstractRawTextHolder::getRawText).filter(s -> s.length() >= minWordLen).map(String::toLowerCase).collect(Collectors.toCollection(HashMultiset::create));
    }

}
