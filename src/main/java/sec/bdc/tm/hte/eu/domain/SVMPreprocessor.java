package sec.bdc.tm.hte.eu.domain;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerFactoryEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Preprocesses a text for use with the SVM
 * 
 */
public class SVMPreprocessor {

	private final BasicNLPAnalyzerEu bnlp;

	/**
	 * The analyzer for the language is fetched from the factory; failures surface as the declared
	 * checked exceptions.
	 */
	public SVMPreprocessor(Language language) throws ResourceLoadingException, UnsupportedLanguageException {
		bnlp = new BasicNLPAnalyzerFactoryEu().getInstance(language);
	}

	public SVMPreprocessor(ResourceObject resources) throws UnsupportedLanguageException, ResourceLoadingException {
		bnlp = new BasicNLPAnalyzerFactoryEu().getInstance(resources);
	}

	/**
	 * Analyze, stem and lowercase the given text
	 * 
	 * @param text the text to be preprocessed
	 * @return token list of the preprocessed text
	 */
	public List<String> preprocess(String text) {
		// All sentences are flattened into one token list, so sentence boundaries are lost.
		// Stemming happens before lowercasing, so the analyzer sees the original casing.
		return bnlp.analyze(text).stream()
				.map(PreprocessedSentence::getTokenList)
				.flatMap(Collection::stream)
				.map(Token::getStem)
				.map(String::toLowerCase)
				.collect(Collectors.toList());
	}
}
