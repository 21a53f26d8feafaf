/*
 * Splits hashtags at case and digit boundaries using a single zero-width regex.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 *
 * Simple Hashtag splitter with regexes
 *
 */
public class RegexTagSplitter extends TagSplitterAbstract {
    private final Pattern camelCasePattern;

    public RegexTagSplitter() {
        // Cuts after a lowercase letter or '#' before an uppercase letter or digit, after a digit
        // before an uppercase letter, and after '#' before a lowercase letter: "#abc2Go" becomes
        // "#", "abc", "2", "Go".
        camelCasePattern = Pattern.compile("((?<=[a-z]|#)(?=[A-Z]|[0-9]))|((?<=[0-9])(?=[A-Z]))|((?<=#)(?=[a-z]))");
    }

    @Override
    public List<String> split(String tag) {
        return Arrays.asList(camelCasePattern.split(tag));
    }
}
