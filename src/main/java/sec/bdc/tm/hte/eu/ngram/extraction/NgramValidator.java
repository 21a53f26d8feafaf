package sec.bdc.tm.hte.eu.ngram.extraction;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.Constants;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Class that can validate if an ngram from our list is actually a phrase.
 */
public class NgramValidator {
    private static final Logger LOG = LoggerFactory.getLogger(NgramValidator.class);

    /**
     * For other languages the four stop sets stay empty, and only the character rules below apply.
     */
    private static final Set<Language> SUPPORTED_LANGUAGES = ImmutableSet.of(
            Language.en, Language.es);

    /**
     * Tokens that must be closed within a phrase, mapped to their closing token.
     */
    private static final Map<String, String> PAIRED_CHARS = Maps.newHashMap();
    // Tokens that cannot be the starting symbol in a chunk. We return immediately.
    private static final Set<String> NON_STARTING_CHARS = Sets.newHashSet();

    static {
        // A quote maps to itself, so the next quote closes the previous one; see the check order
        // in hasUnpairedTokens.
        PAIRED_CHARS.put("\"", "\"");
        PAIRED_CHARS.put("(", ")");
        PAIRED_CHARS.put("'", "\'");
        NON_STARTING_CHARS.add(")");
    }


    private final Set<String> stopPrefixes = Sets.newHashSet();
    private final Set<String> stopSuffixes = Sets.newHashSet();
    private final Set<String> stopUnigrams = Sets.newHashSet();
    private final Set<String> stopNgrams = Sets.newHashSet();

    public NgramValidator(Language language) {
        if (!SUPPORTED_LANGUAGES.contains(language)) {
            LOG.warn("Language {} not fully supported by ngram extractor!", language);
        } else {
            // Example: en gives "en/", so the paths read "en/stop_prefix.txt" and so on.
            String langPrefix = getLangPrefix(language);
            loadStringsFromFile(langPrefix + "stop_prefix.txt", stopPrefixes);
            loadStringsFromFile(langPrefix + "stop_suffix.txt", stopSuffixes);
            loadStringsFromFile(langPrefix + "stop_unigram.txt", stopUnigrams);
            loadStringsFromFile(langPrefix + "stop_ngram.txt", stopNgrams);
        }
    }

    public NgramValidator(ResourceObject resourceObject) {
        Language language = resourceObject.getLanguage();
        if (!SUPPORTED_LANGUAGES.contains(language)) {
            LOG.warn("Language {} not fully supported by ngram extractor!", language);
        } else {
            String langPrefix = getLangPrefix(language);
            loadStringsFromResources(resourceObject, langPrefix + "stop_prefix.txt", stopPrefixes);
            loadStringsFromResources(resourceObject, langPrefix + "stop_suffix.txt", stopSuffixes);
            loadStringsFromResources(resourceObject, langPrefix + "stop_unigram.txt", stopUnigrams);
            loadStringsFromResources(resourceObject, langPrefix + "stop_ngram.txt", stopNgrams);
        }
    }


    public boolean isValidNgram(List<String> ngram) {
        if (ngram.size() == 1) {
            // Unigrams
            String unigram = ngram.get(0);
            return !isInvalidUnigram(unigram);
        }

        // N-grams
        return isValidNonUnigram(ngram);
    }

    /**
     * Checks whether the phrase has unclosed paired characters or a closing character
     * without its opening one.
     */
    public boolean hasUnpairedTokens(String asString) {
        // The check works on single characters, not tokens. Example: "(a b)" gives false, "a)" and
        // "\"a" give true. An odd number of apostrophes, as in one contraction, counts as
        // unpaired.
        boolean result = true;
        Multiset<String> expected = HashMultiset.create();
        for (String ch : asString.split("")) {
            // Check that parenthesis are closed
            if (expected.contains(ch)) {
                expected.remove(ch);
            } else if (PAIRED_CHARS.containsKey(ch)) {
                expected.add(PAIRED_CHARS.get(ch));
                // Fail-fast if char starting
            } else if (NON_STARTING_CHARS.contains(ch)) {
                // A ")" that no "(" opened means the phrase is unpaired; this is reported at once.
                return result;
            }
        }
        // No dangling symbols detected
        if (expected.isEmpty()) {
            result = false;
        }
        // Dangling symbols detected
        return result;
    }

