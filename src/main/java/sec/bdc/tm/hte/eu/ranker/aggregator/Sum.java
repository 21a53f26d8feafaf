/*
 * Adds the values in list order; a null element fails when it is unboxed.
 */
package sec.bdc.tm.hte.eu.ranker.aggregator;

import java.util.List;

public class Sum implements IAggregator {

    @Override
    public float aggregate(List<Float> values) {
        // An empty list sums to 0.
        float sum = 0.0f;
        for (Float value : values) {
            sum += value;
        }
        return sum;
    }

}
