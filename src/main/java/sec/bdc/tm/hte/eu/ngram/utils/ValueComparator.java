package sec.bdc.tm.hte.eu.ngram.utils;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Provides method {@link #sortedKeys(Map, boolean)} to sort the keys of a map by value.
 *
 */
public class ValueComparator {

    /**
     * Hidden constructor.
     */
    private ValueComparator() {
    }

    /**
     * Returns a Sorted Set of keys of a map, sorted according to its values.
     *
     * @param map the map to extract the Sorted Set from
     * @param ascending whether to sort in a descending or ascending order.
     * @param <K> the map key generic type.
     * @param <V> the map value generic type.
     * @return A sorted Set of keys of a map, sorted according to its values.
     */
    public static <K, V extends Comparable<? super V>> SortedSet<K> sortedKeys(Map<K, V> map, boolean ascending) {
        // Keys are ordered by the value they map to; a null value throws NullPointerException on
        // comparison.
        Comparator<K> valueComparator = comparator(map::get, ascending);
        // TreeSet drops any key its comparator calls equal, so the comparator never returns 0 and
        // keys sharing a value are all kept.
        SortedSet<K> sortedKeys = new TreeSet<>(valueComparator);
        sortedKeys.addAll(map.keySet());
        return sortedKeys;
    }

    /**
     * Creates a new comparator, that compares the keys based on the return values of the getter function.
     *
     * @param getterFunction the getter function to compare by.
     * @param ascending whether to sort in the ascending order.
     * @param <K> the map key generic type.
     * @param <V> the getter function return value.
     * @return the comparator ordering the keys by the values returned by the getter function.
     */
    private static <K, V extends Comparable<? super V>> Comparator<K> comparator(final Function<K, V> getterFunction,
                                                                                          final boolean ascending) {
        return (e1, e2) -> {
            int res;
            if (ascending) {
                res = getterFunction.apply(e1).compareTo(getterFunction.apply(e2));
            } else {
                res = getterFunction.apply(e2).compareTo(getterFunction.apply(e1));
            }

            // A tie puts the newly added key after the one already present, so tied keys keep the
            // map's keySet iteration order.
            if (res == 0) {
                res = 1; // Never return 0.
            }

            return res;
        };
    }
}
