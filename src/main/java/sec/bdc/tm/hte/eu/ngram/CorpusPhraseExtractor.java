/*
 * Turns a stream of documents into a set of keyphrases. Each document's text is split by the
 * source preprocessor into pieces, the pieces are fed to the n-gram extractor, the clusterer is
 * then run over the resulting set, and that same set is returned. The two constructors differ only
 * in whether the NgramFinder is built from the input language or from a resource object; the
 * clusterer always uses the settings' language. Only the Twitter source type and the NGRAM
 * extractor type are accepted, and anything else throws IllegalArgumentException during
 * construction.
 */
package sec.bdc.tm.hte.eu.ngram;

import java.util.Set;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.ngram.clustering.PhraseClusterer;
import sec.bdc.tm.hte.eu.ngram.extraction.NgramFinder;
import sec.bdc.tm.hte.eu.ngram.interfaces.Extractor;
import sec.bdc.tm.hte.eu.ngram.preprocessing.SourcePreprocessor;
import sec.bdc.tm.hte.eu.ngram.preprocessing.TwitterPreprocessor;
import sec.bdc.tm.hte.eu.ngram.settings.NgramExtractorSettings;
import sec.bdc.tm.hte.eu.ngram.settings.PropertyConstantsEnums.ExtractorType;
import sec.bdc.tm.hte.eu.ngram.settings.PropertyConstantsEnums.TokenizerType;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums.SourceType;
import sec.bdc.tm.hte.eu.ngram.structures.Document;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Class for processing corpus into set of phrases. Text corpus is first
 * preprocessed using {@link SourcePreprocessor}. From this, set of phrases is
 * extracted using {@link Extractor}. These phrases are then clustered using
 * {@link PhraseClusterer}.
 * 
 *
 */
class CorpusPhraseExtractor {

	private static final Logger LOG = LoggerFactory.getLogger(CorpusPhraseExtractor.class);;
	private final Extractor extractor;
	private final SourcePreprocessor preprocessor;
	private final PhraseClusterer phraseClusterer;


	/**
	 * Builds the extractor first and the preprocessor second, so an unsupported extractor type is
	 * reported before the source type is checked.
	 */
	public CorpusPhraseExtractor(NgramExtractorSettings settings, BasicNLPAnalyzerEu analyzer) throws NgramException {
		this.extractor = loadExtractor(settings.getExtractorType(), settings.getNgramMaxSize(),
				settings.getNgramMinCount(), settings.getNgramSubgramFactor(), settings.getInputLanguage(),
				settings.getNgramTokenizerType(), analyzer);
		this.preprocessor = loadSourcePreprocessor(settings.getInputSourceType());
		this.phraseClusterer = new PhraseClusterer(settings.getInputLanguage(),
				settings.getClusteringMinWordsLongPhrase(), settings.getClusteringJaccardCoefficient());
	}


	/**
	 * Here the preprocessor is built first, so an unsupported source type fails before any
	 * resource-based extractor loading happens.
	 */
	public CorpusPhraseExtractor(NgramExtractorSettings settings, BasicNLPAnalyzerEu analyzer,
			ResourceObject resourceObject) throws NgramException {
		this.preprocessor = loadSourcePreprocessor(settings.getInputSourceType());
		this.extractor = loadExtractor(settings.getExtractorType(), settings.getNgramMaxSize(),
				settings.getNgramMinCount(), settings.getNgramSubgramFactor(), resourceObject,
				settings.getNgramTokenizerType(), analyzer);
		this.phraseClusterer = new PhraseClusterer(settings.getInputLanguage(),
				settings.getClusteringMinWordsLongPhrase(), settings.getClusteringJaccardCoefficient());
	}


	public Set<Keyphrase> extractPhrases(Stream<Document> textStream) throws NgramException {
		// The stream is lazy: texts are only split into pieces when the extractor consumes them,
		// and one document may yield several strings.
		Stream<String> preprocessed = textStream.map(Document::getText)
				.flatMap(text -> this.preprocessor.preprocessBreaking(text).stream());
		Set<Keyphrase> phrases = this.extractor.extractPhrases(preprocessed);
		// Clustering runs on the complete extracted set, and its return value, if any, is not
		// used.
		this.phraseClusterer.clusterPhrases(phrases);
		return phrases;
	}


	/**
	 * Comparing against the constant means a null source type is rejected with the same exception
	 * rather than a NullPointerException.
	 */
	private static SourcePreprocessor loadSourcePreprocessor(SourceType inputSourceType) {
		if (!SourceType.TWITTER.equals(inputSourceType)) {
			throw new IllegalArgumentException("Unsupported source type: " + inputSourceType);
		}
		LOG.info("Using Twitter-specific preprocessor.");

		SourcePreprocessor prep = new TwitterPreprocessor();

		return prep;
	}


	/**
	 * Overload for construction from a language; the checks match the resource-based overload
	 * below.
	 */
	private static Extractor loadExtractor(ExtractorType extractorType, int ngramMaxSize, int ngramMinCount,
			double ngramSubgramFactor, Language inputLanguage, TokenizerType tokenizerType,
			BasicNLPAnalyzerEu analyzer) throws NgramException {
		if (!ExtractorType.NGRAM.equals(extractorType)) {
			throw new IllegalArgumentException("Unsupported extractor type: " + extractorType);
		}
		LOG.info("Using Ngram-based extractor.");
		return new NgramFinder(ngramMaxSize, ngramMinCount, ngramSubgramFactor, inputLanguage, tokenizerType, analyzer);
	}

	/**
	 * Overload for construction from a resource object; the settings still choose the n-gram size,
	 * minimum count and subgram factor.
	 */
	private static Extractor loadExtractor(ExtractorType extractorType, int ngramMaxSize, int ngramMinCount,
			double ngramSubgramFactor, ResourceObject resourceObject, TokenizerType tokenizerType,
			BasicNLPAnalyzerEu analyzer) throws NgramException {
		if (!ExtractorType.NGRAM.equals(extractorType)) {
			throw new IllegalArgumentException("Unsupported extractor type: " + extractorType);
		}
		LOG.info("Using Ngram-based extractor.");
		return new NgramFinder(ngramMaxSize, ngramMinCount, ngramSubgramFactor, resourceObject, tokenizerType,
				analyzer);
	}
}
