/*
 * Holds shared text-cleanup constants: a Unicode letter class, the NFC normalization form, regexes
 * for whitespace runs, non-word characters, URLs and e-mail addresses, and an immutable list of
 * substitution rules. Each rule maps a group of typographic variants onto one plain ASCII
 * character. Every value is a public static final field, so callers read it directly and the
 * private constructor keeps the class from being instantiated.
 */
package sec.bdc.tm.hte.eu.ngram.preprocessing.constants;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

/**
 * **********************************************************************
 * <p>
 * GeneralConstants gathers general constants used in preprocessing pipeline.
 * <p>
 * ***********************************************************************
 */
public class GeneralConstants {

  public static final String LETTER = "\\p{L}";
  public static final Normalizer.Form NORMALIZATION_FORM = Normalizer.Form.NFC;
  /**
   * Matches runs of non-breaking spaces, spaces and tabs but never a newline, so a match cannot
   * span a line break.
   */
  public static final Pattern NON_BREAKING_WHITESPACE_PATTERN = Pattern.compile("[\u00A0 \t]+");
  /**
   * Since \s also covers newlines, a whole blank-line block such as " \n \n " in "a \n \n b" is
   * one match.
   */
  public static final Pattern BREAKING_WHITESPACE_PATTERN = Pattern.compile("\\s*\n\\s*");

  /**
   * Because \p{ASCII} is inside the negated class, this matches only non-ASCII characters that are
   * neither letters nor whitespace, such as "€", and never "$" or "#".
   */
  public static final Pattern NON_WORD_PATTERN =
      Pattern.compile("[^\\p{L}0-9\\s\\p{ASCII}]", Pattern.CASE_INSENSITIVE);
  /**
   * A match needs one of the listed schemes, a colon and one or more "//" or backslash groups,
   * then the character class extends it over the rest of the address.
   */
  public static final Pattern URL_PATTERN = Pattern.compile(
      "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$~_?\\+-=\\\\\\.&]*)",
      Pattern.CASE_INSENSITIVE);
  public static final Pattern EMAIL_PATTERN = Pattern.compile(
      "[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})",
      Pattern.CASE_INSENSITIVE);
  /**
   * The targets group the variants: apostrophe-like marks become "'", double-quote marks become
   * '"', dash variants become "-", and bracket variants including "{" and "[" become "(" or ")".
   */
  public static final List<StringSubstitution> SUBSTITUTIONS =
      ImmutableList.copyOf(Lists.newArrayList(
          new StringSubstitution(
              Lists.newArrayList("`", "\u00b4", "\u02b9", "\u02bb", "\u02bc", "\u02be", "\u02bf", "\u02cb",
                  "\u02ca", "\u02f4", "\u2018", "\u2019", "\u201a", "\u201b"),
              "'"),
          new StringSubstitution(
              Lists.newArrayList("\u02ba", "\u02dd", "\u02ee", "\u02f5", "\u02f6", "\u201c", "\u201d",
                  "\u201e", "\u201f"), "\""),
          new StringSubstitution(Lists.newArrayList("\u2012", "\u2013", "\u2014", "\u2015"), "-"),
          new StringSubstitution(Lists.newArrayList("\u27e8", "{", "["), "("),
          new StringSubstitution(Lists.newArrayList("\u27e9", "}", "]"), ")")));

  private GeneralConstants() {
  }


}
