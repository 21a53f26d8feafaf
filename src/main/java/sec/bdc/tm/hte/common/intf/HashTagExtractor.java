package sec.bdc.tm.hte.common.intf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.ds.HashTag;

/** Core HashTagExtractor API interface. */
public interface HashTagExtractor {

  /**
   * Extracts HashTags from text using the given parameters. By default the parameters are ignored.
   *
   * @param text input text
   * @param param Map of key-value pair of parameters of constructing ngrams
   * @return List of extracted HashTags in the form of {@link HashTag}
   * @throws NLPModuleException if anything off in processing
   */
  default List<HashTag> extract(String text, Map<String, String> param) throws NLPModuleException {
    return extract(text);
  }

  /**
   * Main method for extracting HashTags from text.
   *
   * @param text input text
   * @return List of extracted HashTags in the form of {@link HashTag}
   * @throws NLPModuleException if anything off in processing
   */
  List<HashTag> extract(String text) throws NLPModuleException;

  /**
   * Main method for extracting HashTags from text.
   *
   * @param text input text
   * @param topK The maximum number of HashTags to return.
   * @return List of extracted HashTags in the form of {@link HashTag}
   * @throws NLPModuleException if anything off in processing
   */
  default List<HashTag> extract(final String text, final int topK) throws NLPModuleException {
    return extract(text, topK, new HashMap<>());
  }

  /**
   * Main method for extracting HashTags from text.
   *
   * @param text input text
   * @param topK The maximum number of HashTags to return.
   * @param param Map of key-value pair of parameters of constructing ngrams
   * @return List of extracted HashTags in the form of {@link HashTag}
   * @throws NLPModuleException if anything off in processing
   */
  default List<HashTag> extract(final String text, final int topK, Map<String, String> param)
      throws NLPModuleException {
    List<HashTag> allHashTags = extract(text, param);
    return allHashTags.subList(0, (topK == 0 || topK > allHashTags.size()) ? allHashTags.size() : topK);
  }
}
