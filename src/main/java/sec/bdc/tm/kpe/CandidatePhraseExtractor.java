/*
 * Contract for pulling candidate key phrases out of one analysed sentence.
 */
package sec.bdc.tm.kpe;

import java.util.List;

import sec.bdc.nlp.ds.CandidateKeyPhrase;
import sec.bdc.nlp.ds.Sentence;

public interface CandidatePhraseExtractor {
	public List<CandidateKeyPhrase> getCandidatePhraseList(Sentence sentence);
}
