/*
 * Merges the hashtags of several independent extractors into one list ordered by a combined score.
 * Each extractor's output is walked in its own order, and each hashtag earns the reciprocal of its
 * 1-based rank there. A text that was already scored, whether by an earlier extractor or earlier
 * in the same list, adds its previous score plus a fixed bonus. When the domain step is enabled,
 * each hashtag the domain extractor returns gets a large extra bonus. The merged map is then
 * sorted by score, highest first.
 */
package sec.bdc.tm.hte.eu.ensemble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.domain.DomainExtractor;
import sec.bdc.tm.hte.eu.ngram.NgramExtractor;
import sec.bdc.tm.hte.eu.pipeline.PipelineExtractor;
import sec.bdc.tm.hte.eu.pipeline.ranker.RankerType;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class EnsembleExtractor implements HashTagExtractor {
	
	/**
	 * Ensemble extractor, based on other independent extraction units, detection of common hashtags and optional boost from domain extractor.
	 * 
	 */
	
	private static final double DOMAIN_SCORE_BONUS = 1000.0;
	/**
	 * Added once per repeat of the same raw text, so agreement between extractors outweighs any
	 * rank difference, since a rank can contribute at most 1.0.
	 */
	private static final Integer MULTIPLE_SCORE_BONUS = 50;

	private boolean useDomain = false;
	
	private final List<HashTagExtractor> extractors;
	private DomainExtractor domainExtractor;
	
	public EnsembleExtractor(Language language, RankerType rankerType, boolean useDomain) 
			throws NLPModuleException, UnsupportedLanguageException, ResourceLoadingException {
		
		/*
		 * Extractors loading
		 */
		extractors = new ArrayList<>();
		extractors.add(new PipelineExtractor(language, rankerType));
		extractors.add(new NgramExtractor(language));
		
		this.useDomain = useDomain;
		if (useDomain) {
			domainExtractor = new DomainExtractor(language);
		}
	}
	
	public EnsembleExtractor(ResourceObject resourceObject, RankerType rankerType, boolean useDomain) 
			throws NLPModuleException, UnsupportedLanguageException, ResourceLoadingException {
		
		/*
		 * Extractors loading
		 */
		extractors = new ArrayList<>();
		extractors.add(new PipelineExtractor(resourceObject, rankerType));
		extractors.add(new NgramExtractor(resourceObject));
		
		this.useDomain = useDomain;
		if (useDomain) {
			domainExtractor = new DomainExtractor(resourceObject);
		}
	}
	
	/**
	 * Leaves useDomain false and domainExtractor null, so extract skips the domain step; the list
	 * is a fixed-size view over the given array.
	 */
	public EnsembleExtractor(HashTagExtractor... values) {
		this.extractors = Arrays.asList(values);
	}
	
	@Override
	public List<HashTag> extract(String text) throws NLPModuleException {
		Map<String, Double> hashtagText2Score = new HashMap<>();
		
		for (HashTagExtractor extractor : extractors) {
			List<HashTag> hashTags = extractor.extract(text);
			
			// Restarts at 1 for each extractor, so ranks are compared within one extractor's list
			// only.
			AtomicInteger rank = new AtomicInteger(1);
			for (HashTag hashTag : hashTags) {
				String hashtagText = hashTag.getRawText();
				
				int hashtagRank = rank.getAndIncrement();
				// Example: a text ranked 1st by the first extractor scores 1.0; if the second
				// extractor ranks it 2nd, it becomes 0.5 + 1.0 + 50 = 51.5.
				double hashtagScore = scoreEnsemble(hashtagText, hashtagText2Score, hashtagRank);
				
				hashtagText2Score.put(hashtagText, hashtagScore);
			}
		}
		
		if (useDomain) {
			List<HashTag> domainHashtags = domainExtractor.extract(text);
			for (HashTag domainHashtag : domainHashtags) {
				String domainHashtagText = domainHashtag.getRawText();
				
				// A domain hashtag no other extractor produced enters with 0.0 + 1000 = 1000.0,
				// still ahead of any text that earned no domain bonus.
				double currentValue = hashtagText2Score.getOrDefault(domainHashtagText, 0.0);
				hashtagText2Score.put(domainHashtagText, DOMAIN_SCORE_BONUS + currentValue);
			}
		}
		
		// Equal scores keep whatever order the HashMap iterates in.
		return hashtagText2Score.entrySet().stream()
				.sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
				.map(item -> new HashTag(item.getKey(), item.getValue()))
				.collect(Collectors.toList());
	}
	
	/**
	 * Returns 1/rank for a first sighting, otherwise 1/rank plus the stored score plus
	 * MULTIPLE_SCORE_BONUS; it reads the map but never writes it.
	 */
	private double scoreEnsemble(String hashtagText, Map<String, Double> hashtagText2Score, int rank) {
		Double prevValue = hashtagText2Score.get(hashtagText);
		return prevValue == null 
				? 1.0d / rank
				: 1.0d / rank + prevValue + MULTIPLE_SCORE_BONUS;
	}
	
}
