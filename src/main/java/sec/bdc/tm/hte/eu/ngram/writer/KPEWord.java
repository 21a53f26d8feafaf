/*
 * Holds one keyphrase's output fields: its text, weight and count and, when clusters are shown,
 * its synonyms with their counts from most to least frequent.
 */
package sec.bdc.tm.hte.eu.ngram.writer;

import com.google.common.collect.Multiset;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;

public class KPEWord {

    private static final Comparator<Multiset.Entry<String>> SYNONYM_COMPARATOR;

    static {
        // Reversing the ascending count order puts the most frequent synonym first.
        Comparator<Multiset.Entry<String>> ascending = Comparator.comparing(Multiset.Entry::getCount);
        SYNONYM_COMPARATOR = ascending.reversed();
    }

    private String text;
    private double weight;
    private int count;
    private final Map<String, Integer> synonyms;

    public KPEWord(Keyphrase keyphrase, double weight, boolean showCluster) {
        this.text = keyphrase.getText();
        this.weight = weight;
        this.count = keyphrase.getCount();

        if (showCluster) {
            // The LinkedHashMap keeps the comparator's order, and the merge function sums the
            // counts if an element appears twice.
            this.synonyms = keyphrase.getSynonyms()
                    .entrySet()
                    .stream()
                    .sorted(SYNONYM_COMPARATOR)
                    .collect(Collectors.toMap(Multiset.Entry::getElement, Multiset.Entry::getCount,
                            (c1, c2) -> c1 + c2, LinkedHashMap::new));
        } else {
            // Synonyms stay null when clusters are hidden, so callers of getSynonyms must handle
            // null.
            this.synonyms = null;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, Integer> getSynonyms() {
        return synonyms;
    }

}
