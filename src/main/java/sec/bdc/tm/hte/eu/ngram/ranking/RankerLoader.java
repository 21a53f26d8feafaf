/*
 * Builds the Ranker named in settings. For the MULTI type it builds one sub-ranker per listed
 * type, all sharing the single aggregation type, and wraps them in a MultiplicationRanker with the
 * configured smoothing factor. Any other type is built directly by loadStandardRanker. That method
 * accepts only FREQ, so any other type, including MULTI listed as a sub-ranker, throws
 * NotImplementedException.
 */
package sec.bdc.tm.hte.eu.ngram.ranking;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.NotImplementedException;

import sec.bdc.tm.hte.eu.ngram.interfaces.Ranker;
import sec.bdc.tm.hte.eu.ngram.ranking.fg.FrequencyRanker;
import sec.bdc.tm.hte.eu.ngram.ranking.meta.MultiplicationRanker;
import sec.bdc.tm.hte.eu.ngram.settings.GeneralSettings;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums;

/**
 **********************************************************************
 *
 * RankerLoader loads ranker according to settings.
 *
 **********************************************************************
 */
public class RankerLoader {

  private RankerLoader() {

  }

  public static Ranker loadRanker(GeneralSettings settings) {
    final PropertyConstantsEnums.RankerAggregationType rankerAggregationType
        = settings.getRankerAggregationType();
    final PropertyConstantsEnums.RankerType rankerType = settings.getRankerType();

    final Ranker ranker;
    // The multi-ranker settings are read only on this branch, so a missing sub-ranker list throws
    // IllegalArgumentException only for MULTI.
    if (PropertyConstantsEnums.RankerType.MULTI.equals(rankerType)) {
      final double smoothingFactor = settings.getRankerMultiSmoothing();
      final List<PropertyConstantsEnums.RankerType> subRankerTypes
          = settings.getRankerMultiRankers();
      // Sub-rankers keep the list order; "FREQ, FREQ" gives two FrequencyRankers with the same
      // aggregation.
      final List<Ranker> subRankers = subRankerTypes.stream()
          .map(type -> loadStandardRanker(type, rankerAggregationType)).collect(Collectors.toList());
      ranker = new MultiplicationRanker(subRankers, smoothingFactor);
    } else {
      ranker = loadStandardRanker(rankerType, rankerAggregationType);
    }

    return ranker;
  }

  private static Ranker loadStandardRanker(PropertyConstantsEnums.RankerType rankerType,
      PropertyConstantsEnums.RankerAggregationType rankerAggregationType) {
    // Checked before construction so an unsupported type fails at load time rather than during
    // ranking.
    if (rankerType != PropertyConstantsEnums.RankerType.FREQ) {
      throw new NotImplementedException("Ranker type " + rankerType + " not implemented yet!");
    }
    return new FrequencyRanker(rankerAggregationType);
  }

}
