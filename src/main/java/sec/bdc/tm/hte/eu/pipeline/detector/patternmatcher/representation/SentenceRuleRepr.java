/*
 * Encodes a token list as one rule string of "text:POS" items joined by underscores, so patterns
 * can be matched against the whole sentence, and maps character spans of such a match back to
 * tokens. The constructor builds the per-token strings first, because building the sentence string
 * and its start-offset index looks each of them up.
 */
package sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher.representation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.ds.Token;

public class SentenceRuleRepr {

    private static final Logger log = LoggerFactory.getLogger(SentenceRuleRepr.class);

    /**
     * Underscore and colon separate items and their parts in the rule string, so they are replaced
     * by a dot in token text: "a_b" becomes "a.b".
     */
    private static final Pattern FORBIDDEN_CHARACTERS_REGEX = Pattern.compile("[_:]");

    private final TreeMap<Integer, Token> offsetMap = new TreeMap<>();
    private final Map<Token, String> token2ruleRepresentation;
    private final String sentenceRuleRepresentation;

    public SentenceRuleRepr(List<Token> tokenList) {
        token2ruleRepresentation = createToken2ruleRepresentation(tokenList);
        sentenceRuleRepresentation = convertSentToRuleString(tokenList);
    }

    private String removeForbidden(String input) {
        return FORBIDDEN_CHARACTERS_REGEX.matcher(input).replaceAll(".");
    }

    private String tokenWithPos(Token token) {
        return String.join(":", removeForbidden(token.getRawText()), token.getPosTag());
    }

    private Map<Token, String> createToken2ruleRepresentation(List<Token> tokenList) {
        // Collectors.toMap throws IllegalStateException if two tokens in the list are equal.
        return tokenList.stream().collect(Collectors.toMap(Function.identity(), this::tokenWithPos));
    }

    private String convertSentToRuleString(List<Token> tokenList) {
        int offsets = 0;
        ArrayList<String> tokensForRules = new ArrayList<>();
        for (final Token token : tokenList) {
            String regexValue = getTokenRuleRepresentation(token);
            offsetMap.put(offsets, token);
            // The extra 1 skips the underscore separator: "The:DET" at offset 0 puts the next
            // token at offset 8.
            offsets += regexValue.length() + 1;
            tokensForRules.add(regexValue);
        }
        return String.join("_", tokensForRules);
    }

    public List<Token> getMatchedTokens(int start, int end) {
        // The span covers tokens from the first one starting at or after start through the last
        // one starting at or before end; with "The:DET_cat:NOUN", span 0 to 16 gives ceiling 0 and
        // floor 8, so both tokens are taken.
        int ceiling = offsetMap.ceilingKey(start);
        int floor = offsetMap.floorKey(end);
        List<Token> list;
        if (ceiling >= floor + 1) {
            log.info("Offsets didn't match - entry ignored");
            list = new ArrayList<>();
        } else {
            list = new LinkedList<>(offsetMap.subMap(ceiling, floor + 1).values());
            int lastTokenEndOffset = floor + getTokenRuleRepresentation(((LinkedList<Token>) list).getLast()).length();
            // The last token is kept only when the span ends exactly where its string ends; span 2
            // to 12 gives ceiling and floor 8, "cat:NOUN" ends at 16, so it is dropped and the
            // list is empty.
            if (end == lastTokenEndOffset) {
                if (ceiling != start) {
                    log.info("Offsets didn't match - first entry ignored");
                }
            } else {
                ((LinkedList<Token>) list).removeLast();
                log.info("Offsets didn't match - last entry ignored");
                if (ceiling != start) {
                    log.info("Offsets didn't match - first entry ignored");
                }
            }
        }
        return list;
    }

    private String getTokenRuleRepresentation(Token token) {
        return token2ruleRepresentation.get(token);
    }

    public String getSentenceRuleRepresentation() {
        return sentenceRuleRepresentation;
    }
}
