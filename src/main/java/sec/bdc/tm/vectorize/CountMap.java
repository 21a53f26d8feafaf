/*
 * Sums integer counts per key in a private hash map; toMap returns a copy, so callers can't change
 * the totals.
 */
package sec.bdc.tm.vectorize;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up counts per key.
 */
public class CountMap<K> {
    private final Map<K, Integer> map = new HashMap<>();

    public void addCount(K key, int count) {
        map.merge(key, count, Integer::sum);
    }

    public Map<K, Integer> toMap() {
        return new HashMap<>(map);
    }
}
