/*
 * Analyzes words by dictionary lookup, trying up to three forms of each word and stopping at the
 * first form that has readings: the raw text, the text with its first character's case flipped,
 * then the text lowercased. Each word becomes an InterpretedWord in input order, so the output
 * lines up with the input list.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;

class MorphoAnalyzerImpl implements MorphoAnalyzer {

  public static final String MISSING_ELEMENT_MARKER = "_";
  private final MorphoDic morphoDic;

  MorphoAnalyzerImpl(MorphoDic morphoDic) {
    this.morphoDic = morphoDic;
  }

  @Override
  public List<InterpretedWord> analyze(List<Word> morphologicalWords) {
    List<InterpretedWord> words = new ArrayList<>(morphologicalWords.size());
    for (Word morphologicalWord : morphologicalWords) {
      // find must return a list, not null, because each result is tested with isEmpty.
      List<Interpretation> interpretations = morphoDic.find(morphologicalWord.getRawText());
      if (interpretations.isEmpty()) {
        // Example: "Apple" tries "Apple", then "apple", then "apple" again; "IBM" tries "IBM",
        // "iBM", then "ibm".
        interpretations = morphoDic.find(swapFirstCharCase(morphologicalWord.getRawText()));
        if (interpretations.isEmpty()) {
          interpretations = morphoDic.find(morphologicalWord.getRawText().toLowerCase());
        }
      }
      InterpretedWord word = new InterpretedWord(morphologicalWord, interpretations);
      words.add(word);
    }
    return words;
  }

  @Override
  public List<Interpretation> getInterpretations(String word) {
    // Wraps the string in a single-token Word and reuses analyze, so the same fallback forms
    // apply.
    return analyze(Arrays.asList(new Word(new Token(word)))).get(0).getInterpretations();
  }

  private static String swapFirstCharCase(String str) {
    if (str == null) {
      return null;
    }
    if (str.isEmpty()) {
      return str;
    }
    // A first character that is not lowercase, such as a digit, goes to the lowercasing branch and
    // so stays unchanged.
    if (Character.isLowerCase(str.charAt(0))) {
      if (str.length() == 1) {
        return str.toUpperCase();
      }
      return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
    if (str.length() == 1) {
      return str.toLowerCase();
    }
    return str.substring(0, 1).toLowerCase() + str.substring(1);
  }

}
