/*
 * Averages a list of floats by dividing the Sum aggregator's total by the list size, and returns 0
 * for an empty list so the division never sees zero.
 */
package sec.bdc.tm.hte.eu.ranker.aggregator;

import java.util.List;

public class Average implements IAggregator {

    private Sum sum;

    public Average() {
        this.sum = new Sum();
    }

    @Override
    public float aggregate(List<Float> values) {
        return values.isEmpty() ? 0.0f : this.sum.aggregate(values) / values.size();
    }

}
