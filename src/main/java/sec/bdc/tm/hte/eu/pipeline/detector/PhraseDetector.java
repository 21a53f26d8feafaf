package sec.bdc.tm.hte.eu.pipeline.detector;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.NamedEntity;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher.PatternMatcher;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Provides phrase detection giving a sentence representation as input.
 *
 *
 * The class uses internally a PatternMatcher instance for matching candidate
 * terms. Named entities of each sentence are added as phrases as well, and
 * phrases matching the exclusion rules are removed afterwards.
 */
public class PhraseDetector {


    private final PatternMatcher patternMatcher;

    /**
     * Builds a PhraseDetector instance for the defined language using the rules
     * coming from the language specific rules and excluded-rules classpath
     * resource files.
     *
     * @param language Language of the phrases to be extracted
     * @throws NLPModuleException wrapping an IOException in case the rules file
     * cannot be found or read
     */
    public PhraseDetector(Language language) throws NLPModuleException {
        // Only the IOException is wrapped; the caller sees NLPModuleException with it as cause.
        try {
            this.patternMatcher = new PatternMatcher(language);
        } catch (IOException e) {
            throw new NLPModuleException(e);
        }
    }

    /**
     * Builds a PhraseDetector instance using the rules provided by the resources object
     * @param resources The resources object
     * @throws NLPModuleException wrapping an IOException in case the rules file
     * cannot be read
     */
    public PhraseDetector(ResourceObject resources) throws NLPModuleException {
        try {
            this.patternMatcher = new PatternMatcher(resources);
        } catch (IOException e) {
            throw new NLPModuleException(e);
        }
    }

    /**
     * 
     * Builds a PhraseDetector instance using a PatternMatcher instance.
     * @param patternMatcher a PatternMatcher instance
     */
    public PhraseDetector(PatternMatcher patternMatcher) {
        this.patternMatcher = patternMatcher;
    }

    /**
     * Matches a list of preprocessed sentences (by providing a sentence
     * instance that have undergone morphosyntactic analysis) to the
     * pattern(s).
     *
     * @param sentences A list of PreprocessedSentences to be processed.
     */
    public void addPhrases(List<PreprocessedSentence> sentences) {

        // Order matters per sentence: named entities and rule matches are added before exclusion
        // runs, so exclude rules also drop entity phrases. Exclusion covers every phrase already
        // on the sentence, not only those added here.
        for (PreprocessedSentence preprocessed : sentences) {
            Sentence sentence = preprocessed.getSentence();

            // Add all entities as Phrases
            addNamedEntities(sentence);

            // Match PoS rule set
            patternMatcher.addPhrases(sentence);

            // Exclude phrases
            patternMatcher.excludePhrases(sentence);
        }
    }

    /**
     * A null entity list counts as empty, so sentences without entity annotation still pass
     * through.
     */
    private void addNamedEntities(Sentence sentence) {
        List<NamedEntity> namedEntities
                = Optional.ofNullable(sentence.getNamedEntityList()).orElse(Collections.emptyList());

        for (NamedEntity ne : namedEntities) {
            // Entity phrases carry the fixed type "ne", while rule phrases carry their compiled
            // regex as type, so the two sources stay distinguishable.
            String type = "ne";
            Phrase phrase = new Phrase(ne.getPosition(), ne.getRawText(), ne.getTokenList(), type);
            sentence.addPhrase(phrase);
        }
    }
}
