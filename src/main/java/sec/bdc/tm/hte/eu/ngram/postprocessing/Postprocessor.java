/*
 * Rewrites ranked keyphrases in place after ranking. Each phrase's text becomes the spelling that
 * occurs most often for it in the source texts. Optionally, overlong texts are then cut, and
 * phrases whose texts then coincide are folded together. postprocessPhrases sets the order:
 * changeToBestOrths builds one case-insensitive pattern per distinct text, scans the text stream
 * once through calculateOrths and findOrths, and tallies the captured spellings in multisets. Both
 * the keyphrase objects and the weight map passed in are mutated, and the text stream is consumed.
 */
package sec.bdc.tm.hte.eu.ngram.postprocessing;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.tokenizer.Tokenizer;

public class Postprocessor {

    /**
     * Once a phrase has more than this many captured occurrences, duplicates included, its pattern
     * is removed and later texts are no longer searched for it.
     */
    private static final int PRETTY_PRINT_SKIP_COUNT = 10;
    private static final Logger LOG = LoggerFactory.getLogger(Postprocessor.class);

    /**
     * The steps run in this order because trimming can give distinct keyphrases the same text,
     * which mergeDuplicates then folds together; without trim, no merge happens.
     */
    public void postprocessPhrases(Map<Keyphrase, Double> keyphrase2weight, Stream<String> textStream, int maxPhraseWordCount,
                                   boolean trim) {
        changeToBestOrths(keyphrase2weight.keySet(), textStream);

        if (trim) {
            trimTooLongPhrases(keyphrase2weight.keySet(), maxPhraseWordCount);
            mergeDuplicates(keyphrase2weight);
        }
    }

    // The counts of the keyphrases become the total counts of all keyphrases that
    // were merged into them.
    // The weights of the keyphrases become the total weights of all keyphrases that
    // were merged into them.
    private void mergeDuplicates(Map<Keyphrase, Double> keyphrase2weight) {
        // Groups the keys by their current text, already pretty-printed and trimmed; only groups
        // with more than one member need merging.
        Map<String, Set<Keyphrase>> text2phrases = keyphrase2weight.keySet().stream().collect(Collectors.groupingBy(Keyphrase::getText,
                Collectors.mapping(keyphrase -> keyphrase, Collectors.toSet())));

        Set<Set<Keyphrase>> sets = text2phrases.values().stream()
                .filter(phraseSet -> phraseSet.size() > 1)
                .collect(Collectors.toSet());

        int removedPhraseCount = 0;
        for (Set<Keyphrase> set : sets) {
            // Find the Keyphrase that has the largest count
            Optional<Keyphrase> optionalMostFrequent = set.stream().max(Comparator.comparing(Keyphrase::getCount));
            if (!optionalMostFrequent.isPresent()) {
                continue;
            }

            Keyphrase mostFrequent = optionalMostFrequent.get();
            for (Keyphrase phrase : set) {
                if (phrase.equals(mostFrequent)) {
                    continue;
                }
                int phraseCount = phrase.getCount();
                double phraseWeight = keyphrase2weight.get(phrase);

                mostFrequent.setCount(mostFrequent.getCount() + phraseCount);
                keyphrase2weight.put(mostFrequent, keyphrase2weight.get(mostFrequent) + phraseWeight);

                // Removing from the map does not disturb this loop, which walks the grouped set
                // rather than the map's key set.
                keyphrase2weight.remove(phrase);
                removedPhraseCount++;
            }
        }

        LOG.info("{} duplicate sets after phrase trimming merged, {} phrases removed.", sets.size(), removedPhraseCount);
    }

    private void changeToBestOrths(Set<Keyphrase> phrases, Stream<String> textStream) {
        // Distinct texts only, so keyphrases sharing a text get one pattern and one best spelling.
        Set<String> strings = phrases.stream().map(Keyphrase::getText).collect(Collectors.toSet());
        Map<String, String> phrase2prettyPrint = calculatePrettyPrint(strings, textStream);

        for (Keyphrase phrase : phrases) {
            // Texts that never matched any source text are absent from the map and keep their
            // current text.
            phrase.setText(phrase2prettyPrint.getOrDefault(phrase.getText(), phrase.getText()));
        }
    }

