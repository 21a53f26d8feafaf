package sec.bdc.tm.hte.eu.ngram.interfaces;

import java.util.Map;
import java.util.Set;

import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;

/**
 * Used to rank phrases.
 */
@FunctionalInterface
public interface Ranker {

    /**
     * Ranks the passed keyphrases.
     *
     * @param keyphrases - the keyphrases to rank
     * @return a map from the passed keyphrases to their ranks
     */
    Map<Keyphrase, Double> calculateWeights(Set<Keyphrase> keyphrases);
}
