package sec.bdc.tm.hte.eu.ngram.clustering;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.utils.ValueComparator;

/**
 * Clusters phrases according to various similarity metrics. It is not required that a
 * synonym relation is transitive. The clusterer runs a series of heuristics and
 * uses a disjoint set data structure to take the union of their clusters
 */
public class PhraseClusterer {
    private static final Logger LOG = LoggerFactory.getLogger(PhraseClusterer.class);

    private final Language language;
    private final int minWordsLongPhrase;
    private final double minJaccardCoefficient;

    /**
     * Initializes clusterer
     * @param inputLanguage language of strings
     * @param minWordsLongPhrase minimum number of words to consider a phrase a "long" phrase
     * @param minJaccardCoefficient threshold for Jaccard coefficient for including two phrases
     *                              in the same synonym cluster
     */
    public PhraseClusterer(final Language inputLanguage,
            final int minWordsLongPhrase,
            final double minJaccardCoefficient) {
        this.language = inputLanguage;
        this.minWordsLongPhrase = minWordsLongPhrase;
        this.minJaccardCoefficient = minJaccardCoefficient;
    }

    /**
     * Clusters phrase strings into synonym sets.
     * @param phrases input phrases
     * @return set of synonym clusters
     */
    public Set<Set<String>> clusterPhraseTexts(final Set<String> phrases) {
        // normalize strings
        final StringNormalizer normalizer = new StringNormalizer(phrases, language);
        // Different originals can normalize to the same string. They end up in one cluster through
        // normalization alone.
        final Set<String> normalizedPhrases = normalizer.getNormalizedStrings();

        // union occurs over normalized phrases
        final FindAndUnion<String> synonymSets = new FindAndUnion<>(normalizedPhrases);


        Set<Set<String>> clusters;

        // order of operations:
        // 1. exact copy string differing only by spaces
        clusters = findConcatenationSynonyms(normalizedPhrases);
        union(synonymSets, clusters);

        // 2. short phrase equals a longer phrase without its first word
        clusters = findSubsequenceSynonyms(normalizedPhrases);
        union(synonymSets, clusters);

        // 3. acronym synonyms
        clusters = findAcronymSynonyms(normalizedPhrases);
        union(synonymSets, clusters);

        // 4. 2+ word phrases differing only by ordering
        clusters = findOrderingSynonyms(normalizedPhrases);
        union(synonymSets, clusters);

        // 5. cluster by normalized intersection index
        clusters = findLongSubsetSynonyms(normalizedPhrases);
        union(synonymSets, clusters);

        // reverse string normalization
        return normalizer.unnormalizeClusters(synonymSets.asSetOfSets());
    }

    /**
     * Clusters phrases (as strings). The representative of each cluster receives the
     * other phrases of the cluster as synonyms; those phrases are removed from the set
     * @param phrases phrases to cluster
     */
    public void clusterPhrases(final Set<Keyphrase> phrases) {
        LOG.info("Before clustering: {} phrases.", phrases.size());

        // cluster according to text
        final Map<String, Keyphrase> phraseText2phrase = phrases.stream().collect(
                Collectors.toMap(Keyphrase::getText, p -> p));

        // Each heuristic below reads only normalizedPhrases and never the earlier results. The
        // final partition is the transitive closure of all their clusters, whatever the order.
        final Set<Set<String>> clusters = clusterPhraseTexts(phraseText2phrase.keySet());

        LOG.info("{} clusters created.", clusters.size());

        mergePhrases(phrases, phraseText2phrase, clusters);
    }

