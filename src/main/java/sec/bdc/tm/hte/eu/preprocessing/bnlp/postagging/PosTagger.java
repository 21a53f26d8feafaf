package sec.bdc.tm.hte.eu.preprocessing.bnlp.postagging;

import java.util.List;

import sec.bdc.tm.hte.eu.preprocessing.bnlp.morph.InterpretedWord;

/**
 * Interface for part of speech taggers
 */
public interface PosTagger {

    /**
     * Performs part of speech tagging
     *
     * @param interpretedWordStream {@link List<InterpretedWord>} list of words with interpretations
     */
    void doTagging(List<InterpretedWord> interpretedWordStream);
}
