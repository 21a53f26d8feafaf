/*
 * Merges candidate phrases from many counted sentences into one entry per key built from the token
 * form extractor, adding up the counts of the sentences they came from. The first candidate seen
 * for a key stays as the stored phrase, and the output order follows the hash map, so it is not
 * fixed.
 */
package sec.bdc.tm.kpe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.ds.CandidateKeyPhrase;
import sec.bdc.nlp.ds.CountedKeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.tm.kpe.clue.StringKeyUtil;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class CountedPhraseExtractorImpl implements CountedPhraseExtractor {
	private final CandidatePhraseExtractor candidatePhraseExtractor;
	private final TokenFormExtractor tokenFormExtractor;

	public CountedPhraseExtractorImpl(CandidatePhraseExtractor candidatePhraseExtractor,
			TokenFormExtractor tokenFormExtractor) {
		this.candidatePhraseExtractor = candidatePhraseExtractor;
		this.tokenFormExtractor = tokenFormExtractor;
	}

	@Override
	public List<CountedKeyPhrase> getCountedPhrases(List<WithCount<Sentence>> countedSentenceList) {
		Map<String, CountedKeyPhrase> map = new HashMap<>();
		for (WithCount<Sentence> countedSentence : countedSentenceList) {
			List<CandidateKeyPhrase> cpl = candidatePhraseExtractor.getCandidatePhraseList(countedSentence.getObj());
			for (CandidateKeyPhrase candidatePhrase : cpl) {
				String key = StringKeyUtil.getKey(tokenFormExtractor, candidatePhrase);
				CountedKeyPhrase countedPhrase = map.get(key);
				// Example: a key found in sentences counted 2 and 3 ends with count 5; a key met
				// twice in one sentence adds that sentence's count twice.
				if (countedPhrase == null) {
					map.put(key, new CountedKeyPhrase(candidatePhrase, countedSentence.getCount()));
				} else {
					countedPhrase.addCount(countedSentence.getCount());
				}
			}

		}
		return new ArrayList<>(map.values());
	}
}
