package sec.bdc.tm.hte.eu.ngram.interfaces;

import java.util.Set;
import java.util.stream.Stream;

import sec.bdc.tm.hte.eu.ngram.NgramException;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;

/**
 * Used to extract phrases from a stream of strings.
 */
@FunctionalInterface
public interface Extractor {

    /**
     * Extract keyphrases from the passed strings.
     *
     * @param texts - the stream of texts to extract from
     * @return the extracted keyphrases
     * @throws NgramException if an error occurs
     */
    Set<Keyphrase> extractPhrases(Stream<String> texts) throws NgramException;
}
