/*
 * Base of the module factories, keyed by language and target name. Subclasses list their targets
 * and name a default, and the one-argument getInstance and unloadResources forward to the
 * two-argument forms with that default. The protected checks let a subclass reject a null language
 * or an unlisted target before it loads or unloads anything.
 */
package sec.bdc.nlp.factory;

import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.nlp.exception.UnsupportedTargetException;

/**
 * Base of the module factories: one instance per language and target name, the default target
 * where none is given.
 */
public abstract class AbstractNLPModuleFactory<T> {

	public abstract String getDefaultTargetName();

	public abstract List<String> getSupportedTargetNames();

	/**
	 * The default name still goes through the subclass's two-argument form, so it is checked and
	 * loaded the same way as an explicit name.
	 */
	public T getInstance(Language language)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException {
		return getInstance(language, getDefaultTargetName());
	}

	public abstract T getInstance(Language language, String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException, ResourceLoadingException;

	public void unloadResources(Language language) throws UnsupportedTargetException, UnsupportedLanguageException {
		unloadResources(language, getDefaultTargetName());
	}

	public abstract void unloadResources(Language language, String targetName)
			throws UnsupportedTargetException, UnsupportedLanguageException;

	protected void checkLanguageNull(Language language) throws UnsupportedLanguageException {
		if (language == null) {
			throw UnsupportedLanguageException.create();
		}
	}

	/**
	 * Uses List.contains, so the match is exact and case-sensitive: "Default" fails when only
	 * "default" is listed.
	 */
	protected void checkTargetSupported(String targetName) throws UnsupportedTargetException {
		if (!getSupportedTargetNames().contains(targetName)) {
			throw new UnsupportedTargetException("Unsupported target [" + targetName + "]");
		}
	}

}
