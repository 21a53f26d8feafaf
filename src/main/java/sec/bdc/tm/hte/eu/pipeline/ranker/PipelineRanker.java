/*
 * Ranks phrases with fixed rules: the base Ranker's scores, then a bonus for type "ne", a modifier
 * from how often each token occurs across the sentences, penalties for short phrases and short
 * tokens, and penalties for phrases sharing words, before sorting by score. All steps change the
 * same ScoredPhrase objects, so order matters: the overlap step compares scores after every
 * earlier bonus and penalty.
 */
package sec.bdc.tm.hte.eu.pipeline.ranker;

import com.google.common.collect.Multiset;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.ranker.Ranker;
import sec.bdc.tm.hte.eu.ranker.ScoredPhrase;

public class PipelineRanker extends Ranker {

    private static final int FREQUENCY_BONUS_MIN_TOKEN_LENGTH = 4;
    private static final int MIN_LONG_TOKEN_LENGTH = 3;
    private static final int MIN_PHRASE_LENGTH = 5;
    private static final int NE_BONUS_SCORE = 3;
    private static final int ONE_CHAR_TOKEN_PENALTY = 10;
    private static final int ONE_OCCURRENCE_SCORE = 2;
    private static final int OVERLAP_TOKEN_PENALTY = 5;
    private static final int TOO_SHORT_PHRASE_PENALTY = 10;
    private static final int TOO_SHORT_TOKENS_PENALTY = 10;

    @Override
    public List<ScoredPhrase> rank(List<? extends PreprocessedSentence> sentences, String document) {
        // The document argument is not passed on and is used nowhere in this class.
        List<ScoredPhrase> scoredPhrases = super.rank(sentences);
        addBonusForNamedEntities(scoredPhrases);
        addFrequencyModifier(scoredPhrases, sentences);
        penalizeForLength(scoredPhrases);
        penalizeOverlappingPhrases(scoredPhrases);
        sortByScoreDescending(scoredPhrases);
        return scoredPhrases;
    }

    private void addBonusForNamedEntities(List<ScoredPhrase> scoredPhrases) {
        for (ScoredPhrase scoredPhrase : scoredPhrases) {
            if ("ne".equals(scoredPhrase.getPhrase().getType())) {
                scoredPhrase.setScore(scoredPhrase.getScore() + NE_BONUS_SCORE);
            }
        }
    }

    private void addFrequencyModifier(List<ScoredPhrase> scoredPhrases, List<? extends PreprocessedSentence> sentences) {
        Multiset<String> tokenCount = getTokenRawTextCount(sentences);
        for (ScoredPhrase scoredPhrase : scoredPhrases) {
            int frequencyModifier = 0;
            for (Token token : scoredPhrase.getPhrase().getTokenList()) {
                String tokenText = token.getRawText().toLowerCase();
                if (tokenCount.contains(tokenText)) {
                    // Each token found in the counts adds its count minus 2, looked up by
                    // lowercased raw text: seen once gives -1, twice 0, five times +3; tokens
                    // absent from the counts add nothing.
                    frequencyModifier += tokenCount.count(tokenText) - ONE_OCCURRENCE_SCORE;
                }
            }
            scoredPhrase.setScore(scoredPhrase.getScore() + frequencyModifier);
        }
    }

    public static Multiset<String> getTokenRawTextCount(List<? extends PreprocessedSentence> preprocessedSentences) {
        // Passes FREQUENCY_BONUS_MIN_TOKEN_LENGTH, 4, as the second argument to the base Ranker's
        // counting method.
        return getTokenRawTextCount(preprocessedSentences, FREQUENCY_BONUS_MIN_TOKEN_LENGTH);
    }

    private void penalizeForLength(List<ScoredPhrase> scoredPhrases) {
        for (ScoredPhrase scoredPhrase : scoredPhrases) {
            Phrase phrase = scoredPhrase.getPhrase();
            if (phrase.getRawText().length() < MIN_PHRASE_LENGTH) {
                scoredPhrase.setScore(scoredPhrase.getScore() - TOO_SHORT_PHRASE_PENALTY);
            }
            boolean hasLongToken = false;
            boolean hasOneCharToken = false;
            for (Token token : phrase.getTokenList()) {
                if (token.getRawText().length() >= MIN_LONG_TOKEN_LENGTH) {
                    hasLongToken = true;
                }
                if (token.getRawText().length() == 1) {
                    hasOneCharToken = true;
                }
            }
            // At most one of these two token penalties applies; "A B", 3 characters with no token
            // of 3 or more characters, loses 10 for length and 10 here, 20 in all, while "Jan K"
            // loses only 10 for its one-character token.
            if (!hasLongToken) {
                // if there are no long enough tokens in a phrase
                scoredPhrase.setScore(scoredPhrase.getScore() - TOO_SHORT_TOKENS_PENALTY);
            } else if (hasOneCharToken) {
                // if there is a one char token in a phrase (regardless of NE)
                scoredPhrase.setScore(scoredPhrase.getScore() - ONE_CHAR_TOKEN_PENALTY);
            }
        }
    }

