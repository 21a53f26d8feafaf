/*
 * Assigns each word a predicted part-of-speech tag in two passes over the list. The first pass
 * takes the POS of the word's first morphological interpretation, or "unk" if it has none. The
 * second pass copies that prediction onto the word's tokens and then lets fixPredictedPosTag
 * override it. That method checks the raw text in a fixed order: capitalized dot-terminated text,
 * the per-language token map, emoticons, floats, special signs, the shared static pattern rules
 * and finally punctuation. The first check that returns decides the tag.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.postagging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.Interpretation;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.InterpretedWord;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatterns;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatternsMatcher;

/**
 * Tries to predict the part of speech tag of word unit
 */
public class PosTaggerImpl implements PosTagger {

    private static final Logger LOG = LoggerFactory.getLogger(PosTagger.class);
    /**
     * Ordered and shared by all instances. Only the first rule whose pattern matches the whole raw
     * text applies, so the final "&.*" rule catches only "&"-prefixed texts that no earlier rule,
     * such as the HTML encoding one, has taken.
     */
    private static final List<Pair<Pattern, String>> patternToTagRules = new ArrayList<>();
    private final Map<String, String> tokenPosTagMap;

    static {
        patternToTagRules.add(Pair.of(SpecialPatterns.DECIMAL_NUMBER_PATTERN, "num"));
        patternToTagRules.add(Pair.of(SpecialPatterns.EMAIL_NOSPLIT_PATTERN, "spec:email"));
        patternToTagRules.add(Pair.of(SpecialPatterns.URL_NOSPLIT_PATTERN, "spec:url"));
        patternToTagRules.add(Pair.of(SpecialPatterns.URL_NOSPLIT_PATTERN_WITH_DOTS, "spec:url"));
        patternToTagRules.add(Pair.of(SpecialPatterns.HASHTAG_NOSPLIT_PATTERN, "spec:hashtag"));
        patternToTagRules.add(Pair.of(SpecialPatterns.MENTION_NOSPLIT_PATTERN, "spec:user"));
        patternToTagRules.add(Pair.of(SpecialPatterns.PRICE_SPLIT_PATTERN, "num:curr"));
        patternToTagRules.add(Pair.of(SpecialPatterns.GRADES_SPLIT_PATTERN, "num:unit"));
        patternToTagRules.add(Pair.of(SpecialPatterns.DISPLAY_SIZE_SPLIT_PATTERN, "num:unit"));
        patternToTagRules.add(Pair.of(SpecialPatterns.VERSION_NUMBER_NOSPLIT_PATTERN, "num"));
        patternToTagRules.add(Pair.of(SpecialPatterns.HTML_ENCODING_NOSPLIT_PATTERN, "xxx"));
        patternToTagRules.add(Pair.of(SpecialPatterns.DOT_TERMINATED_ABBREVIATIONS_PATTERN, "abbr"));
        patternToTagRules.add(Pair.of(SpecialPatterns.NUMBER_WITH_PUNCT_PATTERN, "num"));
        // HTML entity leftovers
        patternToTagRules.add(Pair.of(Pattern.compile("&.*"),"xxx"));
    }

    /**
     * Provide a map of <token/pos> pairs to allow this component to provide initial classification
     *
     * @param tokenPosTagMap {@link Map<String, String>} a map of <token/pos> pairs
     */
    public PosTaggerImpl(Map<String, String> tokenPosTagMap) {

        // Copies the map so that later changes to the caller's map do not reach this tagger; null
        // becomes an empty map.
        this.tokenPosTagMap = new HashMap<>(tokenPosTagMap != null ? tokenPosTagMap : Collections.emptyMap());

        if (tokenPosTagMap == null) {
            LOG.warn("WARNING: tokenPosTagMap in POS tagger is null");
        }
    }

    @Override
    public void doTagging(List<InterpretedWord> interpretedWords) {

        for (int i = 0; i < interpretedWords.size(); i++) {
            List<Interpretation> wordInterpretations = interpretedWords.get(i).getInterpretations();
            // Only the first interpretation counts; a word without any interpretation gets "unk".
            String s = !wordInterpretations.isEmpty() ? wordInterpretations.get(0).getPos() : "unk";
            interpretedWords.get(i).setPredictedPosTag(s);
        }

        for (InterpretedWord interpretedWord : interpretedWords) {
            // Tokens take the current prediction here. Fix branches that only set the predicted
            // tag, such as the token-map and punctuation branches, leave the tokens with this
            // earlier tag.
            interpretedWord.updateTokenByPredictedPosTag();
            fixPredictedPosTag(interpretedWord);
        }
    }

    /**
     * Corrects the predicted tag: first capitalized dot-terminated names, then known tokens,
     * then special patterns and rules
     *
     * @param interpretedWord {@link InterpretedWord} to be tagged
     */
    private void fixPredictedPosTag(InterpretedWord interpretedWord) {

        String tokenText = interpretedWord.getWord().getRawText();

        // Requires non-empty raw text, since codePointAt(0) throws on an empty string. For
        // example, "Dr." or "Paris." becomes "subst", and only the first token gets the "prn"
        // morpho tag.
        if (tokenText.endsWith(".") && Character.isUpperCase(tokenText.codePointAt(0))) {
            interpretedWord.setPredictedPosTag("subst");
            interpretedWord.getWord().getToken(0).setMpTags("prn");
            return;
        }

        // check the token against the known token/POS mappings
        if (tokenPosTagMap.containsKey(tokenText)) {
            // Exact, case-sensitive lookup; for example, Italian "quella" becomes "pron".
            interpretedWord.setPredictedPosTag(tokenPosTagMap.get(tokenText));
            return;
        }

        SpecialPatternsMatcher specialPatternsMatcher = new SpecialPatternsMatcher(tokenText);

        if (specialPatternsMatcher.isEmoticon()) {
            interpretedWord.setPredictedPosTag("spec");
            // Unlike the pattern rules, this changes only the first token.
            interpretedWord.getWord().getToken(0).setPosTag("spec");
            interpretedWord.getWord().getToken(0).setMpTags("emoticon");
            return;
        }

        if (specialPatternsMatcher.isParsableFloatValue()) {
            interpretedWord.setPredictedPosTag("num");
            interpretedWord.updateTokenByPredictedPosTag();
            return;
        }

        // There is no return here. A later pattern rule can still replace "interp", and if none
        // matches, the tag stays "interp".
        if (specialPatternsMatcher.isWordContainsOnlySpecialUTF8Signs()) {
            interpretedWord.setPredictedPosTag("interp");
            interpretedWord.updateTokenByPredictedPosTag();
        }

        for (Pair<Pattern, String> patternToTagRule : patternToTagRules) {
            if (patternToTagRule.getLeft().matcher(tokenText).matches()) {
                String newTags = patternToTagRule.getRight();
                // The rule's tag string, for example "num:curr", is turned into an Interpretation
                // so that its POS and morpho tags can be applied separately to every token of the
                // word.
                Interpretation fixedInterpretations = new Interpretation(newTags);
                interpretedWord.setPredictedPosTag(fixedInterpretations.getPos());
                for (Token token : interpretedWord.getWord().getTokenList()) {
                    token.setPosTag(fixedInterpretations.getPos());
                    token.setMpTags(fixedInterpretations.getMorphoTags());
                }
                return;
            }
        }

        // Reached only when no earlier check returned; this sets the predicted tag alone.
        if(specialPatternsMatcher.isPunct()){
            interpretedWord.setPredictedPosTag("interp");
        }

    }
}
