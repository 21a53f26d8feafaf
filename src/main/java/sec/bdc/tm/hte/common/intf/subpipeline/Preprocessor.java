/*
 * Turns raw text into sentence objects, for a whole text or one sentence.
 */
package sec.bdc.tm.hte.common.intf.subpipeline;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;

/** Interface that process text. */
public interface Preprocessor {

  List<Sentence> doProcess(String text);

  Sentence doProcessSentence(String sentText);
}
