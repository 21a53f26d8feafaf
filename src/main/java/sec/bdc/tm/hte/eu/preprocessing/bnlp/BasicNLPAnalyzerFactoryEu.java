/*
 * Assembles a BasicNLPAnalyzerEu from six freshly created stages, including a new RegexTagSplitter
 * for the segmenter on each call. The single-argument overloads use the target name "default". The
 * target name reaches only the segmenter and morphological analyzer factories. Loading or language
 * errors from any stage factory propagate to the caller unchanged.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.MorphoAnalyzerFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.TextNormalizerFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.postagging.PosTaggerFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.CaseBasedSegmenterFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit.SentenceSplitterFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.stem.StemmerFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit.RegexTagSplitter;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class BasicNLPAnalyzerFactoryEu {

    private static final String DEFAULT_TARGET_NAME = "default";

    public BasicNLPAnalyzerEu getInstance(Language language) throws UnsupportedLanguageException, ResourceLoadingException {
        return getInstance(language, DEFAULT_TARGET_NAME);
    }

    public BasicNLPAnalyzerEu getInstance(ResourceObject resourceObject) throws UnsupportedLanguageException, ResourceLoadingException {
        return getInstance(resourceObject, DEFAULT_TARGET_NAME);
    }

    /**
     * Every language-dependent stage loads by language here; the normalizer is built without one.
     */
    public BasicNLPAnalyzerEu getInstance(Language language, String targetName) throws ResourceLoadingException, UnsupportedLanguageException {
        return new BasicNLPAnalyzerEu(
                TextNormalizerFactory.create(),
                SentenceSplitterFactory.create(language),
                CaseBasedSegmenterFactory.create(language, targetName, new RegexTagSplitter()),
                StemmerFactory.create(language),
                MorphoAnalyzerFactory.create(language, targetName),
                PosTaggerFactory.create(language)
        );
    }

    public BasicNLPAnalyzerEu getInstance(ResourceObject resources, String targetName) throws UnsupportedLanguageException, ResourceLoadingException {
        // The language is read from the resources for the stemmer and POS tagger, which take no
        // ResourceObject. The sentence splitter, segmenter and morphological analyzer load from
        // the resources directly, and the normalizer takes neither.
        Language language = resources.getLanguage();

        return new BasicNLPAnalyzerEu(
                TextNormalizerFactory.create(),
                SentenceSplitterFactory.create(resources),
                CaseBasedSegmenterFactory.create(resources, targetName, new RegexTagSplitter()),
                StemmerFactory.create(language),
                MorphoAnalyzerFactory.create(resources, targetName),
                PosTaggerFactory.create(language)
        );
    }
}
