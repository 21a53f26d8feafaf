/*
 * Runs text through three injected stages in a fixed order. The preprocessor turns the text into
 * sentences, the candidate recognizer works on that same sentence list, and the selector reads the
 * list and returns key phrases. Each key phrase is then wrapped as a HashTag. Because recognize
 * returns nothing, the selector sees its work only through the shared sentence objects, so the
 * recognize step must run before select.
 */
package sec.bdc.tm.hte.common.intf;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.subpipeline.CandidateRecognizer;
import sec.bdc.tm.hte.common.intf.subpipeline.HashTagSelector;
import sec.bdc.tm.hte.common.intf.subpipeline.Preprocessor;

/**
 * Main entry point of {@link PipelineBaseHashTagExtractor} implementing {@link
 * HashTagExtractor extractor}. This is orchestrating 3 main modules Theses are Preprocessing,
 * candidate recognition, and HashTag selection.
 */
public abstract class PipelineBaseHashTagExtractor implements HashTagExtractor {

  protected Preprocessor preprocessor;
  protected CandidateRecognizer candidateRecognizer;
  protected HashTagSelector hashTagSelector;

  public PipelineBaseHashTagExtractor(
      Preprocessor preprocessor,
      CandidateRecognizer candidateRecognizer,
      HashTagSelector hashTagSelector) {
    super();
    this.preprocessor = preprocessor;
    this.candidateRecognizer = candidateRecognizer;
    this.hashTagSelector = hashTagSelector;
  }

  @Override
  public List<HashTag> extract(String text) throws NLPModuleException {
    // Steps must stay in this order, since select reads the sentences that recognize has already
    // worked on.
    List<Sentence> sentList = preprocessor.doProcess(text);
    candidateRecognizer.recognize(sentList);
    List<KeyPhrase> phList = hashTagSelector.select(sentList);
    // The output keeps the selector's order, one HashTag per key phrase.
    List<HashTag> htList = new ArrayList<HashTag>();
    for (final KeyPhrase kp : phList) {
      HashTag ht = new HashTag(kp);
      htList.add(ht);
    }
    return htList;
  }

  /**
   * Keeps only the first topK tags when topK is positive and smaller than the list size. For
   * example, 10 tags with topK 3 gives the first 3, while topK 0 or -1 gives all 10. This goes
   * straight to extract(text), not through the parameter-map overload.
   */
  @Override
  public List<HashTag> extract(String text, int topK) throws NLPModuleException {
    List<HashTag> hashTagList = extract(text);
    if (topK > 0 && hashTagList.size() > topK) {
      // subList is a view backed by the freshly built list.
      hashTagList = hashTagList.subList(0, topK);
    }
    return hashTagList;
  }
}