    private Map<String, String> calculatePrettyPrint(Set<String> phrases, Stream<String> textStream) {
        // String -> Pattern mapping used to find the phrases in the texts
        Map<String, Pattern> phrase2pattern = mapPhrases2Patterns(phrases);
        Map<String, Multiset<String>> phrase2orthCounts = calculateOrths(textStream, phrase2pattern);

        Map<String, String> phrase2bestOrth = new HashMap<>();
        for (Map.Entry<String, Multiset<String>> e : phrase2orthCounts.entrySet()) {
            String phrase = e.getKey();
            Multiset<String> orthCounts = e.getValue();

            // Find the best orth, or keep the original phrase if none was found
            Optional<Multiset.Entry<String>> mostFrequent = orthCounts.entrySet().stream().max(Comparator.comparing(Multiset.Entry::getCount));
            // Picks the spelling seen most often; on a tie, the first one the multiset yields
            // wins.
            phrase2bestOrth.put(phrase, mostFrequent.isPresent() ? mostFrequent.get().getElement() : phrase);
        }

        return phrase2bestOrth;
    }

    private Map<String, Multiset<String>> calculateOrths(Stream<String> textStream, Map<String, Pattern> phrase2pattern) {
        Map<String, Multiset<String>> phrase2orths = new HashMap<>();
        // A fresh iterator per text walks the shared pattern map; entries that findOrths removes
        // for saturated phrases stay removed for all later texts.
        textStream.forEach(text -> {
            Iterator<Map.Entry<String, Pattern>> iterator = phrase2pattern.entrySet().iterator();
            findOrths(phrase2orths, text, iterator);
        });

        return phrase2orths;
    }

    private static void findOrths(Map<String, Multiset<String>> phrase2orths, String text, Iterator<Map.Entry<String, Pattern>> iterator) {
        while (iterator.hasNext()) {
            Map.Entry<String, Pattern> entry = iterator.next();
            String phrase = entry.getKey();
            Pattern pattern = entry.getValue();

            // The text is normalized anew for every phrase entry, and matching runs on the
            // normalized form, so captured spellings come from it, not from the raw text.
            String preprocessed = Tokenizer.normalize(text, false);
            Matcher matcher = pattern.matcher(preprocessed);
            // matches() must cover the whole text, and the greedy leading .* makes group 1 the
            // last occurrence of the phrase, so each text adds at most one spelling per phrase.
            if (matcher.matches()) {
                String orth = matcher.group(1);

                phrase2orths.putIfAbsent(phrase, HashMultiset.create());
                Multiset<String> orthCounts = phrase2orths.get(phrase);
                orthCounts.add(orth);

                // Enough occurrences collected, stop looking for this phrase
                if (orthCounts.size() > PRETTY_PRINT_SKIP_COUNT) {
                    iterator.remove();
                }
            }
        }
    }

    private Map<String, Pattern> mapPhrases2Patterns(Set<String> phrases) {
        Map<String, Pattern> phrase2pattern = Maps.newHashMap();
        for (String phrase : phrases) {
            // Words are quoted literally and joined by \s*, so "new york" yields
            // .*(\Qnew\E\s*\Qyork\E).*, which also matches "New York" and "NEWYORK".
            Pattern phrasePattern = Pattern.compile(".*(" + String.join("\\s*", Stream.of(phrase.split(" "))
                    .map(Pattern::quote)
                    .collect(Collectors.toList())) + ").*", Pattern.CASE_INSENSITIVE);
            phrase2pattern.put(phrase, phrasePattern);
        }
        return phrase2pattern;
    }

    /**
     * maxWordCount must be at least 1, since zero would give subList a negative end index and
     * throw; words are split on single spaces.
     */
    private static void trimTooLongPhrases(Set<Keyphrase> keyphrases, int maxWordCount) {
        int trimmedPhraseCount = 0;
        for (Keyphrase phrase : keyphrases) {
            List<String> words = Lists.newArrayList(phrase.getText().split(" "));
            if (words.size() > maxWordCount) {
                // Keeps maxWordCount - 1 words plus "...", so the result has exactly maxWordCount
                // tokens: with 3, "a b c d e" becomes "a b ...".
                List<String> trim = Lists.newArrayList(words.subList(0, maxWordCount - 1));
                trim.add("...");
                String newText = String.join(" ", trim);

                phrase.setText(newText);
                trimmedPhraseCount++;
            }
        }
        LOG.info("Trimmed {} phrases longer than {} words.", trimmedPhraseCount, maxWordCount);
    }
}
