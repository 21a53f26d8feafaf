/*
 * Accepts a token only when its raw text is long enough and its part-of-speech tag is in an
 * allowed set.
 */
package sec.bdc.tm.vectorize;

import java.util.Set;

import sec.bdc.nlp.ds.Token;

public class DefaultClueTokenChecker implements ClueTokenChecker {
    private final Set<String> allowedPosTags;
    private final int minAllowedLength;

    public DefaultClueTokenChecker(Set<String> allowedPosTags, int minAllowedLength) {
        this.allowedPosTags = allowedPosTags;
        this.minAllowedLength = minAllowedLength;
    }

    @Override
    public final boolean isClueToken(Token token) {
        // Length is tested first, so short tokens skip the tag lookup.
        return
            token.getRawText().length() >= minAllowedLength &&
            allowedPosTags.contains(token.getPosTag());
    }
}
