/*
 * Base for key-phrase extractors that sends every convenience overload to one abstract entry
 * point, extractWithCount with an explicit topK. It fills in five when no limit is given and wraps
 * plain sentences as counted ones, so subclasses implement only the counted, limited form.
 */
package sec.bdc.tm.kpe;

import java.util.List;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.intf.BasicNLPAnalyzer;

public abstract class AbstractKeyPhraseExtractor implements KeyPhraseExtractor {
	public static final int DEFAULT_TOPK = 5;

	@Override
	public BasicNLPAnalyzer.BasicNLPStep getRequiredBasicNLPStep() {
		// Extractors built on this base expect their sentences to arrive already part-of-speech
		// tagged.
		return BasicNLPAnalyzer.BasicNLPStep.POS;
	}

	@Override
	public List<KeyPhrase> extract(List<Sentence> sentenceList) throws NLPModuleException {
		return extract(sentenceList, DEFAULT_TOPK);
	}

	@Override
	public List<KeyPhrase> extract(List<Sentence> sentenceList, int topK) throws NLPModuleException {
		return extractWithCount(WithCount.toCountedList(sentenceList), topK);
	}

	@Override
	public List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> countedSentenceList) throws NLPModuleException {
		return extractWithCount(countedSentenceList, DEFAULT_TOPK);
	}
}
