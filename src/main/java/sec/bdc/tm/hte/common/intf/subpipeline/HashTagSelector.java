package sec.bdc.tm.hte.common.intf.subpipeline;

import java.util.List;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;

/** Interface that selects the final HashTags from the processed sentences. */
public interface HashTagSelector {

  List<KeyPhrase> select(List<Sentence> sentence) throws NLPModuleException;
}
