/*
 * Runs a fixed chain of stages over text: normalize, split into sentences, segment into words and
 * tokens, stem each token, morphologically analyze the words, and POS-tag the results. Each
 * sentence is then wrapped with per-token embedding ids and scores taken from its words' first
 * interpretations. The stages mutate the Sentence objects in place. The normalized text restores
 * raw text on a sentence only after that sentence's analysis.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.Interpretation;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.InterpretedWord;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.MorphoAnalyzer;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.NormalizedText;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.TextNormalizer;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.postagging.PosTagger;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.Segmenter;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit.SentenceSplitter;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.stem.Stemmer;

public class BasicNLPAnalyzerEu {

    private final TextNormalizer textNormalizer;
    private final SentenceSplitter sentenceSplitter;
    private final Segmenter segmenter;
    private final Stemmer stemmer;
    private final MorphoAnalyzer morphoAnalyzer;
    private final PosTagger posTagger;

    /**
     * Package-private; BasicNLPAnalyzerFactoryEu supplies the stages and builds instances.
     */
    BasicNLPAnalyzerEu(TextNormalizer textNormalizer,
                       SentenceSplitter sentenceSplitter,
                       Segmenter segmenter,
                       Stemmer stemmer,
                       MorphoAnalyzer morphoAnalyzer,
                       PosTagger posTagger) {
        this.textNormalizer = textNormalizer;
        this.sentenceSplitter = sentenceSplitter;
        this.segmenter = segmenter;
        this.stemmer = stemmer;
        this.morphoAnalyzer = morphoAnalyzer;
        this.posTagger = posTagger;
    }

    public List<PreprocessedSentence> analyze(String text) {
        NormalizedText normalizedText = textNormalizer.normalize(text);
        List<Sentence> sentences = sentenceSplitter.split(normalizedText);
        List<PreprocessedSentence> preprocessedSentences = new ArrayList<>();
        for (Sentence sentence : sentences) {
            preprocessedSentences.add(analyzeSentence(sentence));
            // Raw text is recovered only after analysis, so every stage works on the normalized
            // form.
            normalizedText.recoverRawText(sentence);
        }

        return preprocessedSentences;
    }

    public PreprocessedSentence analyzeSentence(String text) {
        NormalizedText normalizedText = textNormalizer.normalize(text);

        // The whole input becomes one sentence; no sentence splitting happens on this path.
        Sentence sentence = normalizedText.createSentence();
        PreprocessedSentence preprocessedSentence = analyzeSentence(sentence);
        normalizedText.recoverRawText(sentence);

        return preprocessedSentence;
    }

    private PreprocessedSentence analyzeSentence(Sentence sentence) {
        List<Integer> embIds = new ArrayList<>();
        List<Float> scores = new ArrayList<>();

        // Segmentation has to run first, because it fills the word and token lists that stemming,
        // morphology and the loop below read.
        segmenter.segment(sentence);
        for (Token token : sentence.toTokenList().getTokenList()) {
            token.setStem(stemmer.stem(token.getRawText()));
        }

        List<Word> wordList = sentence.getWordList();
        List<InterpretedWord> interpretations = morphoAnalyzer.analyze(wordList);
        posTagger.doTagging(interpretations);

        // Relies on the morphological analyzer returning one entry per word, in word order, since
        // index i addresses both interpretations and wordList.
        for (int i = 0; i < interpretations.size(); i++) {
            List<Interpretation> wordInterpretations = interpretations.get(i).getInterpretations();
            // every token of a word gets the values of the word's first interpretation
            for (int j = 0; j < wordList.get(i).getTokenList().size(); j++) {
                // Values are appended token by token in word order, which the PreprocessedSentence
                // constructor pairs by index with the token list. Example: a one-token word whose
                // first interpretation has id 7, then a two-token word with no interpretations,
                // gives ids [7, 0, 0].
                embIds.add(!wordInterpretations.isEmpty() ? wordInterpretations.get(0).getEmbId()  : 0);
                scores.add(!wordInterpretations.isEmpty() ? wordInterpretations.get(0).getHashScore() : 0);
            }
        }

        return new PreprocessedSentence(sentence, scores, embIds);
    }

}
