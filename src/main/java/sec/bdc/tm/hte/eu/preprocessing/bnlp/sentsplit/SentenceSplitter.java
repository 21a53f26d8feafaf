package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.NormalizedText;

/**
 * Splits text into sentences. Which overload to use depends on whether normalization has already
 * been done.
 */
public interface SentenceSplitter {

	/**
	 * this method hopes that normalization of the text happens inside the Splitter
	 */
	List<Sentence> split(String inputText);

	/**
	 * usually used when normalization is separated - useful to not redo normalization with
	 * different Splitters - and also when Splitter.split needs to know the original text.
	 */
	List<Sentence> split(NormalizedText normalizedText);
}
