/*
 * Cleans raw text for phrase extraction in two modes. Both start with preprocessNonBreaking, which
 * does HTML unescaping, Unicode normalization, punctuation collapsing, whitespace replacement and
 * literal substitutions. preprocess then deletes URL, email and non-word pattern matches within
 * one string. preprocessBreaking instead splits at breaking-whitespace, URL and email matches,
 * dropping them and any blank pieces, and only deletes non-word matches inside each span. The
 * package-private helpers map, flatMap, replaceStrings, removePattern and addIfNonempty are shared
 * with subclasses such as TwitterPreprocessor.
 */
package sec.bdc.tm.hte.eu.ngram.preprocessing;

import com.google.common.collect.Lists;

import java.text.Normalizer;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import sec.bdc.tm.hte.eu.ngram.preprocessing.constants.GeneralConstants;
import sec.bdc.tm.hte.eu.ngram.preprocessing.constants.StringSubstitution;

public class GeneralPreprocessor implements SourcePreprocessor {

    @Override
    public String preprocess(String text) {
        String preprocessed = text;

        preprocessed = preprocessNonBreaking(preprocessed);

        preprocessed = removePattern(preprocessed, GeneralConstants.URL_PATTERN);
        preprocessed = removePattern(preprocessed, GeneralConstants.EMAIL_PATTERN);
        // Each removal also trims the result, through replacePattern.
        return removePattern(preprocessed, GeneralConstants.NON_WORD_PATTERN);
    }

    @Override
    public List<String> preprocessBreaking(String text) {
        String preprocessed = text;

        preprocessed = preprocessNonBreaking(preprocessed);

        // Starts as a single span; each breaking pass may split every span into several.
        List<String> spans = Lists.newArrayList(preprocessed);
        spans = removePatternBreaking(spans, GeneralConstants.BREAKING_WHITESPACE_PATTERN);
        spans = removePatternBreaking(spans, GeneralConstants.URL_PATTERN);
        spans = removePatternBreaking(spans, GeneralConstants.EMAIL_PATTERN);
        // Non-word matches are deleted inside each span without splitting it, and a span left
        // empty stays in the list.
        return removePattern(spans, GeneralConstants.NON_WORD_PATTERN);
    }

    private static String preprocessNonBreaking(String text) {
        String preprocessed = text;

        // HTML entities are unescaped before Unicode normalization, so characters produced by
        // unescaping are normalized too.
        preprocessed = normalizePunctuation(normalize(parseHtmlEncoding(preprocessed)));
        preprocessed = replacePattern(preprocessed, GeneralConstants.NON_BREAKING_WHITESPACE_PATTERN, " ");
        return replaceStrings(preprocessed, GeneralConstants.SUBSTITUTIONS);
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text, GeneralConstants.NORMALIZATION_FORM);
    }

    private static String parseHtmlEncoding(String text) {
        return StringEscapeUtils.unescapeHtml4(text);
    }

    private static String normalizePunctuation(String text) {
        String preprocessed = text;

        // Rule order matters: ellipses become dots before dot runs collapse, and repeated marks
        // shrink before mixed runs become ?!. Example: "What!!??" becomes "What!??", then
        // "What!?", then "What?!".
        return preprocessed.replaceAll("…+", "...") // Unicode ellipsis to three dots
                .replaceAll("\\.\\.+", "...") // Two or more dots to three dots
                .replaceAll("!!+", "!") // Multiple exclamation marks to one
                .replaceAll("\\?\\?+", "?") // Multiple question marks to one
                .replaceAll("[!?]*!\\?[!?]*", "?!") // Question and exclamation marks to ?!
                .replaceAll("[!?]*\\?![!?]*", "?!"); // Question and exclamation marks to ?!
    }

    static String replaceStrings(String text, List<StringSubstitution> substitutions) {
        String preprocessed = text;

        for (StringSubstitution substitution : substitutions) {
            for (String c : substitution.getFrom()) {
                // Each source string is matched literally, but the target goes through replaceAll,
                // so "$" and "\" in it act as group references and escapes. Substitutions run in
                // list order, and each sees the results of earlier ones.
                preprocessed = preprocessed.replaceAll(Pattern.quote(c), substitution.getTo());
            }
        }
        return preprocessed;
    }

    private static String replacePattern(String text, Pattern pattern, String replacement) {
        String preprocessed = text;

        Matcher matcher = pattern.matcher(preprocessed);
        // Because of this trim, every replacement or removal also strips leading and trailing
        // whitespace.
        return matcher.replaceAll(replacement).trim();
    }

    static String removePattern(String text, Pattern pattern) {
        return replacePattern(text, pattern, "");
    }

    private static List<String> removePattern(List<String> text, Pattern pattern) {
        return text.stream().map(t -> removePattern(t, pattern)).collect(Collectors.toList());
    }

    /**
     * Each match ends the current span and is dropped: appendReplacement with an empty replacement
     * writes only the text since the previous match into a fresh buffer. Example: "foo M bar",
     * where M matches, gives "foo" and "bar".
     */
    private static List<String> removePatternBreaking(List<String> texts, Pattern pattern) {
        List<String> result = Lists.newArrayList();
        for (String text : texts) {
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                StringBuffer sb = new StringBuffer();
                matcher.appendReplacement(sb, "");
                addIfNonempty(result, sb);
            }
            StringBuffer sb = new StringBuffer();
            // Adds the text after the last match, or the whole text when nothing matched.
            matcher.appendTail(sb);
            addIfNonempty(result, sb);
        }

        return result;
    }

    static void addIfNonempty(List<String> result, StringBuffer sb) {
        // Blank spans, such as those between adjacent matches, are discarded; kept spans are
        // trimmed.
        String span = sb.toString().trim();
        if (!span.isEmpty()) {
            result.add(span);
        }
    }

    List<String> map(Function<String, String> function, List<String> spans) {
        return spans.stream().map(function).collect(Collectors.toList());
    }

    List<String> flatMap(Function<String, List<String>> function, List<String> spans) {
        return spans.stream().flatMap(function.andThen(Collection::stream)).collect(Collectors.toList());
    }
}
