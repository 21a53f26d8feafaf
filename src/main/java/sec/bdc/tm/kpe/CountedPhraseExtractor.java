/*
 * Contract for merging candidates across counted sentences into phrases with counts.
 */
package sec.bdc.tm.kpe;

import java.util.List;

import sec.bdc.nlp.ds.CountedKeyPhrase;
import sec.bdc.nlp.ds.Sentence;

public interface CountedPhraseExtractor {
	public List<CountedKeyPhrase> getCountedPhrases(List<WithCount<Sentence>> countedSentenceList);
}
