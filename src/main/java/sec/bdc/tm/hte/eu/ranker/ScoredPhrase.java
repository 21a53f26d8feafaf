/*
 * Pairs a Phrase with a mutable score. compareByHashtag orders phrases by their token texts,
 * ignoring case, and serves as the equality used to merge duplicates.
 */
package sec.bdc.tm.hte.eu.ranker;

import java.util.Iterator;

import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Token;

/**
 * Phrase object and score
 */
public class ScoredPhrase {
    private final Phrase phrase;
    private float score;

    public ScoredPhrase(Phrase phrase, float score) {
        this.phrase = phrase;
        this.score = score;
    }

    public Phrase getPhrase() {
        return phrase;
    }

    public float getScore() {
        return score;
    }

    /**
     * Compares token by token and normalizes the first difference to -1 or 1. When one token list
     * is a prefix of the other, the shorter one sorts first, so "new york" precedes "new york
     * city".
     */
    public static int compareByHashtag(ScoredPhrase lhs, ScoredPhrase rhs) {
        Iterator<Token> left = lhs.phrase.getTokenList().iterator();
        Iterator<Token> right = rhs.phrase.getTokenList().iterator();

        while (left.hasNext() && right.hasNext()) {
            String leftText = left.next().getRawText().toLowerCase();
            String rightText = right.next().getRawText().toLowerCase();
            int res = leftText.compareTo(rightText);
            if (res != 0) {
                return Integer.compare(res, 0);
            }
        }

        return left.hasNext() ? 1 : right.hasNext() ? -1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        for (Token w : this.getPhrase().getTokenList()) {
            stringBuilder.append(w.getRawText()).append(" ");
        }

        // Each token is followed by a space, giving for example "new york ; score = 0.500000" in
        // the default locale's number format.
        stringBuilder.append(String.format("; score = %f", this.getScore()));
        return stringBuilder.toString();
    }


    public void setScore(float score) {
        this.score = score;
    }
}
