/*
 * Declares key phrase extraction from sentences, given either plain or wrapped in WithCount, each
 * with and without a topK limit on the result size. Every variant may throw NLPModuleException.
 */
package sec.bdc.tm.kpe;

import java.util.List;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.intf.BasicNLPDependentAnalyzer;

public interface KeyPhraseExtractor extends BasicNLPDependentAnalyzer{

	List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> countedSentenceList) throws NLPModuleException;
	
	public List<KeyPhrase> extract(List<Sentence> sentenceList) throws NLPModuleException;

	public List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> countedSentenceList, int topK) throws NLPModuleException;
	
	public List<KeyPhrase> extract(List<Sentence> sentenceList, int topK) throws NLPModuleException;
}