    // Merges synonymous phrases into a single representative
    private void mergePhrases(final Set<Keyphrase> phrases,
            final Map<String, Keyphrase> phraseText2phrase, final Set<Set<String>> clusters) {

        // Each cluster retains their most frequent phrase
        final Map<String, Integer> phraseText2count = phraseText2phrase.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getCount()));
        for (final Set<String> cluster : clusters) {
            final String bestRepresentative = getBestClusterRepresentative(cluster,
                    phraseText2count);
            // Clusters hold original texts, not normalized ones, so every member is a key of
            // phraseText2phrase.
            final Keyphrase representative = phraseText2phrase.get(bestRepresentative);
            // all non-representative phrases are added to representative's synonyms and
            // removed from the phrase set
            for (final String phraseText : cluster) {
                if (!phraseText.equals(bestRepresentative)) {
                    final Keyphrase phraseToRemove = phraseText2phrase.get(phraseText);
                    representative.addSynonym(phraseToRemove);
                    // Removal depends on Keyphrase equality matching the instance stored in the
                    // map.
                    phrases.remove(phraseToRemove);
                }
            }
        }
    }

    private static void union(final FindAndUnion<String> synonymSets, final Set<Set<String>> clusters) {
        for (final Set<String> cluster : clusters) {
            // Every member is joined to the first member's root, so a one-element cluster changes
            // nothing. Members must come from normalizedPhrases, or find throws.
            final Optional<String> optionalFirst = cluster.stream().findFirst();
            if (optionalFirst.isPresent()) {
                final String first = synonymSets.find(optionalFirst.get());
                for (final String phrase : cluster) {
                    final String second = synonymSets.find(phrase);
                    synonymSets.union(first, second);
                }
            }
        }
    }

    private String getBestClusterRepresentative(final Set<String> cluster,
            final Map<String, Integer> phrase2count) {
        return ValueComparator
                .sortedKeys(cluster.stream().collect(Collectors.toMap(p -> p, phrase2count::get)),
                        false)
                .first();
    }

    // Clusters synonyms of the form "mental health" and "health mental"
    private static Set<Set<String>> findOrderingSynonyms(final Set<String> phrases) {

        // bin by sets of words contained within phrase
        final Map<String, Set<String>> phrase2words = Maps.newHashMap();
        for (final String phrase : phrases) {
            // Duplicate words collapse. "a a" counts as one word and is skipped, while "b a b"
            // groups with "a b".
            final Set<String> words = Sets.newHashSet(phrase.split(" "));

            // only check 2+ word phrases
            if (words.size() > 1) {
                phrase2words.put(phrase, words);
            }
        }

        // create clusters
        return Sets.newHashSet(phrase2words.entrySet().stream()
                .collect(Collectors.groupingBy(Map.Entry::getValue, Collectors.mapping(Map.Entry::getKey,
                        Collectors.toSet())))
                .values());
    }

    // finds acronym synonyms
    private static Set<Set<String>> findAcronymSynonyms(final Set<String> phrases) {

        final Map<String, Set<String>> acronym2extension = Maps.newHashMap();
        for (final String phrase : phrases) {
            final String[] split = phrase.split(" ");
            if (split.length >= 2) {
                // find initials
                final StringBuilder sb = new StringBuilder();
                for (final String word : split) {
                    // One-letter words give no initial. "a new york" yields "ny".
                    if (word.length() > 1) {
                        final String firstLetter = word.substring(0, 1);
                        sb.append(firstLetter);
                    }
                }
                final String acronym = sb.toString();

                // Phrases are already lowercase, so the lowercase initials are matched against
                // other normalized phrases.
                if (phrases.contains(acronym)) {
                    acronym2extension.putIfAbsent(acronym, Sets.newHashSet());
                    acronym2extension.get(acronym).add(phrase);
                }
            }
        }


        // Keeps only acronyms with exactly one extension
        acronym2extension.entrySet().removeIf(e -> e.getValue().size() != 1);

        return acronym2extension.entrySet().stream()
                .map(e -> Sets.newHashSet(e.getKey(), e.getValue().iterator().next()))
                .collect(Collectors.toSet());
    }


    // Clusters long phrases with Jaccard coefficient at least the given minimum
    private Set<Set<String>> findLongSubsetSynonyms(final Set<String> phrases) {
        // minWordsLongPhrase counts tokens, including repeated words.
        final Set<String> longPhrases = phrases.stream()
                .filter(phrase -> phrase.split(" ").length >= minWordsLongPhrase)
                .collect(Collectors.toSet());

        final FindAndUnion<String> clusters = new FindAndUnion<>(longPhrases);

        final List<String> phrasesList = Lists.newArrayList(longPhrases);
        // merge clusters with normalized intersection at least a given minimum
        for (int i = 0; i < phrasesList.size(); i++) {
            for (int j = i + 1; j < phrasesList.size(); j++) {
                final String phrase = phrasesList.get(i);
                final String phrase2 = phrasesList.get(j);
                unionIfIntersectSufficiently(clusters, phrase, phrase2);
            }
        }

        return clusters.asSetOfSets();
    }

    // Merges phrases if Jaccard coefficient is sufficiently large
    private void unionIfIntersectSufficiently(final FindAndUnion<String> clusters,
            final String phrase, final String phrase2) {
        final Set<String> words1 = Sets.newHashSet(phrase.split(" "));
        final Set<String> words2 = Sets.newHashSet(phrase2.split(" "));
        final double jaccardCoefficient =
                Sets.intersection(words1, words2).size() * 1.0 / Sets.union(words1, words2).size();
        if (jaccardCoefficient >= minJaccardCoefficient) {
            clusters.union(clusters.find(phrase), clusters.find(phrase2));
        }
    }


    // clusters phrases P, Q if dropping first word of P results in Q or vice versa
    private static Set<Set<String>> findSubsequenceSynonyms(final Set<String> phrases) {
        final Map<String, Set<String>> phrase2parentPhrases = Maps.newHashMap();

        for (final String phrase : phrases) {
            List<String> words = Arrays.asList(phrase.split(" "));
            if (words.size() >= 2) {
                // Only the first word is dropped. "new york city" pairs with "york city", not with
                // "new york".
                words = words.subList(1, words.size()); // removes first element
                final String child = String.join(" ", words);

                // phrase which is a suffix of another phrase belongs to its cluster
                if (phrases.contains(child)) {
                    phrase2parentPhrases.putIfAbsent(child, Sets.newHashSet());
                    phrase2parentPhrases.get(child).add(phrase);
                }
            }
        }

        // Keeps only children with exactly one parent
        phrase2parentPhrases.entrySet().removeIf(e -> e.getValue().size() != 1);
        return phrase2parentPhrases.entrySet().stream()
                .map(e -> Sets.newHashSet(e.getKey(), e.getValue().iterator().next()))
                .collect(Collectors.toSet());
    }

    // clusters phrases that are equal once all spaces are removed
    private static Set<Set<String>> findConcatenationSynonyms(final Set<String> phrases) {
        final Map<String, Set<String>> concatenation2phrases = Maps.newHashMap();
        for (final String phrase : phrases) {
            // "data base" and "database" both become "database" and fall into one group.
            final String noSpaces = phrase.replaceAll(" ", "");
            concatenation2phrases.putIfAbsent(noSpaces, Sets.newHashSet());
            concatenation2phrases.get(noSpaces).add(phrase);
        }

        return Sets.newHashSet(concatenation2phrases.values());
    }
}
