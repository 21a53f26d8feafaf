/*
 * Contract for reducing a list of float values to a single float.
 */
package sec.bdc.tm.hte.eu.ranker.aggregator;

import java.util.List;

public interface IAggregator {

    public float aggregate(List<Float> values);
}
