/*
 * Builds key phrase extractors for two targets. MI gives a frequency-based extractor made from a
 * candidate phrase extractor and a token form extractor. Any other accepted target gives a
 * TextRank extractor that also needs document counts and a clue token checker. The language-based
 * getInstance overloads check the language and target through the base class, reject languages
 * outside a fixed set, and build each part from its per-language factory. The component-based
 * overloads skip these checks and wire the given parts directly.
 */
package sec.bdc.tm.factory.impl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.nlp.factory.AbstractNLPModuleFactory;
import sec.bdc.tm.kpe.AbstractKeyPhraseExtractor;
import sec.bdc.tm.kpe.CandidatePhraseExtractor;
import sec.bdc.tm.kpe.CandidatePhraseExtractorImpl;
import sec.bdc.tm.kpe.DefaultCandidatePhraseCheckerFactory;
import sec.bdc.tm.kpe.FreqBasedKeyPhraseExtractor;
import sec.bdc.tm.kpe.KeyPhraseExtractor;
import sec.bdc.tm.kpe.KeyPhraseExtractorTextRankImpl;
import sec.bdc.tm.kpe.PhraseProcessorFactory;
import sec.bdc.tm.stats.DocCountMap;
import sec.bdc.tm.stats.DocCountMapFactory;
import sec.bdc.tm.vectorize.ClueTokenChecker;
import sec.bdc.tm.vectorize.DefaultClueTokenCheckerFactory;
import sec.bdc.tm.vectorize.DefaultTokenFormExtractorFactory;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class KeyPhraseExtractorFactoryImpl extends AbstractNLPModuleFactory<KeyPhraseExtractor> {

	/**
	 * Same value as TARGET_WEB, so a default request builds the TextRank extractor.
	 */
	private static final String DEFAULT_TARGET_NAME = "WEB";
	public static final String TARGET_MI = "MI";
	public static final String TARGET_WEB = "WEB";
	private static final List<String> SUPPORTED_TARGET_NAMES;

	static {
		// Fixed-size list, returned as is by getSupportedTargetNames.
		SUPPORTED_TARGET_NAMES = Arrays.asList(TARGET_WEB, TARGET_MI);
	}

	@Override
	public String getDefaultTargetName() {
		return DEFAULT_TARGET_NAME;
	}

	@Override
	public List<String> getSupportedTargetNames() {
		return SUPPORTED_TARGET_NAMES;
	}

	public KeyPhraseExtractor getInstance(
			final String targetName, final DocCountMap dcm, final ClueTokenChecker ctc,
			final TokenFormExtractor tfe, final CandidatePhraseExtractor cpe) {
		// Only an exact "MI" selects the frequency-based extractor, which does not use dcm or ctc.
		// Any other value, including null or an unsupported name, yields TextRank.
		return TARGET_MI.equals(targetName) ? new FreqBasedKeyPhraseExtractor(cpe, tfe)
				: new KeyPhraseExtractorTextRankImpl(dcm, ctc, tfe, cpe);
	}

	public KeyPhraseExtractor getInstance(final DocCountMap dcm, final ClueTokenChecker ctc,
			final TokenFormExtractor tfe,
			final CandidatePhraseExtractor cpe) {
		return getInstance(DEFAULT_TARGET_NAME, dcm, ctc, tfe, cpe);
	}

	public KeyPhraseExtractor getInstance(final Language language, final String targetName, final HashSet<String> tagSet,
			InputStream docCount)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		super.checkLanguageNull(language);
		super.checkTargetSupported(targetName);
		AbstractKeyPhraseExtractor extractor;
		// The switch only screens languages: the seven listed cases fall through to assembly, and
		// any other Language value raises UnsupportedLanguageException.
		switch (language) {
			case ko:
				break;
			case en:
				break;
			case zh:
				break;
			case de:
				break;
			case it:
				break;
			case fr:
				break;
			case es:
				break;
			default:
				throw UnsupportedLanguageException.create(language);
		}

		DocCountMap dcm;
		// The MI branch never reads tagSet or docCount and leaves dcm unassigned.
		if (TARGET_MI.equals(targetName)) {
			extractor = new FreqBasedKeyPhraseExtractor(
					new CandidatePhraseExtractorImpl(DefaultCandidatePhraseCheckerFactory.getInstance(language),
							PhraseProcessorFactory.getInstance(language)),
					DefaultTokenFormExtractorFactory.getInstance(language));
		} else {
			// Without a stream, document counts come from the language's own resource; with one,
			// they are read from the stream instead.
			if (docCount == null) {
				dcm = DocCountMapFactory.getInstance(language);
			} else {
				dcm = DocCountMapFactory.getInstance(docCount);
			}
			// Unlike the two-argument overload, the clue token checker here is built from the
			// caller's tag set, not from the language.
			extractor = new KeyPhraseExtractorTextRankImpl(dcm,
					DefaultClueTokenCheckerFactory.getInstance(tagSet),
					DefaultTokenFormExtractorFactory.getInstance(language),
					new CandidatePhraseExtractorImpl(DefaultCandidatePhraseCheckerFactory.getInstance(language),
							PhraseProcessorFactory.getInstance(language)));
		}
		return extractor;
	}

	@Override
	public KeyPhraseExtractor getInstance(final Language language, final String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		super.checkLanguageNull(language);
		super.checkTargetSupported(targetName);
		switch (language) {
			case ko:
				break;
			case en:
				break;
			case zh:
				break;
			case de:
				break;
			case it:
				break;
			case fr:
				break;
			case es:
				break;
			default:
				throw UnsupportedLanguageException.create(language);
		}

		// Same wiring as the four-argument overload with no document-count stream, except that the
		// clue token checker comes from the language.
		return TARGET_MI.equals(targetName)
				? new FreqBasedKeyPhraseExtractor(
						new CandidatePhraseExtractorImpl(DefaultCandidatePhraseCheckerFactory.getInstance(language),
								PhraseProcessorFactory.getInstance(language)),
						DefaultTokenFormExtractorFactory.getInstance(language))
				: new KeyPhraseExtractorTextRankImpl(DocCountMapFactory.getInstance(language),
						DefaultClueTokenCheckerFactory.getInstance(language),
						DefaultTokenFormExtractorFactory.getInstance(language),
						new CandidatePhraseExtractorImpl(DefaultCandidatePhraseCheckerFactory.getInstance(language),
								PhraseProcessorFactory.getInstance(language)));
	}

	@Override
	public void unloadResources(final Language language, final String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException {

	}
}
