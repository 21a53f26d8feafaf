package sec.bdc.tm.hte.eu.pipeline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.pipeline.detector.PhraseDetector;
import sec.bdc.tm.hte.eu.pipeline.ranker.MLBasedRanker;
import sec.bdc.tm.hte.eu.pipeline.ranker.PipelineRanker;
import sec.bdc.tm.hte.eu.pipeline.ranker.RankerType;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.Preprocessor;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;
import sec.bdc.tm.hte.eu.ranker.Ranker;
import sec.bdc.tm.hte.eu.ranker.ScoredPhrase;

/**
 * Main class for directly accessing the pipeline.
 *
 */
public class PipelineExtractor implements HashTagExtractor {

    private final Preprocessor preprocessor;
    private final PhraseDetector phraseDetector;
    private final Ranker ranker;

    public PipelineExtractor(ResourceObject resources, RankerType rankerType) throws NLPModuleException {
        // All three modules are built from the same resources. A pipeline ranker ignores them.
        this(new Preprocessor(resources), new PhraseDetector(resources), getRanker(rankerType, resources));
    }

    /**
     * Initializes a component for language. Loads the models and prepares the pipeline.
     */
    public PipelineExtractor(Language language, RankerType rankerType) throws NLPModuleException {
        this(new Preprocessor(language), new PhraseDetector(language), getRanker(rankerType, language));
    }

    /**
     * Initializes the pipeline from the specific modules.
     * @param preprocessor module for preprocessing the document
     * @param phraseDetector phrase detector module
     * @param ranker the ranker
     */
    public PipelineExtractor(Preprocessor preprocessor, PhraseDetector phraseDetector, Ranker ranker) {
        this.preprocessor = preprocessor;
        this.phraseDetector = phraseDetector;
        this.ranker = ranker;
    }

    /**
     * The pipeline method to extract keyphrases.
     * @param text to extract from
     * @return A list of extracted hashtags
     */
    @Override
    public List<HashTag> extract(String text) {
        // Order matters: phrases are detected on the preprocessed sentences before the ranker
        // receives those same sentences.
        List<PreprocessedSentence> sentences = preprocessor.preprocess(text);
        phraseDetector.addPhrases(sentences);

        // The ranker also gets the raw text alongside the sentences.
        List<ScoredPhrase> phrases = ranker.rank(sentences, text);
        List<HashTag> keyPhrases = convert(phrases);

        return postprocess(keyPhrases);
    }

    /**
     * Removes entries from the given list in place and returns that same list, so the list must be
     * modifiable.
     */
    public static List<HashTag> postprocess(List<HashTag> keyPhrases) {
        List<HashTag> toRemove = new ArrayList<>();

        for (HashTag keyPhrase : keyPhrases) {
            // Splits on single spaces only. Two double spaces give two empty tokens, which count
            // as a repeat and drop the phrase.
            List<String> tokens = Arrays.asList(keyPhrase.getRawText().split(" "));
            // Remove phrases with repeating tokens, as they are not keyphrases.
            if (tokens.size() != tokens.stream().distinct().count()) {
                toRemove.add(keyPhrase);
            }
        }

        keyPhrases.removeAll(toRemove);
        return keyPhrases;
    }

    /**
     * Converts a list of scored phrases to hashtags.
     * @param phrases to convert
     * @return the converted list of hashtags.
     */
    public static List<HashTag> convert(List<ScoredPhrase> phrases) {
        return phrases.stream().map(PipelineExtractor::scoredPhrase2hashtag).collect(Collectors.toList());
    }

    /**
     * Converts one scored phrase to a hashtag.
     * @param scoredPhrase to convert
     * @return the resulting hashtag
     */
    private static HashTag scoredPhrase2hashtag(ScoredPhrase scoredPhrase) {
        // Lowercasing here means hashtags that differ only in case end up with equal text.
        return new HashTag(scoredPhrase.getPhrase().getRawText().toLowerCase(), scoredPhrase.getScore());
    }

    /**
     * Creates a ranker of specified type.
     *
     * @param rankerType type of the ranker.
     * @param language language used by the ML Based Ranker.
     * @return a ranker of specified type.
     */
    private static Ranker getRanker(RankerType rankerType, Language language) throws NLPModuleException {
        Ranker ranker;
        // A null rankerType throws NullPointerException from the switch before the default branch
        // is reached.
        switch (rankerType) {
            case PIPELINE_RANKER:
                // The pipeline ranker needs no language, so the argument is used only for the ML
                // ranker.
                ranker = new PipelineRanker();
                break;
            case ML_BASED_RANKER:
                ranker = new MLBasedRanker(language);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown extractor type %s.", rankerType));
        }
        return ranker;
    }

    /**
     * Creates a ranker of specified type.
     *
     * @param rankerType type of the ranker.
     * @param resource the resources used by the ML Based Ranker.
     * @return a ranker of specified type.
     */
    private static Ranker getRanker(RankerType rankerType, ResourceObject resource) throws NLPModuleException {
        Ranker ranker;
        // Same selection as the language overload, but the ML ranker is built from the resources.
        switch (rankerType) {
            case PIPELINE_RANKER:
                ranker = new PipelineRanker();
                break;
            case ML_BASED_RANKER:
                ranker = new MLBasedRanker(resource);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown extractor type %s.", rankerType));
        }
        return ranker;
    }
}
