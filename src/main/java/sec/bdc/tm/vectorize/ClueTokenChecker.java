/*
 * Decides whether one token should be kept as a clue token.
 */
package sec.bdc.tm.vectorize;

import sec.bdc.nlp.ds.Token;

public interface ClueTokenChecker {
    public boolean isClueToken(Token token);
}
