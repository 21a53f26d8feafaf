/*
 * Contract for splitting the words of a Sentence, returning nothing.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import sec.bdc.nlp.ds.Sentence;

public interface Segmenter {

  void segment(Sentence sentence);

}
