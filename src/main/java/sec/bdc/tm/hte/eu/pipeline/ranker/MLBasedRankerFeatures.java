/*
 * Builds the named numeric feature map that the ML ranker feeds to its model for one phrase:
 * phrase-level values, a one-hot shape, and per-slot features for the first MAX_TOKENS tokens.
 * Each one-hot group is zero-filled over its known values before the actual value is set to 1, so
 * every known key is present whatever the phrase looks like.
 */
package sec.bdc.tm.hte.eu.pipeline.ranker;

import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.FREQUENCY;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.IS_NER;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.LENGTH;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.MAX_SHAPE_CHARS;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.MAX_TOKENS;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.NO_TOKENS;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.POSITION;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.POS_TAG;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.SCORE;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.SHAPE;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.possiblePosTags;
import static sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRankerConstants.possibleShapes;

import com.google.common.collect.Multiset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.eu.ranker.ScoredPhrase;

public final class MLBasedRankerFeatures {

    private MLBasedRankerFeatures() {
    }

    /**
     * Slots past the phrase's token count get frequency 0, length 0 and all POS keys at 0; tokens
     * after the third are ignored. A tag missing from possiblePosTags still gets its own key set
     * to 1.
     */
    private static Map<String, Float> extractTokenFeatures(List<Token> tokens, Multiset<String> tokenCount) {
        Map<String, Float> tokenFeatures = new HashMap<>();
        for (int i = 0; i < MAX_TOKENS; i++) {
            int number = i + 1;
            Optional<Token> token;
            if (i < tokens.size()) {
                token = Optional.ofNullable(tokens.get(i));
            } else {
                token = Optional.empty();
            }

            for (String posTag : possiblePosTags) {
                tokenFeatures.put(String.format("%s_%d_%s", POS_TAG, number, posTag), 0f);
            }

            tokenFeatures.put(String.format("%s_%d", FREQUENCY, number),
                    (float) token.map(token1 -> tokenCount.count(token1.getRawText().toLowerCase())).orElse(0));

            tokenFeatures.put(String.format("%s_%d", LENGTH, number),
                    (float) token.map(Token::getRawText).map(String::length).orElse(0));

            token.ifPresent(token1 ->
                    tokenFeatures.put(String.format("%s_%d_%s", POS_TAG, number, token1.getPosTag()), 1f));
        }
        return tokenFeatures;
    }

    /**
     * Joins the tokens without spaces and keeps only case changes: "McDonald" gives A, a, A, a,
     * cut to "AaA"; "iPhone" gives "aAa"; digits and punctuation are skipped, so "42" gives "x".
     */
    public static String getPhraseShape(ScoredPhrase scoredPhrase) {
        String phraseTextTokens = scoredPhrase.getPhrase().getTokenList().stream()
                .map(Token::getRawText)
                .collect(Collectors.joining());
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < phraseTextTokens.length(); i++) {
            char shapeItem;
            if (Character.isLowerCase(phraseTextTokens.charAt(i))) {
                shapeItem = 'a';
            } else if (Character.isUpperCase(phraseTextTokens.charAt(i))) {
                shapeItem = 'A';
            } else {
                continue;
            }
            // Only a change of case adds a character, so "HELLO" stays "A".
            if (shape.length() == 0 || shapeItem != shape.charAt(shape.length() - 1)) {
                shape.append(shapeItem);
            }
        }
        return shape.length() > 0 ? shape.substring(0, Math.min(shape.length(), MAX_SHAPE_CHARS)) : "x";
    }

    public static Map<String, Float> extractFeatures(ScoredPhrase scoredPhrase,
                                                     Multiset<String> tokenCount, String document) {

        Phrase phrase = scoredPhrase.getPhrase();

        Map<String, Float> features = new HashMap<>();

        features.put(IS_NER, phrase.getType().equals("ne") ? 1f : 0f);
        features.put(LENGTH, (float) phrase.getRawText().length());
        features.put(NO_TOKENS, (float) phrase.getTokenList().size());
        // The cast applies to the position before dividing, so this is float division: position 50
        // in a 200-character document gives 0.25.
        features.put(POSITION, (float) phrase.getPosition() / document.length());
        // The score set by the base ranker, before MLBasedRanker replaces it.
        features.put(SCORE, scoredPhrase.getScore());

        for (String phraseShape : possibleShapes) {
            features.put(String.format("%s_%s", SHAPE, phraseShape), 0f);
        }
        features.put(String.format("%s_%s", SHAPE, getPhraseShape(scoredPhrase)), 1f);

        features.putAll(extractTokenFeatures(phrase.getTokenList(), tokenCount));

        return features;
    }

}
