/*
 * Builds sentence splitters from the `segment.srx` rule file, read either from the classpath
 * beside this class or from a supplied `ResourceObject`. `SrxParser` turns the file into
 * per-language rule lists. Each `create` call reads and parses the whole file again. It then hands
 * the chosen language's rules and a language-specific punctuation string to
 * `SentenceSplitterImpl`.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class SentenceSplitterFactory {
	private static final String SEGMENT_SRX = "segment.srx";

	private SentenceSplitterFactory() {
	}

	private static Map<Language, List<SrxRule>> loadRuleSetMap()
			throws ResourceLoadingException {
		// A relative resource name resolves against this class's package, so the file must sit in
		// the same package directory; a missing file gives null and is reported explicitly.
		try (InputStream is = SentenceSplitterFactory.class.getResourceAsStream(SEGMENT_SRX)) {
			if (is == null) {
				throw ResourceLoadingException.createUnableToLoad(SEGMENT_SRX);
			}
			return SrxParser.parseSrx(is);
		}
		catch (IOException e) {
			throw ResourceLoadingException.createUnableToLoad(SEGMENT_SRX);
		}
	}

	/**
	 * The bytes come from the resource bundle under the same `segment.srx` key, so no classpath
	 * lookup happens here.
	 */
	private static Map<Language, List<SrxRule>> loadRuleSetMap(ResourceObject resources)
			throws ResourceLoadingException {
		try (InputStream is = new ByteArrayInputStream(resources.get(SEGMENT_SRX))) {
			return SrxParser.parseSrx(is);
		}
		catch (IOException e) {
			throw ResourceLoadingException.createUnableToLoad(SEGMENT_SRX);
		}
	}

	public static SentenceSplitter create(ResourceObject resources) throws ResourceLoadingException {
		Map<Language, List<SrxRule>> ruleSetMap = loadRuleSetMap(resources);
		// If the parsed file has no rule set for the language, `get` returns null; the splitter
		// then applies no SRX exceptions.
		return new SentenceSplitterImpl(ruleSetMap.get(resources.getLanguage()),
				getPunctuation(resources.getLanguage()));
	}

	public static SentenceSplitter create(Language language) throws ResourceLoadingException {
		Map<Language, List<SrxRule>> ruleSetMap = loadRuleSetMap();
		return new SentenceSplitterImpl(ruleSetMap.get(language), getPunctuation(language));
	}

	/**
	 * Chooses the characters that `endsWithInterpunctionSigns` peels off a token's end. In English
	 * "DNA," becomes "DNA" and ",". The French, Italian and Portuguese set lacks ':' and the
	 * apostrophe, and the default set lacks ':' and closing brackets, so that step does not split
	 * those characters off for them.
	 */
	private static String getPunctuation(Language language) {
		String punctuation;
		switch (language) {
			case en:
			case de:
			case es:
				punctuation = ",!?;:)}]>'\"";
				break;
			case fr:
			case it:
			case pt:
				punctuation = ",!?;)}]>\"";
				break;
			default:
				punctuation = ",;!?\"'";
		}
		return punctuation;
	}

}
