/*
 * Decides whether a single token may stand as a candidate key phrase.
 */
package sec.bdc.tm.kpe;

import sec.bdc.nlp.ds.Token;

public interface CandidatePhraseChecker {
    public boolean isPossible(Token token);
}
