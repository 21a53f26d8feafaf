/*
 * Supplies document-count maps, read either from a caller's stream or from a per-language
 * classpath resource. Per-language maps are cached in a static map, and the synchronized methods
 * guard that map. Stream-based maps are never cached.
 */
package sec.bdc.tm.stats;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class DocCountMapFactory {
	private static final Map<Language,DocCountMap> DCM_MAP = new HashMap<>();
	
	public synchronized static DocCountMap getInstance(InputStream is) throws ResourceLoadingException{
		if(is==null) {
			throw ResourceLoadingException.createUnableToLoad("is");
		}
		return getDocCountMap(is);
	}

	/**
	 * Only the seven listed languages are loaded; any other language, and null, throws
	 * UnsupportedLanguageException.
	 */
	public synchronized static DocCountMap getInstance(Language language) throws UnsupportedLanguageException, ResourceLoadingException {
		if(language==null) {
			throw UnsupportedLanguageException.create();
		}
		switch(language) {
		case ko:
		case en:
		case zh:
		case de:
		case fr:
		case it:
		case es:
			// Loads lazily on first request; a failed load throws before anything is cached, so a
			// later call retries.
			if(!DCM_MAP.containsKey(language)) {
				DCM_MAP.put(language, getDocCountMap(language));
			}
			return DCM_MAP.get(language);
		default:
			throw UnsupportedLanguageException.create(language);	
		}
		
	}

	static DocCountMap getDocCountMap(Language language) throws ResourceLoadingException {
		String resourceName = getResourceName(language);
		// The try-with-resources closes the resource stream after deserialising.
		try (InputStream is = new BufferedInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName));) {
			ImmutableHashDocCountMapSerializer serializer = new ImmutableHashDocCountMapSerializer();
			return serializer.deserialize(is);
		} catch(IOException e) {
			throw ResourceLoadingException.createUnableToLoad(resourceName);
		}
	}
	
	/**
	 * Unlike the resource variant, this leaves the caller's stream open.
	 */
	static DocCountMap getDocCountMap(InputStream is) throws ResourceLoadingException{
		try {
			ImmutableHashDocCountMapSerializer serializer = new ImmutableHashDocCountMapSerializer();
			return serializer.deserialize(is);
		} catch(IOException e) {
			throw ResourceLoadingException.createUnableToLoad("is");
		}
	}
	
	

	static String getResourceName(Language language) {
		// The language's string form fills the placeholder in the resource path.
		return String.format("sec/bdc/tm/stats/dc-%s.dat", new Object[]{language});
	}

	
}
