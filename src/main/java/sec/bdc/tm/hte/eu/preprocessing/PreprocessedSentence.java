/*
 * Bundles a sentence with two per-token lookups: a float score and an integer embedding id. Given
 * parallel lists, it pairs them by index with the sentence's token list; given maps, it stores
 * them as passed.
 */
package sec.bdc.tm.hte.eu.preprocessing;

import com.google.common.collect.Maps;
import com.google.common.collect.Streams;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;

public class PreprocessedSentence {

    private final Sentence sentence;

    private final Map<Token, Float> token2score;
    private final Map<Token, Integer> token2embeddingId;

    public PreprocessedSentence() {
        // Leaves every field null, so getTokenList, getTokenScore and getTokenEmbeddingId throw
        // NullPointerException on such an instance.
        this.sentence = null;
        this.token2score = null;
        this.token2embeddingId = null;
    }

    public PreprocessedSentence(Sentence sentences, List<Float> scores, List<Integer> embeddingIds) {
        // The sentence must be assigned first, because the map builders below read its token list.
        this.sentence = sentences;
        this.token2score = createToken2Score(scores);
        this.token2embeddingId = createToken2EmbeddingId(embeddingIds);
    }

    public PreprocessedSentence(Sentence sentence, Map<Token, Float> token2score, Map<Token, Integer> token2embeddingId) {
        this.sentence = sentence;
        this.token2score = token2score;
        this.token2embeddingId = token2embeddingId;
    }

    private Map<Token, Integer> createToken2EmbeddingId(List<Integer> embeddingIds) {
        // Streams.zip stops at the shorter input, so tokens past the end of the list get no entry
        // and their getters return null. Collectors.toMap throws IllegalStateException if two
        // tokens are equal.
        return Streams.zip(getTokenList().stream(), embeddingIds.stream(), Maps::immutableEntry)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private Map<Token, Float> createToken2Score(List<Float> scores) {
        return Streams.zip(getTokenList().stream(), scores.stream(), Maps::immutableEntry)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    public Float getTokenScore(Token token) {
        return token2score.get(token);
    }

    public Integer getTokenEmbeddingId(Token token) {
        return token2embeddingId.get(token);
    }

    public Sentence getSentence() {
        return sentence;
    }

    public List<Token> getTokenList() {
        return sentence.toTokenList().getTokenList();
    }

    public Map<Token, Float> getToken2score() {
        return token2score;
    }

    public Map<Token, Integer> getToken2embeddingId() {
        return token2embeddingId;
    }
}
