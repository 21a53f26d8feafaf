package sec.bdc.tm.hte.eu.ngram.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.stat.StatUtils;

/**
 * This class provides methods for normalizing numeric values.
 *
 */
public class ValueNormalizer {

    private ValueNormalizer() {
    }

    /**
     * Standardizes the input map's values (when there is more than one value) and shifts them so that the
     * smallest value becomes zero.
     *
     * @param map input to be normalized
     * @param <K> map key
     * @param <V> a numeric type value.
     * @return A map with the same keys, but with the standardized values shifted to be non-negative.
     */
    public static <K, V extends Number> Map<K, Double> normalizePositive(final Map<K, V> map) {
        return normalize(map, true);
    }

    /**
     * Standardizes the values of input map to zero mean and unit standard deviation, when there is more than
     * one value.
     *
     * @param map the map which values to normalize
     * @param <K> the map key.
     * @param <V> processes maps with any type of numeric values.
     * @return A map with the same keys, but with the standardized values.
     */
    public static <K, V extends Number> Map<K, Double> normalize(final Map<K, V> map) {
        return normalize(map, false);
    }

    /**
     * Both public variants share this; positive only adds the shift that makes the minimum zero.
     */
    private static <K, V extends Number> Map<K, Double> normalize(final Map<K, V> map, final boolean positive) {
        // Entries are copied once so values[i] and orderedEntries.get(i) refer to the same key
        // when results are written back.
        List<Map.Entry<K, V>> orderedEntries = Lists.newArrayList(map.entrySet());

        double[] values = ArrayUtils
                .toPrimitive(
                orderedEntries.stream().map(e -> e.getValue().doubleValue()).toArray(Double[]::new));

        // Normalize if more than 1 value.
        if (values.length > 1) {
            // Zero mean, unit standard deviation (all zeros when every value is equal). Example: {1, 2, 3}
            // has mean 2 and sample deviation 1, giving {-1, 0, 1}.
            values = StatUtils.variance(values) > 0 ? StatUtils.normalize(values) : new double[values.length];
        }

        double toAdd = 0;
        if (positive) {
            // Shifts the smallest value to 0: {-1, 0, 1} becomes {0, 1, 2}. A single value becomes
            // 0.
            toAdd = -StatUtils.min(values);
        }

        Map<K, Double> normalized = Maps.newHashMap();
        int valueIndex = 0;
        for (Map.Entry<K, V> e : orderedEntries) {
            K key = e.getKey();
            normalized.put(key, values[valueIndex++] + toAdd);
        }
        return normalized;
    }

    /**
     * Scales a Map of values to specified range, keeping the order of the original map's values.
     *
     * @param map the map with original values.
     * @param from the beginning of the range.
     * @param to the end of the range.
     * @param <K> the map key type.
     * @param <V> map value type.
     * @return A map with the original values, scaled to <from, to> range.
     */
    public static <K, V extends Number> Map<K, Double> scaleToRange(final Map<K, V> map,
                                                                    final double from, final double to) {
        // Same index alignment as in normalize: values.get(i) belongs to orderedEntries.get(i).
        List<Map.Entry<K, V>> orderedEntries = Lists.newArrayList(map.entrySet());
        List<Double> values = orderedEntries.stream().map(e -> e.getValue().doubleValue()).collect(Collectors.toList());

        // If the values are all the same, give each of them the same share of the range.
        if (Sets.newHashSet(values).size() > 1) {
            values = scaleToRange(values, from, to);
        } else {
            double diff = to - from;
            // Example: four equal values scaled to 0..100 each get 25, not 0 or 100. An empty map
            // yields an empty result.
            double val = diff / values.size();
            values = DoubleStream.generate(() -> val).limit(values.size()).boxed().collect(Collectors.toList());
        }

        int valueIndex = 0;
        Map<K, Double> result = Maps.newHashMap();
        for (Map.Entry<K, V> e : orderedEntries) {
            K key = e.getKey();
            result.put(key, values.get(valueIndex++));
        }

        return result;
    }

    /**
     * Linear map of min to from and max to to. Example: {2, 4, 6} into 0..100 gives {0, 50, 100}.
     */
    private static List<Double> scaleToRange(final List<Double> values, final double from, final double to) {
        double min = values.stream().mapToDouble(d -> d).min().orElse(from);
        double max = values.stream().mapToDouble(d -> d).max().orElse(to);
        double diff = max - min;

        List<Double> result = Lists.newArrayList();
        result.addAll(values.stream().map(val -> ((val - min) / diff) * (to - from) + from).collect(Collectors.toList()));

        return result;
    }
}
