package sec.bdc.tm.hte.common.intf.subpipeline;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;

/** Interface that recognizes ngram candidates in a sentence list. */
public interface CandidateRecognizer {

  void recognize(List<Sentence> sentList);

  /**
   * Recognize Ngram candidates of the given sentence.
   *
   * @param sent Sentence object
   */
  void recognizeSentence(Sentence sent);
}
