/*
 * Wraps the whole preprocessing chain for one language. The basic analyzer splits and annotates
 * text into sentences, then the dictionary-based entity finder adds named entities to each
 * sentence in place. Both parts are built either from a Language or from a ResourceObject, and any
 * loading or language failure is rethrown as NLPModuleException.
 */
package sec.bdc.tm.hte.eu.preprocessing;

import java.io.IOException;
import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerFactoryEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class Preprocessor {
    private final NamedEntityProcessor ner;
    private final BasicNLPAnalyzerEu bnlpAnalyzer;

    public Preprocessor(Language language) throws NLPModuleException {
        try {
            ner = new NamedEntityProcessor(language);
            bnlpAnalyzer  = new BasicNLPAnalyzerFactoryEu().getInstance(language);
        } catch (IOException | UnsupportedLanguageException | ResourceLoadingException e) {
            throw new NLPModuleException(e);
        }
    }

    public Preprocessor(ResourceObject resources) throws NLPModuleException {
        try {
            ner = new NamedEntityProcessor(resources);
            bnlpAnalyzer = new BasicNLPAnalyzerFactoryEu().getInstance(resources);
        } catch (UnsupportedLanguageException | IOException | ResourceLoadingException e) {
            throw new NLPModuleException(e);
        }
    }

    public List<PreprocessedSentence> preprocess(String text) {
        List<PreprocessedSentence> analyzedSentences = bnlpAnalyzer.analyze(text);
        // Entity lookup must follow analysis, since it reads the word list that segmentation
        // filled. It mutates each Sentence, so the returned list is the analyzer's own list, now
        // carrying entities. By this point analyze has already called recoverRawText on each
        // sentence.
        analyzedSentences.forEach(sentence -> ner.findNamedEntities(sentence.getSentence()));
        return analyzedSentences;
    }

}
