/*
 * Maps each input string to a normalized form and remembers which original produced it, so that
 * phrase clusters built over normalized forms can be turned back into clusters of the original
 * strings. A form is lowercased, has underscores, @, #, hyphens, commas and quotes turned into
 * spaces, has space runs collapsed, has whole-word roman numerals ii to ix replaced by digits, is
 * stemmed when a stemmer exists, and is trimmed. The constructor picks the stemmer and then
 * normalizes every string at once, so the getter and unnormalizeClusters can be used straight
 * after construction.
 */
package sec.bdc.tm.hte.eu.ngram.clustering;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.stem.Stemmer;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.stem.StemmerFactory;

/**
 * Normalizes all strings in a user-provided set for merging synonymous keyphrases
 * after tokenization. Normalization:
 *    - lowercasing
 *    - stemming for stemmed languages (English, Spanish)
 *    - replacing underscores, hyphens, @, #, commas and quotes with spaces
 *    - removing multiple consecutive spaces
 *    - changing roman numerals to numbers
 */
class StringNormalizer {
    private static final Logger LOG = LoggerFactory.getLogger(StringNormalizer.class);
    /**
     * A stemmer is only attempted for languages in this set; all others are normalized without
     * stemming.
     */
    private static final Set<Language> STEMMED_LANGUAGES = ImmutableSet.of(Language.en, Language.es);


    private final Set<String> normalizedStrings = Sets.newHashSet();
    /**
     * Several originals can share one normalized value, which is how spelling variants end up in
     * one cluster.
     */
    private final Map<String, String> original2normalized = Maps.newHashMap();
    private final Stemmer stemmer;

    public StringNormalizer(final Set<String> strings, final Language language) {
        String languageString = language.toString().toLowerCase();
        // The lowercased language name must also be a valid Language constant, because it is
        // passed to Language.valueOf below.
        if (STEMMED_LANGUAGES.contains(language) && EnumUtils.isValidEnum(Language.class, languageString)) {
            LOG.info("Loading stemmer for string normalization for language {}.", languageString);
            Stemmer stem = null;
            try {
                stem = StemmerFactory.create(Language.valueOf(languageString));
            } catch (UnsupportedLanguageException e) {
                // If the factory fails, stem stays null, so normalization goes on without stemming
                // instead of failing.
                LOG.error("Error creating stemmer for " + languageString, e);
            }
            this.stemmer = stem;
        }
        else {
            LOG.info("No stemmer available for language '{}'. Stemming will not be used for "
                            + "normalization.", language);
            this.stemmer = null;
        }

        normalize(strings);
    }


    public Set<String> getNormalizedStrings() {
        return normalizedStrings;
    }


    public Set<Set<String>> unnormalizeClusters(final Set<Set<String>> normalizedClusters) {

        // Numbers each normalized cluster by its position in the set's iteration order.
        final Map<String, Integer> normalized2clusterId = Maps.newHashMap();
        int clusterId = 0;
        for (final Set<String> cluster : normalizedClusters) {
            for (final String normalized : cluster) {
                normalized2clusterId.put(normalized, clusterId);
            }
            clusterId++;
        }

        // reverses normalization so original string cluster id is obtained
        final Map<String, Integer> original2clusterId = original2normalized.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> normalized2clusterId.get(e
                        .getValue())));

        // Groups originals by cluster id, e.g. "Health-Care" and "health care" both normalize to
        // "health care" and so return in one set.
        return Sets.newHashSet(original2clusterId.entrySet().stream()
                .collect(Collectors.groupingBy(Map.Entry::getValue, Collectors.mapping(Map.Entry::getKey,
                        Collectors.toSet())))
                .values());
    }


    private void normalize(final Set<String> phrases) {
        for (final String phrase : phrases) {
            // Numerals use word boundaries, so "Part IV" becomes "part 4" but "vivid" is
            // unchanged.
            String normalized = phrase;

            // remove certain characters
            normalized = normalized.toLowerCase().replaceAll("[_@#\\-,\"']", " ")
                    .replaceAll(" +", " ") // convert all consecutive spaces to one space

                    // change roman numerals to numbers
                    .replaceAll("\\bii\\b", "2").replaceAll("\\biii\\b", "3")
                    .replaceAll("\\biv\\b", "4").replaceAll("\\bv\\b", "5")
                    .replaceAll("\\bvi\\b", "6").replaceAll("\\bvii\\b", "7")
                    .replaceAll("\\bviii\\b", "8").replaceAll("\\bix\\b", "9");

            if (stemmer != null) {
                normalized = stemmer.stem(normalized);
            }
            // Trimming last removes spaces left by replaced characters, e.g. "-foo" becomes " foo"
            // and then "foo".
            normalized = normalized.trim();
            normalizedStrings.add(normalized);
            original2normalized.put(phrase, normalized);
        }
    }
}
