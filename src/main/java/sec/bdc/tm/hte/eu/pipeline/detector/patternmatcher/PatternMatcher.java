package sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.AbstractPositionedRawTextHolder;
import sec.bdc.nlp.ds.AbstractRawTextHolder;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher.representation.SentenceRuleRepr;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * This class provides the re-usable implementation for pattern matching on
 * sentences. It encapsulates the whole logic of matching, no matter if
 * terms were previously identified as NamedEntities, it just finds all POS-tag sequences.
 *
 */
public class PatternMatcher {

    /**
     * The language is formatted into these names, and both the classpath and ResourceObject
     * lookups use them. For example, a language printing as "en" reads "en-rules.txt" and
     * "en-excluded-rules.txt".
     */
    private static final String EXCLUDED_RULES_RESOURCE_PATH_TEMPLATE = "%s-excluded-rules.txt";
    private static final String PHRASE_NAME = "phrase";
    private static final String RULES_RESOURCE_PATH_TEMPLATE = "%s-rules.txt";
    private final List<Pattern> compiledPatterns;
    private final List<Pattern> excludedPatterns;

    /**
     *
     * Builds a PatternMatcher instance for the defined language using the rules
     * coming from the language specific rules and excluded-rules classpath
     * resource files.
     *
     * @param language Language for the given rules
     * @throws IOException if a rules file cannot be found or read
     */
    public PatternMatcher(Language language) throws IOException {
        // Both files must exist. A missing excluded-rules file fails construction just like a
        // missing rules file.
        this(PatternLoader.loadRulesFromResources(
                String.format(RULES_RESOURCE_PATH_TEMPLATE, language)),
                PatternLoader.loadRulesFromResources(
                        String.format(EXCLUDED_RULES_RESOURCE_PATH_TEMPLATE, language)));
    }

    /**
     * Initializes a PatternMatcher instance for a given pattern
     *
     * @param rulesAsString List of rules defined as Strings
     */
    public PatternMatcher(List<String> rulesAsString) {
        // With no exclude rules, excludePhrases removes nothing and exclude always returns true.
        this(rulesAsString, Collections.emptyList());
    }

    /**
     * Intializes a PatternMatcher instance for defined rules and exclude-rules
     * (both lists are matched case-insensitively).
     *
     * @param rulesAsString List of rules defined as Strings
     * @param excludedRulesAsString List of exclude-rules defined as Strings
     */
    public PatternMatcher(List<String> rulesAsString, List<String> excludedRulesAsString) {
        this.compiledPatterns = PatternLoader.compileRules(rulesAsString, PHRASE_NAME);
        // Exclude rules get the same group and whole-word wrapping. Because they are applied with
        // matches(), a rule must cover a phrase's entire raw text, case-insensitively.
        this.excludedPatterns = PatternLoader.compileRules(excludedRulesAsString, PHRASE_NAME);
    }

    /**
     * Builds a PatternMatcher instance for the defined language using the rules
     * coming from the ResourceObject.
     *
     * @param resources ResourceObject for the given rules
     * @throws IOException if the rules file cannot be read
     */
    public PatternMatcher(ResourceObject resources) throws IOException {
        this(PatternLoader.loadRulesFromResources(
                String.format(RULES_RESOURCE_PATH_TEMPLATE, resources.getLanguage()), resources),
                PatternLoader.loadRulesFromResources(
                        String.format(EXCLUDED_RULES_RESOURCE_PATH_TEMPLATE, resources.getLanguage()),
                        resources));
    }

    /**
     *
     * @return the compiled rules
     */
    public List<Pattern> getCompiledPatterns() {
        // Returns the internal list itself, so changes by the caller alter the rules this matcher
        // applies.
        return compiledPatterns;
    }

    /**
     *
     * @return the compiled exclude rules
     */
    public List<Pattern> getExcludedPatterns() {
        return excludedPatterns;
    }

    /**
     * This function matches the pattern(s) on the list of tokens (as String)
     * and adds the resulting groups as Phrases to the sentence.
     *
     * @param sentence Sentence object to be processed
     */
    public void addPhrases(Sentence sentence) {
        // Offsets of the "phrase" group in this string are mapped back to tokens through the same
        // representation instance. The "_" consumed by "(_|^)" lies outside the group.
        SentenceRuleRepr ruleRepr = new SentenceRuleRepr(sentence.toTokenList().getTokenList());
        String sentenceAsString = ruleRepr.getSentenceRuleRepresentation();

        // For each one of the defined potential terms, apply it to the sentence 
        for (Pattern pattern : this.compiledPatterns) {

            Matcher matcher = pattern.matcher(sentenceAsString);
            // find() resumes after each match, so one rule never reports overlapping spans. Every
            // rule scans independently, though, so several rules matching the same tokens add
            // several phrases.
            while (matcher.find()) {
                List<Token> matchedTokens = ruleRepr.getMatchedTokens(matcher.start(PHRASE_NAME), matcher.end(PHRASE_NAME));
                if (!matchedTokens.isEmpty()) {
                    String rawText
                            = String.join(" ", matchedTokens.stream()
                                    .map(AbstractRawTextHolder::getRawText)
                                    .collect(Collectors.toList()));

                    int phrasePosition = matchedTokens.stream()
                            .map(AbstractPositionedRawTextHolder::getPosition)
                            .findFirst()
                            .orElse(0);
                    // The type is the full compiled regex, not the rule line as written in the
                    // file.
                    sentence.addPhrase(new Phrase(phrasePosition, rawText, matchedTokens, pattern.pattern()));
                }
            }
        }
    }

    /**
     * This function matches the exclusion pattern(s) on the list of phrases for the given sentence
     * If any of the phrases are matched, they are to be removed
     *
     * @param sentence Sentence object to be processed
     */
    public void excludePhrases(Sentence sentence) {

        // Removals are collected and applied after the loop, because removing inside the for-each
        // over the phrase list would fail with ConcurrentModificationException.
        List<Phrase> toRemove = new ArrayList<>();
        if (sentence.getPhraseList() != null) {
            for (Phrase phrase : sentence.getPhraseList()) {
                for (Pattern pattern: this.excludedPatterns) {
                    Matcher matcher = pattern.matcher(phrase.getRawText());
                    if (matcher.matches()) {
                        toRemove.add(phrase);
                        // One matching exclude rule is enough. Stopping here also keeps a phrase
                        // from being queued twice.
                        break;
                    }
                }
            }

            sentence.getPhraseList().removeAll(toRemove);
        }
    }

    /**
     * Returns true if no exclude pattern can be found matching the input phrase 
     * @param phraseText the phrase text to check against the exclude patterns
     * @return boolean variable that is true if the phrase should be included in the index, false otherwise.
     * 
     */
    public boolean exclude(final String phraseText) {
        // Unlike excludePhrases, this only reports: true means keep. The whole text must match a
        // rule to count as excluded.
        for (Pattern pattern: this.excludedPatterns) {
            final Matcher matcher = pattern.matcher(phraseText);
            if (matcher.matches()) {
                return false;
            }
        }
        
        return true;
    }
}
