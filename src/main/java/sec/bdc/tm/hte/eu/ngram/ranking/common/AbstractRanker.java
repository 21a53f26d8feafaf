/*
 * Base for rankers that fold a phrase's individual weights into one score. The aggregation type is
 * fixed in the constructor and applied by every aggregateWeights call.
 */
package sec.bdc.tm.hte.eu.ngram.ranking.common;

import java.util.stream.DoubleStream;

import org.apache.commons.lang3.NotImplementedException;

import sec.bdc.tm.hte.eu.ngram.interfaces.Ranker;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums;

/**
 * ************************************************************************************************
 * <p>
 * AbstractRanker provides basic functionalities for all rankers.
 * <p>
 * ************************************************************************************************
 */
public abstract class AbstractRanker implements Ranker {

  private final PropertyConstantsEnums.RankerAggregationType aggregationType;


  protected AbstractRanker(PropertyConstantsEnums.RankerAggregationType aggregationType) {
    this.aggregationType = aggregationType;
  }


  /**
   * Aggregates stream of weights according to aggregation type.
   *
   */
  protected double aggregateWeights(DoubleStream weights) {
    // Each branch runs one terminal operation, so callers must pass a fresh stream per call.
    // Weights 2 and 5 give MIN 2, MAX 5, SUM 7, AVG 3.5; an empty stream gives 0.0 in every case.
    final double result;
    switch (aggregationType) {
      case MIN:
        result = weights.min().orElse(0.0);
        break;
      case MAX:
        result = weights.max().orElse(0.0);
        break;
      case SUM:
        result = weights.sum();
        break;
      case AVG:
        result = weights.average().orElse(0.0);
        break;
      // Reached only by an aggregation type with no case above.
      default:
        throw new NotImplementedException(
            "Aggregation type " + aggregationType + " not implemented yet!");
    }

    return result;
  }

}
