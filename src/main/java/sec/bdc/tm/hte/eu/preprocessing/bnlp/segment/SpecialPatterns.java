/*
 * Holds the regular-expression pieces used to decide how raw tokens are split during segmentation.
 * Plain string fragments are combined with String.format into larger expressions and compiled into
 * shared Pattern constants. SpecialPatternsMatcher applies these patterns with matches(), so each
 * one has to cover a whole token. Fields built at run time, such as MENTION_HASHTAG_NOSPLIT_REGEX,
 * are initialized in textual order, so any pattern that uses them must stay below them.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.util.regex.Pattern;

public class SpecialPatterns {

    /**
     * Dotted letter groups: "e.g." and "U.S.A" both match, because the final group may omit its
     * dot.
     */
    static final String ABBREVIATIONS = "(\\p{L}+\\.)+(\\p{L}+\\.?)?";

    /**
     * Unlike ABBREVIATIONS, every group must end with a dot, so "e.g." matches but "U.S.A" does
     * not.
     */
    private static final String DOT_TERMINATED_ABBREVIATIONS_REGEX = "(\\p{L}+\\.)+";

    /**
     * Digits, an optional backslash, a slash, then digits, so "3/4" and "3\/4" both match.
     */
    public static final String FRACTIONS = "\\p{Digit}+\\\\?/\\p{Digit}+";

    public static final String HASHTAG_NOSPLIT_REGEX = "((#)([\\p{L}\\p{Digit}-_]+))";

    public static final String LETTERS_FRACTIONS = "\\p{Lu}\\\\?/\\p{Lu}";

    private static final String MENTION_NOSPLIT_REGEX = "((@)([\\p{L}\\p{Digit}-_]+))";

    static final String NAMES_WITH_AMPERSAND = "(\\p{L}+&)+(\\p{L})+";

    /**
     * One to four digits, a separator from : . \ / -, two digits, and optionally another separator
     * with two to four digits, e.g. "12:30" or "12:30:45".
     */
    public static final String NON_SIMPLE_DATE_OR_TIME = "[0-9]{1,4}[:\\.\\\\/-][0-9]{2}([:\\.\\\\/-][0-9]{2,4})?";

    /**
     * The optional atomic group allows one run of punctuation between two digit runs, so "1,000"
     * matches but "1.2.3" is not a whole match.
     */
    public static final String NUMBER = "\\p{Digit}+(?>\\p{Punct}+\\p{Digit}+)?";

    public static final String SIMPLE_NUMBER = "\\p{Digit}+";

    static final String SIMPLE_NUMBERS_WITH_PUNCT_INSIDE = "([0-9,]+([\\.\\/,-][0-9,]+)?)";

    public static final String URL_NOSPLIT_REGEX = "(http(?>s)?\\://[\\p{Alnum}\\-\\.]+\\.\\p{Alpha}{2,3}(?>/[^ #@\\t\\n\\x0B\\f\\r]*)?)";

    /**
     * Groups 2 and 3 separate the amount from the currency sign, e.g. "12.50€" gives "12.50" and
     * "€".
     */
    public static final Pattern PRICE_SPLIT_PATTERN = Pattern.compile(String.format("((%s)([$¤¢€£¥]))",SpecialPatterns.NUMBER));

    public static final Pattern GRADES_SPLIT_PATTERN = Pattern.compile(String.format("((%s)(°)([KFC])?)",SpecialPatterns.NUMBER));

    /**
     * %% is the format escape for a literal percent sign, so "50%" matches.
     */
    public static final Pattern NUMBER_WITH_PERCENT_SPLIT_PATTERN = Pattern.compile(String.format("((%s)(%%))",SpecialPatterns.NUMBER));

//in inches/feet
    public static final Pattern DISPLAY_SIZE_SPLIT_PATTERN = Pattern.compile(String.format("((%s)((?>'')|\"|'))",SpecialPatterns.NUMBER));
//a decimal number

    public static final Pattern  DECIMAL_NUMBER_PATTERN = Pattern.compile(SpecialPatterns.SIMPLE_NUMBER);
