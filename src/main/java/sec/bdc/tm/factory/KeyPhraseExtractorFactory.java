/*
 * Exposes a key phrase extractor factory through static methods, each delegating to one shared
 * KeyPhraseExtractorFactoryImpl created when the class loads. Callers give a language and,
 * optionally, a target name, a tag set and a document-count stream, or they pass ready-made
 * components. The implementation checks the input and assembles the extractor, and unloadResources
 * is forwarded to it the same way.
 */
package sec.bdc.tm.factory;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.tm.factory.impl.KeyPhraseExtractorFactoryImpl;
import sec.bdc.tm.kpe.CandidatePhraseExtractor;
import sec.bdc.tm.kpe.KeyPhraseExtractor;
import sec.bdc.tm.stats.DocCountMap;
import sec.bdc.tm.vectorize.ClueTokenChecker;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public final class KeyPhraseExtractorFactory {

	/**
	 * Shared by every static method; the implementation keeps only static constants, so each call
	 * builds a new extractor from its arguments.
	 */
	private static final KeyPhraseExtractorFactoryImpl SINGLETON = new KeyPhraseExtractorFactoryImpl();

	public static final String getDefaultTargetName() {
		return SINGLETON.getDefaultTargetName();
	}

	public List<String> getSupportedTargetNames() {
		return SINGLETON.getSupportedTargetNames();
	}

	public static final KeyPhraseExtractor getInstance(final Language language)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		return SINGLETON.getInstance(language);
	}

	public static final KeyPhraseExtractor getInstance(final Language language, final String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		return SINGLETON.getInstance(language, targetName);
	}

	/**
	 * A null docCount makes the implementation use the language's own document counts. The tag set
	 * and the stream affect only the non-MI target.
	 */
	public static final KeyPhraseExtractor getInstance(final Language language, final String targetName,
			final HashSet<String> tagSet, InputStream docCount) throws UnsupportedTargetException,
			UnsupportedLanguageException, ResourceLoadingException {
		return SINGLETON.getInstance(language, targetName, tagSet, docCount);
	}

	/**
	 * Uses the default WEB target, so the result is always a TextRank-based extractor wired from
	 * the given parts.
	 */
	public static final KeyPhraseExtractor getInstance(final DocCountMap dcm, final ClueTokenChecker ctc,
			final TokenFormExtractor tfe,
			final CandidatePhraseExtractor cpe)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		return SINGLETON.getInstance(dcm, ctc, tfe, cpe);
	}

	public static final void unloadResources(final Language language)
			throws UnsupportedTargetException, UnsupportedLanguageException {
		SINGLETON.unloadResources(language);
	}

	public static final void unloadResources(final Language language, final String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException {
		SINGLETON.unloadResources(language, targetName);
	}
}
