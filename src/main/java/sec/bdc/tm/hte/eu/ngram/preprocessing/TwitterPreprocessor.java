/*
 * Extends the general cleanup with steps for tweets. After the inherited processing, it deletes
 * retweet-pattern matches, cuts the text at a trailing cut-off word and applies Twitter
 * substitutions. In breaking mode, the inherited spans are further split at hashtag sequences,
 * with each hashtag kept as its own span, and at span-split matches. Each resulting span then gets
 * the same Twitter cleanup.
 */
package sec.bdc.tm.hte.eu.ngram.preprocessing;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Matcher;

import sec.bdc.tm.hte.eu.ngram.preprocessing.constants.TwitterConstants;

public class TwitterPreprocessor extends GeneralPreprocessor {

    @Override
    public String preprocess(String text) {
        String preprocessed = text;

        return preprocessNonBreakingTwitter(super.preprocess(preprocessed));
    }

    private static String preprocessNonBreakingTwitter(String text) {
        String preprocessed = text;

        preprocessed = removeCutWords(removePattern(preprocessed, TwitterConstants.RETWEET_PATTERN));
        return replaceStrings(preprocessed, TwitterConstants.TWITTER_SUBSTITUTIONS);
    }

    private static String removeCutWords(String text) {
        String preprocessed = text;

        Matcher matcher = TwitterConstants.CUT_WORD_PATTERN.matcher(preprocessed);
        // Drop a cut-off word, if one is found
        if (matcher.find()) {
            // Only the first match counts: the text is cut at the end of group 1, everything after
            // it is dropped, and the rest is trimmed.
            int lastSpaceIndex = matcher.end(1);
            preprocessed = preprocessed.substring(0, lastSpaceIndex).trim();
        }
        return preprocessed.trim();
    }

    @Override
    public List<String> preprocessBreaking(String text) {
        List<String> spans = super.preprocessBreaking(text);

        // Hashtag splitting runs before span-split splitting, and the Twitter cleanup runs last,
        // once per resulting span, so removeCutWords acts on the end of each span.
        spans = flatMap(TwitterPreprocessor::splitOnHashtagSequences, spans);
        spans = flatMap(TwitterPreprocessor::splitOnSpanSplitCharacters, spans);

        return map(TwitterPreprocessor::preprocessNonBreakingTwitter, spans);
    }

    private static List<String> splitOnSpanSplitCharacters(String span) {
        List<String> result = Lists.newArrayList();

        Matcher matcher = TwitterConstants.SPAN_SPLIT_PATTERN.matcher(span);
        // Works like removePatternBreaking in the parent but on a single span: matches are dropped
        // and blank pieces skipped.
        while (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            matcher.appendReplacement(sb, "");
            addIfNonempty(result, sb);
        }

        StringBuffer sb = new StringBuffer();
        matcher.appendTail(sb);
        addIfNonempty(result, sb);

        return result;
    }

    /**
     * Splits the span at hashtag sequences.
     * The text around a sequence and each hashtag of the sequence become separate spans.
     */
    private static List<String> splitOnHashtagSequences(String span) {
        List<String> result = Lists.newArrayList();

        Matcher matcher = TwitterConstants.HASHTAG_SEQUENCE_PATTERN.matcher(span);
        while (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            matcher.appendReplacement(sb, "");
            addIfNonempty(result, sb);

            // Splits the matched sequence on whitespace and skips blank pieces. Example: if "#a
            // #b" matches in "nice day #a #b fun", the spans are "nice day", "#a", "#b" and "fun",
            // in that order.
            for (String hashtag : matcher.group(0).split("(?:\\s|\\A)")) {
                String trim = hashtag.trim();
                if (!trim.isEmpty()) {
                    result.add(trim);
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        matcher.appendTail(sb);
        addIfNonempty(result, sb);

        return result;
    }
}