//to recognize non-splittable words
    public static final Pattern ALNUM_PATTER = Pattern.compile("\\p{Alnum}");

    public static final Pattern  LOWERCASE_PATTERN = Pattern.compile("\\p{Lower}");

    public static final Pattern UPPERCASE_PATTERN = Pattern.compile("\\p{Upper}+");

    public static final Pattern NUMBER_WITH_PUNCT_PATTERN = Pattern.compile("(\\p{Digit}+\\p{Punct}[\\p{Digit}\\p{Punct}]+)|(\\p{Punct}+\\p{Digit}[\\p{Digit}\\p{Punct}]+)"); //e.g., 10,109 or .32

    public static final Pattern HTML_ENCODING_NOSPLIT_PATTERN = Pattern.compile("(&\\p{Alpha}{2,3};)");


    /**
     * A digit followed by at least one dot-digit pair or letter, e.g. "2.0" or "3G".
     */
    public static final Pattern VERSION_NUMBER_NOSPLIT_PATTERN = Pattern.compile("(\\p{Digit}(\\.\\p{Digit}|\\p{Alpha})+)");

    public static final Pattern EMAIL_NOSPLIT_PATTERN = Pattern.compile("([\\p{Alnum}._%+-]+@[\\p{Alnum}.-]+\\.[\\p{Alpha}]{2,4})");

    /**
     * Any run of non-space text glued directly to the front of an http or https address.
     */
    public static final Pattern URL_WITH_TEXT_AT_BEGIN_PATTERN =  Pattern.compile(String.format("((\\S+)%s)",SpecialPatterns.URL_NOSPLIT_REGEX));

    public static final Pattern URL_NOSPLIT_PATTERN =Pattern.compile(SpecialPatterns.URL_NOSPLIT_REGEX);
//URLs cut off with an ellipsis
    public static final Pattern URL_NOSPLIT_PATTERN_WITH_DOTS = Pattern.compile("(http(?>s)?:?…)|(http(?>s)?://…)|(http(?>s)?://[\\p{Alpha}\\-\\.…]+\\.[a-zA-Z…]{2,3})");

    public static final Pattern MENTION_NOSPLIT_PATTERN = Pattern.compile(SpecialPatterns.MENTION_NOSPLIT_REGEX);

    public static final String MENTION_HASHTAG_NOSPLIT_REGEX = String.format("(%s|%s)", SpecialPatterns.MENTION_NOSPLIT_REGEX, SpecialPatterns.HASHTAG_NOSPLIT_REGEX);

    public static final Pattern URL_WITH_HASHTAG_OR_USERMENTION_AT_END_PATTERN = Pattern.compile(String.format("(%s%s)",SpecialPatterns.URL_NOSPLIT_REGEX,SpecialPatterns.MENTION_HASHTAG_NOSPLIT_REGEX));

    public static final Pattern HASHTAG_NOSPLIT_PATTERN = Pattern.compile(SpecialPatterns.HASHTAG_NOSPLIT_REGEX);

    /**
     * Two or more dots anchored at the end of the text.
     */
    public static final Pattern ELIPSIS_AT_END = Pattern.compile("((\\.{2,})$)");

    /**
     * Under matches() each of the six alternatives has to span the whole token.
     */
    private static final String NON_SPLITTABLE_STRING = String.format("^%s|%s|%s|%s|%s|%s$", SpecialPatterns.SIMPLE_NUMBERS_WITH_PUNCT_INSIDE, SpecialPatterns.NAMES_WITH_AMPERSAND, SpecialPatterns.ABBREVIATIONS, SpecialPatterns.NON_SIMPLE_DATE_OR_TIME,SpecialPatterns.FRACTIONS,SpecialPatterns.LETTERS_FRACTIONS);

    public static final Pattern NON_SPLITTABLE_PATTERN = Pattern.compile(SpecialPatterns.NON_SPLITTABLE_STRING);

    public static final Pattern DOT_TERMINATED_ABBREVIATIONS_PATTERN = Pattern.compile(SpecialPatterns.DOT_TERMINATED_ABBREVIATIONS_REGEX);

    //to define punct mark
    static final Pattern PUNCT = Pattern.compile("\\p{Punct}+");

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * fields.
     */
    private SpecialPatterns(){}


}
