/*
 * Contract for dictionary analysis: readings for one string, or each word wrapped with readings.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.io.Serializable;
import java.util.List;

import sec.bdc.nlp.ds.Word;

public interface MorphoAnalyzer extends Serializable {

    List<Interpretation> getInterpretations(String text);

    List<InterpretedWord> analyze(List<Word> words);

}
