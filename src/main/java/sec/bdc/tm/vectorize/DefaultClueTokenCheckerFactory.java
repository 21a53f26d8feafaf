/*
 * Supplies clue token checkers, either as shared per-language instances built once from fixed tag
 * sets or as new ones built from a caller's tag set. The language codes ko, zh, en, es, de, it and
 * fr are mapped; a null or any other language raises UnsupportedLanguageException.
 */
package sec.bdc.tm.vectorize;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class DefaultClueTokenCheckerFactory {
    private static final int DEFAULT_MIN_LENGTH = 2;

    private static final ClueTokenChecker KO =
        new DefaultClueTokenChecker(
            toHashSet("NNG", "NNP", "SL", "SH", "NF", "NA", "XR"),
            DEFAULT_MIN_LENGTH);

    private static final ClueTokenChecker EU =
        new DefaultClueTokenChecker(
            toHashSet("abbr", "foreign", "subst", "adj", "verb"),
            DEFAULT_MIN_LENGTH);

    /**
     * zh tokens need only one character, unlike the default minimum of two.
     */
    private static final ClueTokenChecker ZH =
        new DefaultClueTokenChecker(
            toHashSet("n"),
            1);

    /**
     * Duplicate tags collapse into one set entry.
     */
    private static final Set<String> toHashSet(String... strs) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(strs));
        return set;
    }

    public static ClueTokenChecker getInstance(HashSet<String> tagSet) {
        // Uses a literal 2, the same value as DEFAULT_MIN_LENGTH.
        return getInstance(tagSet, 2);
    }

    public static ClueTokenChecker getInstance(HashSet<String> tagSet, int minAllowedLength) {
        return new DefaultClueTokenChecker(tagSet, minAllowedLength);
    }

    public static ClueTokenChecker getInstance(Language language) throws UnsupportedLanguageException {
        if (language == null) {
            throw UnsupportedLanguageException.create();
        }
        ClueTokenChecker checker;
        // The returned checkers are static instances, so each call for a language gets the same
        // object.
        switch (language) {
            case ko : checker = KO; break;

            case zh : checker = ZH; break;

            case en :
            case es :
            case de :
            case it :
            case fr : checker = EU; break;

            default : throw UnsupportedLanguageException.create(language);
        }
        return checker;
    }
}
