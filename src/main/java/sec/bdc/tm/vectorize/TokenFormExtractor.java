/*
 * Maps a token to the string under which it is counted.
 */
package sec.bdc.tm.vectorize;

import sec.bdc.nlp.ds.Token;

public interface TokenFormExtractor {
    public String getForm(Token token);
}
