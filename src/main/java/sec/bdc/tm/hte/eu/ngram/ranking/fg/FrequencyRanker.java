/*
 * Scores each phrase by how often its surface forms occurred. Every synonym in the phrase's
 * multiset gives one weight equal to its count, and the inherited aggregation folds those weights
 * into one score. The returned map has one entry per given phrase.
 */
package sec.bdc.tm.hte.eu.ngram.ranking.fg;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import java.util.List;
import java.util.Map;
import java.util.Set;

import sec.bdc.tm.hte.eu.ngram.ranking.common.AbstractRanker;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;

/**
 ***********************************************************************************************
 *
 * FrequencyRanker ranks phrases by their frequency in foreground set of the documents.
 *
 ************************************************************************************************
 */
public class FrequencyRanker extends AbstractRanker {

  public FrequencyRanker(PropertyConstantsEnums.RankerAggregationType aggregationType) {
    super(aggregationType);
  }

  @Override
  public Map<Keyphrase, Double> calculateWeights(Set<Keyphrase> fgPhrases) {
    return countFrequency(fgPhrases);
  }


  private Map<Keyphrase, Double> countFrequency(Set<Keyphrase> phrases) {
    Map<Keyphrase, Double> result = Maps.newHashMap();

    for (Keyphrase keyphrase : phrases) {
      final List<Double> phraseWeights = Lists.newArrayList();
      // Each distinct synonym adds one weight; {"data set" x3, "dataset" x1} gives 3.0 and 1.0, so
      // SUM scores 4.0, MAX 3.0 and AVG 2.0.
      for (Multiset.Entry<String> synonymEntry : keyphrase.getSynonyms().entrySet()) {
        final int count = synonymEntry.getCount();
        final double weight = count * 1.0;
        phraseWeights.add(weight);
      }

      // A new stream is built for every phrase because aggregateWeights consumes it.
      result.put(keyphrase, aggregateWeights(phraseWeights.stream().mapToDouble(w -> w)));
    }

    return result;
  }

}
