package sec.bdc.tm.hte.eu.ngram.tokenizer;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.AbstractRawTextHolder;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.ngram.NgramException;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerFactoryEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Returns the raw text of each token in sentence order, then token order within each sentence. No
 * case or symbol normalization happens here.
 */
public class BnlpTokenizer implements Tokenizer {

	private BasicNLPAnalyzerEu analyzer;

	/**
	 * Create a new {@code BnlpTokenizer} with the specified {@link Language} and
	 * {@link BasicNLPAnalyzerEu}. If the analyzer is not set, then a default one will
	 * be created using {@link BasicNLPAnalyzerFactoryEu}.
	 * 
	 * @param language
	 * @param analyzer
	 * @throws NgramException if analyzer could not be loaded
	 */
	public BnlpTokenizer(Language language, BasicNLPAnalyzerEu analyzer) throws NgramException {
		// A supplied analyzer always wins, and language is then used only when analyzer is null.
		if (analyzer == null) {
			try {
				this.analyzer = new BasicNLPAnalyzerFactoryEu().getInstance(language);
			} catch (UnsupportedLanguageException | ResourceLoadingException e) {
				// Wraps both checked factory failures so callers handle a single exception type.
				throw new NgramException(e);
			}
		} else {
			this.analyzer = analyzer;
		}
	}

	/**
	 * Create a new {@code BnlpTokenizer} with the specified {@link ResourceObject}
	 * and {@link BasicNLPAnalyzerEu}. If the analyzer is not set, then a default one
	 * will be created using {@link BasicNLPAnalyzerFactoryEu}.
	 * 
	 * @param resource
	 * @param analyzer
	 * @throws NgramException if analyzer could not be loaded
	 */
	public BnlpTokenizer(ResourceObject resource, BasicNLPAnalyzerEu analyzer) throws NgramException {
		if (analyzer == null) {
			try {
				this.analyzer = new BasicNLPAnalyzerFactoryEu().getInstance(resource);
			} catch (UnsupportedLanguageException | ResourceLoadingException e) {
				throw new NgramException(e);
			}
		} else {
			this.analyzer = analyzer;
		}
	}

	@Override
	public List<String> tokenize(String data) {
		List<String> tokens;
		// Null or whitespace-only input returns an empty list without calling the analyzer.
		if (data == null || data.trim().isEmpty()) {
			tokens = Lists.newArrayList();
		} else {
			List<PreprocessedSentence> sentences = analyzer.analyze(data);
			Stream<Token> tokenStream = sentences.stream().flatMap(s -> s.getTokenList().stream());
			Stream<String> stringStream = tokenStream.map(AbstractRawTextHolder::getRawText);
			// Collectors.toList makes no promise about whether the returned list can be modified.
			tokens = stringStream.collect(Collectors.toList());
		}
		return tokens;
	}

}
