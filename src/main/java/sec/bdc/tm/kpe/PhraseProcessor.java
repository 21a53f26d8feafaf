package sec.bdc.tm.kpe;

import sec.bdc.nlp.ds.Phrase;

/**
 * Callers must check the result for null before using it.
 */
public interface PhraseProcessor {

	/**
	 * 
	 * @param phrase
	 * @return returns null if the phrase must be discarded
	 */
	Phrase process(Phrase phrase);
}
