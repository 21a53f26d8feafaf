/*
 * Extracts hash tags by handing text to a file-based extractor that the constructor loads once
 * from a language-specific resource. Resource loading failures are rethrown as NLPModuleException,
 * so callers only deal with that one exception type both when building and when extracting.
 */
package sec.bdc.tm.hte.eu.tms;

import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.filebased.FileBasedExtractor;

public class TmsExtractor implements HashTagExtractor {

	/**
	 * String.format puts the language's toString form in place of %s, so that form decides which
	 * resource file is read.
	 */
	private static final String RESOURCE_PATH_TEMPLATE = "%s-answers-tms.json";

	private final HashTagExtractor extractor;

	public TmsExtractor(Language language) throws NLPModuleException {
		try {
			extractor = FileBasedExtractor
					.fromResource(String.format(RESOURCE_PATH_TEMPLATE, language));
		} catch (ResourceLoadingException e) {
			throw new NLPModuleException(e);
		}
	}

	@Override
	public List<HashTag> extract(String text) throws NLPModuleException {
		return extractor.extract(text);
	}
}
