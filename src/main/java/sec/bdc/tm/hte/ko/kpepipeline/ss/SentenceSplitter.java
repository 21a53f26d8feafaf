/*
 * Contract for splitting a whole text string into sentence objects.
 */
package sec.bdc.tm.hte.ko.kpepipeline.ss;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;

public interface SentenceSplitter {
    List<Sentence> split(String text);
}
