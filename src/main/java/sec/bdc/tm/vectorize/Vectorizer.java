/*
 * Turns a list of sentences into a map of strings to integers.
 */
package sec.bdc.tm.vectorize;

import java.util.List;
import java.util.Map;

import sec.bdc.nlp.ds.Sentence;

public interface Vectorizer {
    public Map<String, Integer> vectorize(List<Sentence> sentenceList);
}