    private boolean hasUnpairedTokens(List<String> ngram) {
        String asString = String.join(" ", ngram);
        return hasUnpairedTokens(asString);
    }

    private static String getLangPrefix(Language lang) {
        return lang.toString().toLowerCase() + "/";
    }

    @SneakyThrows
    private void loadStringsFromFile(String streamPath, Set<String> target) {
        // InputStream must be opened from the NgramValidator class
        try (InputStream stream = NgramValidator.class.getResourceAsStream(streamPath)) {
            // Class.getResourceAsStream resolves a relative path against this class's package, and
            // gives null when the resource is missing.
            processInput(streamPath, target, stream);

        } catch (IOException e) {
            LOG.error("Error loading data from file: {}", e);
        }
    }


    @SneakyThrows
    private void loadStringsFromResources(ResourceObject resources, String streamPath, Set<String> target) {
        byte[] bytes = resources.get(streamPath);

        try (InputStream stream = new ByteArrayInputStream(bytes)) {
            processInput(streamPath, target, stream);

        } catch (IOException e) {
            LOG.error("Error loading data from file: {}", e);
        }
    }


    @SneakyThrows
    private void processInput(String streamPath, Set<String> target, InputStream stream) throws IOException {
        // A missing resource leaves the target set unchanged, so the matching stop rule is not
        // applied.
        if (stream == null) {
            LOG.error("Error loading data from resource path: {}", streamPath);
            return;
        }

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream, Constants.CHARSET))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Entries are trimmed and blank lines skipped, and later matching is exact and
                // case-sensitive.
                line = line.trim();
                if (!line.isEmpty()) {
                    target.add(line);
                }
            }
        }
    }


    private boolean isValidNonUnigram(List<String> ngram) {
        // Only the whole phrase and its first and last tokens are checked; middle tokens are not
        // filtered.
        boolean valid = false;
        // phrase has stop ngram
        if (stopNgrams.contains(String.join(" ", ngram))) {
            return valid;
        }
        // phrase has unclosed paired tokens
        if (hasUnpairedTokens(ngram)) {
            return valid;
        }

        // starts with valid prefix
        String firstToken = ngram.get(0);
        if (isValidFirstToken(firstToken)) {
            // ends with valid suffix
            String lastToken = ngram.get(ngram.size() - 1);
            valid = isValidLastToken(lastToken);
        }

        return valid;
    }

    // valid suffix: has a letter, digit or quote and is not a stop suffix
    private boolean isValidLastToken(String lastToken) {
        return !isWithoutLetterNumberOrQuote(lastToken) && !stopSuffixes.contains(lastToken);
    }

    // valid prefix: has a letter, digit or quote and is not a stop prefix
    private boolean isValidFirstToken(String firstToken) {
        return !isWithoutLetterNumberOrQuote(firstToken) && !stopPrefixes.contains(firstToken);
    }


    private boolean isInvalidUnigram(String token) {
        // Unigram rules are stricter than n-gram edge rules: one-character tokens and plain
        // numbers other than years are rejected.
        return isSingleCharacter(token)
                || isStopUnigram(token)
                || isNonYearNumber(token)
                || hasInvalidCharacters(token)
                || isWithoutLetterNumberOrQuote(token);
    }

    private boolean isStopUnigram(String token) {
        return stopUnigrams.contains(token);
    }

    /**
     * Checks whether a given token contains no letter, decimal digit or quote
     */
    private static boolean isWithoutLetterNumberOrQuote(String token) {
        // Letter, decimal digit or quote
        return !token.matches(".*[\\p{L}\\p{Nd}\"\'].*");
    }

    private static boolean hasInvalidCharacters(String token) {
        // Only letters, decimal digits, quotes and # @ - & _ are allowed, so "a.b" or "a/b" is
        // rejected.
        return !token.matches("[\\p{L}\\p{Nd}\"\'#@\\-&_]+");
    }

    private static boolean isSingleCharacter(String token) {
        return token.length() == 1;
    }

    /**
     * Determine if this is a plain number that is not a year
     */
    private static boolean isNonYearNumber(String token) {
        // Only ASCII digits count. Example: "1999" and "2024" pass, "1899" and "007" are rejected.
        return token.matches("[0-9]+") && !token.matches("(19|20)[0-9][0-9]");
    }
}