    private void penalizeOverlappingPhrases(List<ScoredPhrase> scoredPhrases) {
        // Holds Phrase values, so membership follows Phrase's equals and hashCode, not the
        // ScoredPhrase identity used to skip self-pairs.
        Set<Phrase> penalizedPhrases = new HashSet<>();
        // Each pair can be met from both sides; a penalized phrase is skipped as the first of a
        // pair, but that check runs only before its inner loop and it can still be penalized as
        // the second, so one phrase may lose points more than once.
        for (ScoredPhrase firstPhrase : scoredPhrases) {
            if (!penalizedPhrases.contains(firstPhrase.getPhrase())) {
                for (ScoredPhrase secondPhrase : scoredPhrases) {
                    if (secondPhrase != firstPhrase) {
                        int overlappingTokenCount = countOverlappingTokens(firstPhrase, secondPhrase);
                        if (overlappingTokenCount > 0) {
                            penalizeOverlappingPhrase(firstPhrase, secondPhrase, penalizedPhrases, overlappingTokenCount);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts distinct lowercased token texts the two phrases share; "New York" and "new jersey"
     * share one.
     */
    private int countOverlappingTokens(ScoredPhrase firstPhrase, ScoredPhrase secondPhrase) {
        Set<String> firstPhraseTokenRawTexts = getTokenRawTexts(firstPhrase);
        Set<String> secondPhraseTokenRawTexts = getTokenRawTexts(secondPhrase);
        firstPhraseTokenRawTexts.retainAll(secondPhraseTokenRawTexts);
        return firstPhraseTokenRawTexts.size();
    }

    private Set<String> getTokenRawTexts(ScoredPhrase firstPhrase) {
        return firstPhrase.getPhrase().getTokenList().stream().map(Token::getRawText)
                .map(String::toLowerCase).collect(Collectors.toSet());
    }

    private void penalizeOverlappingPhrase(ScoredPhrase firstPhrase, ScoredPhrase secondPhrase,
                                           Set<Phrase> penalizedPhrases, int overlappingTokenCount) {
        ScoredPhrase penalizedPhrase = getWorsePhrase(firstPhrase, secondPhrase);
        penalizedPhrase.setScore(penalizedPhrase.getScore() - overlappingTokenCount * OVERLAP_TOKEN_PENALTY);
        penalizedPhrases.add(penalizedPhrase.getPhrase());
    }

    /**
     * Each phrase earns one point for a strictly higher score plus its phrasePoints; the one with
     * fewer points is worse, and on a tie the second phrase is the one penalized.
     */
    private ScoredPhrase getWorsePhrase(ScoredPhrase firstPhrase, ScoredPhrase secondPhrase) {
        int firstPhrasePoints = 0;
        if (firstPhrase.getScore() > secondPhrase.getScore()) {
            firstPhrasePoints++;
        }
        int secondPhrasePoints = 0;
        if (secondPhrase.getScore() > firstPhrase.getScore()) {
            secondPhrasePoints++;
        }
        firstPhrasePoints += phrasePoints(firstPhrase.getPhrase());
        secondPhrasePoints += phrasePoints(secondPhrase.getPhrase());
        return firstPhrasePoints >= secondPhrasePoints ? secondPhrase : firstPhrase;
    }

    /**
     * Scores the phrase's form: +1 when all tokens have 3 or more characters and there are one or
     * two of them, -1 when any token is shorter, -1 for three or more long tokens, +2 for type
     * "ne". A one-token "ne" phrase such as "Warsaw" gets 3, "of Warsaw" of another type gets -1,
     * and an empty token list gets 0.
     */
    private int phrasePoints(Phrase phrase) {
        int points = 0;
        int longTokenCount = 0;
        int shortTokenCount = 0;
        for (Token token : phrase.getTokenList()) {
            if (token.getRawText().length() >= MIN_LONG_TOKEN_LENGTH) {
                longTokenCount++;
            } else {
                shortTokenCount++;
            }
        }
        if (shortTokenCount == 0) {
            if (longTokenCount == 1 || longTokenCount == 2) {
                points++;
            }
        } else {
            points--;
        }
        if (longTokenCount >= 3) {
            points--;
        }
        if (phrase.getType().equals("ne")) {
            points += 2;
        }
        return points;
    }
}
