package sec.bdc.nlp.exception;

import sec.bdc.nlp.Language;

/**
 * A module has no implementation or resource for the requested language.
 */
public class UnsupportedLanguageException extends NLPModuleException {

	public UnsupportedLanguageException(String message) {
		super(message);
	}

	public static UnsupportedLanguageException create() {
		return new UnsupportedLanguageException("Language is not given");
	}

	public static UnsupportedLanguageException create(Language language) {
		return new UnsupportedLanguageException("Unsupported language [" + language + "]");
	}

}
