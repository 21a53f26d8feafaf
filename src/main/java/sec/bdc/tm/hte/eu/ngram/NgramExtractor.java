/*
 * Adapts an n-gram keyphrase pipeline to the hashtag extractor interface. Construction loads
 * settings, a pattern matcher, an analyzer, the corpus phrase extractor, a ranker chosen by the
 * settings and a postprocessor, either from a language or from a resource object. For each call,
 * extract treats the input text as a one-document corpus: it extracts phrases, weights them, keeps
 * the top set the settings allow, postprocesses them, wraps them in a KPEResult and flattens that
 * into hashtags through a pattern filter. Checked failures during loading and n-gram failures
 * during extraction are both rethrown as NLPModuleException.
 */
package sec.bdc.tm.hte.eu.ngram;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.ngram.interfaces.Ranker;
import sec.bdc.tm.hte.eu.ngram.postprocessing.Postprocessor;
import sec.bdc.tm.hte.eu.ngram.ranking.RankerLoader;
import sec.bdc.tm.hte.eu.ngram.settings.NgramExtractorSettings;
import sec.bdc.tm.hte.eu.ngram.structures.Document;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.writer.KPEResult;
import sec.bdc.tm.hte.eu.ngram.writer.KPEValue;
import sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher.PatternMatcher;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerFactoryEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class NgramExtractor implements HashTagExtractor {
	
	/*
	 * Ngram-based hashtag extractor
	 *
	 */
	
	private static final Logger LOG = LoggerFactory.getLogger(NgramExtractor.class);

	/**
	 * Read on every extract call as well, for the top-keyphrase cut, the maximum output words and
	 * the trim option.
	 */
	private final NgramExtractorSettings settings;
	private final PatternMatcher patternMatcher;
	
	private final CorpusPhraseExtractor phraseExtractor;
	private final Ranker ranker;
	private final Postprocessor postprocessor;
	
	public NgramExtractor(Language language) throws NLPModuleException {
		try {
			this.settings = new NgramExtractorSettings(language);
			this.patternMatcher = new PatternMatcher(language);
			
			BasicNLPAnalyzerEu analyzer = new BasicNLPAnalyzerFactoryEu().getInstance(language);
			this.phraseExtractor = new CorpusPhraseExtractor(settings, analyzer);
			
			this.ranker = RankerLoader.loadRanker(settings);
			this.postprocessor = new Postprocessor();
		} 
		catch (IOException
				| UnsupportedLanguageException 
				| ResourceLoadingException 
				| NgramException e) {
			// IOException, language, resource and n-gram loading failures all come out as a single
			// NLPModuleException type for callers.
			throw new NLPModuleException(e);
		}
	}
	
	public NgramExtractor(ResourceObject resource) throws NLPModuleException {
		try {
			this.settings = new NgramExtractorSettings(resource);
			this.patternMatcher = new PatternMatcher(resource);
			
			BasicNLPAnalyzerEu analyzer = new BasicNLPAnalyzerFactoryEu().getInstance(resource);
			this.phraseExtractor = new CorpusPhraseExtractor(settings, analyzer, resource);
			
			this.ranker = RankerLoader.loadRanker(settings);
			this.postprocessor = new Postprocessor();
		} 
		catch (IOException
				| UnsupportedLanguageException 
				| ResourceLoadingException 
				| NgramException e) {
			throw new NLPModuleException(e);
		}
	}
	
	@Override
	public List<HashTag> extract(String text) throws NLPModuleException {
		LOG.info("Keyphrase extraction and ranking started.");
		
		try {
			// Kept in a list rather than a one-shot stream because it is streamed twice: once for
			// extraction and once for postprocessing.
			List<Document> fgTextsCached = new ArrayList<>();
			fgTextsCached.add(new Document(text));
			
			Set<Keyphrase> fgPhrases = this.phraseExtractor.extractPhrases(fgTextsCached.stream());
			LOG.info("Extracted {} phrases from foreground corpus ({} documents).", fgPhrases.size(), fgTextsCached.size());

			LOG.info("Ranking {} keyphrases with ranker: {}", fgPhrases.size(), this.ranker.getClass().getSimpleName());
			
			Map<Keyphrase, Double> keyphrase2weight = this.ranker.calculateWeights(fgPhrases);
			// The top keyphrases are copied into a HashSet, so the order they come back in is not
			// kept past this point.
			Set<Keyphrase> topKeyphrases = Sets.newHashSet(KPEValue.getTopSortedKeyphrases(keyphrase2weight, settings));
			
			Map<Keyphrase, Double> topKeyphrase2weight = Maps.newHashMap();
			// Weights are taken from the full ranking map, so only the kept keyphrases carry their
			// ranker weights forward.
			for (Keyphrase keyphrase : topKeyphrases) {
				topKeyphrase2weight.put(keyphrase, keyphrase2weight.get(keyphrase));
			}
			
			// Logs the count dropped by the top cut, computed as extracted size minus kept size.
			LOG.info("Removed {} keyphrases not matching output constraints.", (fgPhrases.size() - topKeyphrases.size()));
			LOG.info("Postprocessing {} keyphrases.", (topKeyphrase2weight.size()));
			// Receives the weighted map along with the original text, word limit and trim setting;
			// the same map is then given to KPEResult.
			this.postprocessor.postprocessPhrases(topKeyphrase2weight, fgTextsCached.stream().map(Document::getText), 
					this.settings.getOutputMaxWords(), this.settings.getNgramTrim());
			
			LOG.info("Writing result.");
			KPEResult result = new KPEResult(topKeyphrase2weight, this.settings);
			return convert(result);
		} 
		catch (NgramException e) {
			throw new NLPModuleException(e);
		}
	}

	/**
	 * Flattens the words of every result value into one list, keeping only phrases for which
	 * patternMatcher.exclude returns true, each with its weight as the score.
	 */
	private List<HashTag> convert(KPEResult result) {
		return result.getValues().stream()
				.flatMap(value -> value.getWords().stream())
				.filter(phrase -> patternMatcher.exclude(phrase.getText()))
				.map(phrase -> new HashTag(phrase.getText(), phrase.getWeight()))
				.collect(Collectors.toList());
	}
	
}
