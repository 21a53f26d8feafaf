/*
 * Builds MorphoDic lookups over morfologik dictionaries and caches one stemmer per language and
 * tagger name in a static map. Both create methods are synchronized and go through a getDic
 * overload. One overload reads the .dict and .info files from the classpath; the other reads the
 * same file names from bytes held by a ResourceObject. Every MorphoDic made for the same key wraps
 * the same stemmer instance until unloadResources drops that key from the cache.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import morfologik.stemming.Dictionary;
import morfologik.stemming.DictionaryLookup;
import morfologik.stemming.IStemmer;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class MorphoDicFactory {
	private static final String DIC_METADATA_PATH_TEMPLATE = "%s-morpho-dict.info";
	private static final String DIC_RESOURCE_PATH_TEMPLATE = "%s-morpho-dict.dict";
	// Loaded dictionaries, keyed by language and target name
	private static final Map<String, IStemmer> DIC_MAP = new HashMap<>();

	private MorphoDicFactory() {
	}

	public static synchronized MorphoDic create(final Language language, final String partOfSpeechTaggerName)
			throws ResourceLoadingException {
		return new MorphoDicImpl(getDic(language, partOfSpeechTaggerName));
	}
	
	public static synchronized MorphoDic create(final ResourceObject resourc, final String partOfSpeechTaggerName)
			throws ResourceLoadingException {
		return new MorphoDicImpl(getDic(resourc, partOfSpeechTaggerName));
	}

	/**
	 * Only the cache entry is removed: MorphoDic objects already created keep their stemmer, and
	 * the next create for this key loads the files again.
	 */
	public static synchronized void unloadResources(final Language language, final String partOfSpeechTaggerName) {
		DIC_MAP.remove(getKey(language, partOfSpeechTaggerName));
	}

	/**
	 * File names depend only on the language, so a language whose string form is X reads
	 * X-morpho-dict.dict and X-morpho-dict.info. The tagger name only changes the cache key, so
	 * two tagger names for one language each load their own copy.
	 */
	private static IStemmer getDic(final Language language, final String partOfSpeechTaggerName)
			throws ResourceLoadingException {
		final String key = getKey(language, partOfSpeechTaggerName);
		if (!DIC_MAP.containsKey(key)) {
			final String path = getMorphoDicResourcePath(language);
			final String pathMetadata = getMorphoDicMetadataResourcePath(language);
			// Relative names are resolved against this class's package, and a missing resource
			// comes back as null. Both streams are opened before either is checked, and
			// try-with-resources closes whichever opened, also when a missing-file exception is
			// thrown.
			try (InputStream metadataStream = MorphoDicFactory.class.getResourceAsStream(pathMetadata);
					InputStream dicStream = MorphoDicFactory.class.getResourceAsStream(path)) {
				if (metadataStream == null) {
					throw ResourceLoadingException.createUnableToLoad(pathMetadata);
				}
				if (dicStream == null) {
					throw ResourceLoadingException.createUnableToLoad(path);
				}
				// The stemmer is cached only after Dictionary.read succeeds, so a failed load
				// leaves no entry and the next call tries again.
				DIC_MAP.put(key, new DictionaryLookup(Dictionary.read(dicStream, metadataStream)));
			} catch (IOException e) {
				throw new ResourceLoadingException(
						"Unable to load morphological dictionary for language " + language, e);
			}
		}

		return DIC_MAP.get(key);
	}
	
	/**
	 * Caches the same way as the classpath overload, but the language comes from the resource. If
	 * the key is already cached, the resource bytes are not read at all.
	 */
	private static IStemmer getDic(final ResourceObject resourceObject, final String partOfSpeechTaggerName)
			throws ResourceLoadingException {
		
		final Language language = resourceObject.getLanguage();
		final String key = getKey(language, partOfSpeechTaggerName);
		if (!DIC_MAP.containsKey(key)) {
			final String pathMetadata = getMorphoDicMetadataResourcePath(language);
			final String path = getMorphoDicResourcePath(language);
			try (InputStream metadataStream = new ByteArrayInputStream(resourceObject.get(pathMetadata));
				 InputStream dicStream = new ByteArrayInputStream(resourceObject.get(path))) {
				DIC_MAP.put(key, new DictionaryLookup(Dictionary.read(dicStream, metadataStream)));
			} catch (IOException e) {
				throw new ResourceLoadingException(
						"Unable to load morphological dictionary for language " + language, e);
			}
		}

		return DIC_MAP.get(key);
	}
	
	

	private static String getMorphoDicResourcePath(Language language) {
		return String.format(DIC_RESOURCE_PATH_TEMPLATE, language);
	}

	private static String getMorphoDicMetadataResourcePath(Language language) {
		return String.format(DIC_METADATA_PATH_TEMPLATE, language);
	}

	/**
	 * A tab joins the two parts, so language X with tagger T gives "X\tT", and a null tagger name
	 * becomes the text null.
	 */
	private static String getKey(final Language language, final String partOfSpeechTaggerName) {
		return language + "\t" + partOfSpeechTaggerName;
	}
}
