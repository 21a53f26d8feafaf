/*
 * Looks words up in a morfologik stemmer that may be shared with other instances. Each dictionary
 * entry becomes one Interpretation per '+'-separated tag, carrying the lemma, part of speech,
 * morphological tags and two extra fields.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.util.ArrayList;
import java.util.List;

import morfologik.stemming.IStemmer;
import morfologik.stemming.WordData;

class MorphoDicImpl implements MorphoDic {
	private static final String DELIMITER = ":";
	private final IStemmer wordDataDict;

	public MorphoDicImpl(IStemmer wordDataDict) {
		this.wordDataDict = wordDataDict;
	}

	@Override
	public List<Interpretation> find(final String word) {
		List<Interpretation> interpretations = new ArrayList<>();
		// Several instances can hold the same stemmer, so lookups are serialized on it, and the
		// stem and tag are turned into strings before the lock is released.
		synchronized (wordDataDict) {
			List<WordData> wordData = wordDataDict.lookup(word);
			for (WordData wd : wordData) {
				// Tag format: "<posTags>[,<embIdx>,<hashScore>]"
				String[] info = wd.getTag().toString().split(",");
				String posTag = info[0];
				String embIdx = "0";
				String hashScore = "0.0";
				
				if (info.length == 3) {
					embIdx = info[1];
					hashScore = info[2];
				}
				
				String lemma = wd.getStem().toString();
				// For example, the tag "N:sg+V:inf,12,0.5" yields POS N with tags sg and POS V
				// with tags inf, both carrying 12 and 0.5. A tag without exactly three comma parts
				// keeps 0 and 0.0.
				String[] tags = posTag.split("\\+");
				for (String tagel : tags) {
					interpretations
							.add(new Interpretation(lemma, getPos(tagel), getMorphoTags(tagel), embIdx, hashScore));
				}
			}
			return interpretations;
		}
	}

	private static String getPos(final String mergedTags) {
		return mergedTags.contains(DELIMITER) ? mergedTags.substring(0, mergedTags.indexOf(DELIMITER)) : mergedTags;
	}

	/**
	 * The tag is split at the first colon, so "A:b:c" gives tags b:c. Without a colon this returns
	 * null, and getPos returns the whole tag.
	 */
	private static String getMorphoTags(final String mergedTags) {
		return mergedTags.contains(DELIMITER) ? mergedTags.substring(mergedTags.indexOf(DELIMITER) + 1) : null;
	}
}
