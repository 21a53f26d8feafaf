/*
 * Collects, in order, each token the supplied checker accepts, walking sentences, then each
 * sentence's words, then each word's tokens.
 */
package sec.bdc.tm.vectorize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;

public class ClueTokenExtractor {
    private final ClueTokenChecker clueTokenChecker;

    public ClueTokenExtractor(ClueTokenChecker clueTokenChecker) {
        this.clueTokenChecker = clueTokenChecker;
    }

    /**
     * Concatenates the per-sentence results so the sentence order is kept; an empty sentence list
     * yields an empty list.
     */
    public List<Token> getClueTokenList(List<Sentence> sentenceList) {
        List<Token> clueTokenList = new ArrayList<>();
        for (Sentence sent : sentenceList) {
            clueTokenList.addAll(getClueTokenList(sent));
        }
        return clueTokenList;
    }

    public List<Token> getClueTokenList(Sentence sentence) {
        List<Token> clueTokenList = new LinkedList<>();
        for (Word word : sentence.getWordList()) {
            for (Token token : word.getTokenList()) {
                if (clueTokenChecker.isClueToken(token)) {
                    clueTokenList.add(token);
                }
            }
        }
        // Copied into an ArrayList so callers get an indexed list rather than the LinkedList used
        // while filtering.
        return new ArrayList<>(clueTokenList);
    }
}
