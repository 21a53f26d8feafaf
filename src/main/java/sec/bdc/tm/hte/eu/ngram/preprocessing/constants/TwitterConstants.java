/*
 * Holds regexes and a substitution rule for tweet text: hashtags, retweet prefixes, a word cut off
 * by an ellipsis at the end, and span boundaries, plus a rule that turns "<3" into a heart
 * character.
 */
package sec.bdc.tm.hte.eu.ngram.preprocessing.constants;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Pattern;

/**
 *************************************************************************
 *
 * TwitterConstants gathers constants used in pipeline running on Twitter data.
 *
 * ***********************************************************************
 */
public class TwitterConstants {

  public static final String HASHTAG_REGEX= "(?:\\s|\\A)#[0-9\\p{L}_]+";
  public static final String WHITESPACE_OR_START_REGEX= "(?:\\s|\\A)";

  public static final List<StringSubstitution> TWITTER_SUBSTITUTIONS =
      ImmutableList.copyOf(Lists.newArrayList(
          new StringSubstitution(Lists.newArrayList("<3"), "\u2764")));

  /**
   * Matches only the final word, when it ends in an ellipsis character or in two or three dots,
   * e.g. " foo..." at the end.
   */
  public static final Pattern CUT_WORD_PATTERN = Pattern.compile("(\\s|^)\\S+(\u2026|\\.\\.\\.|\\.\\.)$");
  public static final Pattern RETWEET_PATTERN =
      Pattern.compile("(\\s|^)RT ?@[\\w_-]+( ?:)?", Pattern.CASE_INSENSITIVE);
  /**
   * Needs two or more hashtags in a row, each led by whitespace or the start; "#a, #b #c" matches
   * whole.
   */
  public static final Pattern HASHTAG_SEQUENCE_PATTERN =
      Pattern.compile("((?:\\s|\\A)#[0-9\\p{L}_]+,?){2,}");
  /**
   * A break needs a space after the punctuation, so "3.5" is not split.
   */
  public static final Pattern SPAN_SPLIT_PATTERN = Pattern.compile("[:;!\\.] ");


  private TwitterConstants() {
  }

}
