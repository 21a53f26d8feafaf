/*
 * Ranks candidate phrases only by how often they occur. The counted phrase extractor built in the
 * constructor turns counted sentences into counted phrases. Those are sorted by count, highest
 * first, and the first topK are copied into KeyPhrase objects whose score is that count. The class
 * holds no other state.
 */
package sec.bdc.tm.kpe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sec.bdc.nlp.ds.CountedKeyPhrase;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class FreqBasedKeyPhraseExtractor extends AbstractKeyPhraseExtractor {

	final CountedPhraseExtractor countedPhraseExtractor;

	public FreqBasedKeyPhraseExtractor(CandidatePhraseExtractor candidatePhraseChecker,
			TokenFormExtractor tokenFormExtractor) {
		super();
		this.countedPhraseExtractor = new CountedPhraseExtractorImpl(candidatePhraseChecker, tokenFormExtractor);
	}

	@Override
	public List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> countedSentenceList, int topK) throws NLPModuleException{
		List<CountedKeyPhrase> countedPhraseList = countedPhraseExtractor.getCountedPhrases(countedSentenceList);

		Collections.sort(countedPhraseList, new Comparator<CountedKeyPhrase>() {

			@Override
			public int compare(CountedKeyPhrase o1, CountedKeyPhrase o2) {
				// The arguments are swapped so higher counts sort first. Collections.sort is
				// stable, so phrases with equal counts keep the order the extractor returned them
				// in.
				return Integer.compare(o2.getCount(), o1.getCount());
			}
		});

		// topK must not be negative, or the ArrayList constructor throws. A topK above the number
		// of phrases returns all of them, and zero returns an empty list.
		List<KeyPhrase> keyPhraseList = new ArrayList<KeyPhrase>(topK);

		for (int i = 0; i < topK && i < countedPhraseList.size(); i++) {
			CountedKeyPhrase cp = countedPhraseList.get(i);
			keyPhraseList.add(new KeyPhrase(cp.getRawText(), cp.getType(), cp.getCount()));
		}

		return keyPhraseList;
	}

}
