/*
 * Picks the keyphrases to output and turns them into KPEWord entries. getTopSortedKeyphrases
 * filters the weights by the count, weight and word-count limits in the settings, keeps the
 * heaviest entries, then reorders them by the configured sort. The constructor can rescale the
 * kept weights and wraps each one in a KPEWord in that order.
 */
package sec.bdc.tm.hte.eu.ngram.writer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sec.bdc.tm.hte.eu.ngram.settings.GeneralSettings;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.utils.ValueNormalizer;

public class KPEValue {

    /**
     * When scaling is on, the lowest kept weight becomes 0 and the highest becomes 100.
     */
    private static final int MAX_RANGE = 100;
    private static final int MIN_RANGE = 0;

    private final List<KPEWord> words;

    public KPEValue(Map<Keyphrase, Double> keyphrase2weight, GeneralSettings settings) {
        List<Keyphrase> top = getTopSortedKeyphrases(keyphrase2weight, settings);

        Map<Keyphrase, Double> topKeyphrase2weight = Maps.newHashMap();
        for (Keyphrase keyphrase : top) {
            topKeyphrase2weight.put(keyphrase, keyphrase2weight.get(keyphrase));
        }

        // Only the kept entries are scaled. If all kept weights are equal, each gets 100 divided
        // by their count, e.g. 4 equal weights become 25 each.
        if (settings.getOutputScaleWeights()) {
            topKeyphrase2weight = ValueNormalizer.scaleToRange(topKeyphrase2weight, MIN_RANGE, MAX_RANGE);
        }

        this.words = Lists.newArrayList();

        // Iterates the sorted list, not the hash map, so the words keep the output order.
        for (Keyphrase keyphrase : top) {
            this.words.add(new KPEWord(keyphrase, topKeyphrase2weight.get(keyphrase), settings.getOutputShowClusters()));
        }
    }

    public static List<Keyphrase> getTopSortedKeyphrases(Map<Keyphrase, Double> keyphrase2weight,
                                                         GeneralSettings settings) {
        Stream<Map.Entry<Keyphrase, Double>> filtered = keyphrase2weight.entrySet()
                .stream()
                .filter(entry -> entry.getKey().getCount() >= settings.getOutputMinCount())
                .filter(entry -> entry.getValue() >= settings.getOutputMinWeight())
                .filter(entry -> {
                    int wordCount = wordCount(entry.getKey().getText());
                    return (wordCount <= settings.getOutputMaxWords() && wordCount >= settings.getOutputMinWords());
                });

        // Sorting by weight before the limit means the cap keeps the heaviest entries, e.g. max
        // size 2 with weights 5, 3, 1 keeps 5 and 3 even when the output is sorted by count.
        Stream<Map.Entry<Keyphrase, Double>> topByWeight = filtered
                .sorted(getKeyphraseComparator(PropertyConstantsEnums.SortType.WEIGHT))
                .limit(settings.getOutputMaxSize());

        return topByWeight
                .sorted(getKeyphraseComparator(settings.getOutputSort()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    public List<KPEWord> getWords() {
        return words;
    }

    private static Comparator<Map.Entry<Keyphrase, Double>> getKeyphraseComparator(PropertyConstantsEnums.SortType sortType) {
        // Compares by weight or count, then by text length, then by text, all reversed, so larger
        // values, longer texts and later strings come first. An unsupported sort type throws only
        // when two entries are actually compared.
        Comparator<Map.Entry<Keyphrase, Double>> comparator = Comparator.comparing(entry -> {
            switch (sortType) {
                case WEIGHT:
                    return entry.getValue();
                case COUNT:
                    return (double) entry.getKey().getCount();
                default:
                    throw new IllegalArgumentException(sortType + " sorting not implemented!");
            }
        });

        comparator = comparator.thenComparing(entry -> entry.getKey().getText().length());
        comparator = comparator.thenComparing(entry -> entry.getKey().getText());

        return comparator.reversed();
    }

    private static int wordCount(String text) {
        // A leading space adds an empty first token, and an empty string counts as one word.
        return text.split("\\s+").length;
    }
}
