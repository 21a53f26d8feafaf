/*
 * Classifies a single raw token by testing it against the shared patterns in SpecialPatterns and a
 * few character-level rules. A matcher wraps one string, and every predicate reads that same final
 * text, so one instance can be queried any number of times in any order. isSpecialCase ORs most
 * predicates into one verdict, while the Unicode, case and number helpers report finer details.
 * Nothing is cached, so each call runs its match again.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.util.regex.Pattern;

public class SpecialPatternsMatcher {

    /**
     * Digits, then a comma or dot, then digits: "3,14" and "3.14" match, while "3." and "3.1.4" do
     * not.
     */
    private static final Pattern PARSABLE_FLOAT = Pattern.compile(String.format("(%s(?>,|\\.)%s)",SpecialPatterns.SIMPLE_NUMBER,SpecialPatterns.SIMPLE_NUMBER));
    private final String rawText;

    public SpecialPatternsMatcher(String text) {
        this.rawText = text;
    }

    /**
     * The checks are joined with short-circuit ORs, so evaluation stops at the first true one, and
     * any single match makes the token special.
     */
    public boolean isSpecialCase(){

        return isHTMLEncoding() || isDisplaySize() || isVersionNumber() || isPercentage() || containsGrades() || isPrice() || isEmailAdress() || isURL() || isUserMention() || isHashTag() || isURLwithHashTagOrUserMention() ||
                isURLwithTextAtBegin() ||  isURLWithDots() || isAbbrevation() || isEmoticon() || isPunct() || isNonSplittable();
    }

    public boolean isHTMLEncoding(){

        return  SpecialPatterns.HTML_ENCODING_NOSPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isDisplaySize(){

        return  SpecialPatterns.DISPLAY_SIZE_SPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isVersionNumber(){
        return SpecialPatterns.VERSION_NUMBER_NOSPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isPercentage(){
        return SpecialPatterns.NUMBER_WITH_PERCENT_SPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean containsGrades(){
        return SpecialPatterns.GRADES_SPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isPrice(){
        return SpecialPatterns.PRICE_SPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isEmailAdress(){
        return SpecialPatterns.EMAIL_NOSPLIT_PATTERN.matcher(rawText).matches();
    }

    public boolean isURL(){
        return  SpecialPatterns.URL_NOSPLIT_PATTERN.matcher(rawText).matches();
    }

    /**
     * Only the leading '@' and a length above one are checked, so "@" alone is rejected while any
     * text after '@' is accepted without inspecting its characters.
     */
    public boolean isUserMention(){
        return rawText.startsWith("@") && rawText.length()>1;
    }

    /**
     * Uses the same prefix-and-length rule as isUserMention, with '#'.
     */
    public boolean isHashTag(){
        return rawText.startsWith("#") && rawText.length()>1;
    }

    public boolean isURLwithHashTagOrUserMention(){
        return SpecialPatterns.URL_WITH_HASHTAG_OR_USERMENTION_AT_END_PATTERN.matcher(rawText).matches();
    }

    public boolean isURLwithTextAtBegin(){
        return  SpecialPatterns.URL_WITH_TEXT_AT_BEGIN_PATTERN.matcher(rawText).matches();
    }

    public boolean isURLWithDots(){
        return   SpecialPatterns.URL_NOSPLIT_PATTERN_WITH_DOTS.matcher(rawText).matches();
    }

    public boolean isEmoticon(){
        return EmoticonsClassifier.isEmoticon(rawText);
    }

    /**
     * Treats any value above 4096 as special; callers pass either a char or a code point.
     */
    private boolean isSpecialUTF8Sign(int  utfChar){
        return utfChar > 4096;
    }

    private boolean isDigit(char character){
        return '0' <= character && character <= '9';
    }

    /**
     * Scans the chars and stops at the first one above 4096; an empty token gives false. Surrogate
     * halves lie above that bound, so characters outside the BMP count as special.
     */
    public boolean isWordContainsSpecialUTF8Signs(){
        boolean result = false;

        for(char c: rawText.toCharArray()){
            if (isSpecialUTF8Sign(c)){
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean startsWithCapital(){
        // Character.isUpperCase accepts non-ASCII capitals, unlike the \p{Upper} pattern; an empty
        // token gives false.
        return rawText.length()>0 && Character.isUpperCase(rawText.charAt(0));
    }

    public boolean isDecimalNumber(){
        return  SpecialPatterns.DECIMAL_NUMBER_PATTERN.matcher(rawText).matches();
    }

    public boolean isNumericWithPunct(){
        return SpecialPatterns.NUMBER_WITH_PUNCT_PATTERN.matcher(rawText).matches();
    }

    /**
     * Returns false at the first char not above 4096; if the loop finishes, which includes an
     * empty token, the result is true.
     */
    public boolean isWordContainsOnlySpecialUTF8Signs(){
        boolean result = false;

        for(char c: rawText.toCharArray()){
            if (!isSpecialUTF8Sign(c))
                return result;
        }

        result = true;

        return result;
    }

    /**
     * Counts backwards from the last char until one is not above 4096. codePointAt on a low
     * surrogate returns that surrogate itself, so one character outside the BMP adds 2 to the
     * count.
     */
    public int howManySpecialUTF8SignsAtTheEnd(){
        int numberOfUTF8Signs = 0;

        for(int i=rawText.length()-1; i>=0 && isSpecialUTF8Sign(rawText.codePointAt(i)); i--)
            numberOfUTF8Signs++;

        return numberOfUTF8Signs;
    }

    public boolean isNonSplittable()
    {
        // The dash-sequence check runs only when the pattern fails, and it needs a non-empty
        // token.
        return SpecialPatterns.NON_SPLITTABLE_PATTERN.matcher(rawText).matches() || isAlnumSequenceWithDashes(rawText);
    }

    public boolean isParsableFloatValue(){
        return  PARSABLE_FLOAT.matcher(rawText).matches();
    }

    public boolean isPunct(){
        return SpecialPatterns.PUNCT.matcher(rawText).matches();
    }

    /**
     * \p{Upper} is ASCII-only here, so "ÄB" gives false.
     */
    public boolean isUpperCase(){
        return SpecialPatterns.UPPERCASE_PATTERN.matcher(rawText).matches();
    }

    public boolean isAbbrevation(){
        return SpecialPatterns.DOT_TERMINATED_ABBREVIATIONS_PATTERN.matcher(rawText).matches();
    }

    boolean isAlnum(char character){
        // Wraps the char in a one-character string so the pattern can be matched against it.
        return SpecialPatterns.ALNUM_PATTER.matcher("" + character).matches();
    }

    boolean isLowercase(char character){
        return SpecialPatterns.LOWERCASE_PATTERN.matcher("" + character).matches();
    }

    /**
     * Accepts letters, digits and single dashes when the token has a digit or no lowercase letter.
     * Traced: "COVID-19" has a digit, so it gives true; "well-known" has lowercase and no digit,
     * so it gives false; "A--B" returns false at the second dash. A trailing dash, as in "AB-", is
     * accepted. The text must be non-empty, because charAt(0) throws otherwise.
     */
    boolean isAlnumSequenceWithDashes(String text){

        boolean result = false;
        boolean hasDigit = false;
        boolean onlyUppercase = true;
        boolean prevDash = false;
        char  firstChar = text.charAt(0);
        int charCount;

        // The first char is handled on its own, so a leading dash or symbol fails at once.
        if (isDigit(firstChar))
            hasDigit = true;
        else if (isLowercase(firstChar))
                onlyUppercase = false;
        else if (!isAlnum(firstChar))
            return result;

        charCount = 1;

        while (charCount < text.length())
        {
            char character = text.charAt(charCount);

            if (isDigit(character)){
                hasDigit = true;
                prevDash = false;
            }
            else if (isLowercase(character)){
                onlyUppercase = false;
                prevDash = false;
            }
            else if (character ==  '-'){
                // two dashes in a row
                if (prevDash)
                    return result;

                prevDash = true;
            }
            else if (isAlnum(character)){
                prevDash = false;
            }
            else
                return result;

            charCount++;
        }

        // onlyUppercase stays true when no ASCII lowercase letter was seen, so an all-caps token
        // like "NATO-EU" passes without digits.
        if (hasDigit || onlyUppercase)
            result = true;

        return result;
    }
}
