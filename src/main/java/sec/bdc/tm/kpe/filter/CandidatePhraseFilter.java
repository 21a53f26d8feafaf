/*
 * Contract for a step that takes scored candidate phrases and returns the subset it keeps.
 */
package sec.bdc.tm.kpe.filter;

import java.util.List;

import sec.bdc.tm.kpe.ScoredPhrase;

@SuppressWarnings("rawtypes")
public interface CandidatePhraseFilter {
	
	public List<ScoredPhrase> filter(List<ScoredPhrase> candidatePhrases);
}
