/*
 * Builds a MorphoAnalyzer backed by a dictionary from MorphoDicFactory, chosen by a Language or by
 * a resource's language. Only en, de, fr, it and es are accepted; any other language throws
 * UnsupportedLanguageException before a dictionary is built. Both create methods synchronize on
 * the class, so concurrent calls build analyzers one at a time. unloadResources passes straight
 * through to MorphoDicFactory.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class MorphoAnalyzerFactory {

    private MorphoAnalyzerFactory() {

    }

    public static synchronized MorphoAnalyzer create(Language language, String rootPath) throws UnsupportedLanguageException, ResourceLoadingException {
        switch (language) {
            case en:
            case de:
            case fr:
            case it:
            case es:
                return new MorphoAnalyzerImpl(MorphoDicFactory.create(language, rootPath));
            default:
                throw UnsupportedLanguageException.create(language);
        }
    }

    /**
     * Same language check as the other create, read from the resource; the dictionary is built
     * from the whole resource.
     */
    public static synchronized MorphoAnalyzer create(ResourceObject resource, String rootPath) throws UnsupportedLanguageException, ResourceLoadingException {
        switch (resource.getLanguage()) {
            case en:
            case de:
            case fr:
            case it:
            case es:
                return new MorphoAnalyzerImpl(MorphoDicFactory.create(resource, rootPath));
            default:
                throw UnsupportedLanguageException.create(resource.getLanguage());
        }
    }

    public static void unloadResources(Language language, String rootPath) {
        MorphoDicFactory.unloadResources(language, rootPath);
    }
}
