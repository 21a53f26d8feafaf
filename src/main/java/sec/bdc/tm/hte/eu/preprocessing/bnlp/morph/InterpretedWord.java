/*
 * Pairs a Word with its candidate dictionary Interpretations and writes one chosen reading onto
 * all of the word's tokens. A caller sets predictedPosTag, then calls
 * updateTokenByPredictedPosTag, which checks its cases in a fixed order: punctuation, no
 * candidates, one candidate, several. With several candidates, the predicted tag is kept only if
 * some candidate carries it; otherwise it is replaced by the most frequent candidate POS, and the
 * field itself is overwritten. The morphological tags of every candidate with that POS are then
 * joined with "+", reduced to distinct tag sets and sorted.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import static sec.bdc.tm.hte.eu.preprocessing.bnlp.Tags.INTERP_TAG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatternsMatcher;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.SeparatedStringBuilder;

public class InterpretedWord {

  private final Word word;
  private final List<Interpretation> interpretations;
  private String predictedPosTag;

  public InterpretedWord(Word word, List<Interpretation> interpretations) {
    if (word == null) {
      throw new IllegalArgumentException("Word is empty");
    }
    this.word = word;
    // A null list becomes an empty immutable list, so the lookups below never see null.
    this.interpretations = interpretations == null ? Collections.emptyList() : interpretations;
  }

  public Word getWord() {
    return word;
  }

  public List<Interpretation> getInterpretations() {
    return interpretations;
  }

  public String getPredictedPosTag() {
    return predictedPosTag;
  }

  public void setPredictedPosTag(String predictedPosTag) {
    this.predictedPosTag = predictedPosTag;
  }

  public void updateTokenByPredictedPosTag() {
    // Checked first, so punctuation gets the interp tag and its raw text as lemma even when the
    // dictionary has readings for it.
    if (isMorphologicalPunctuationChar()) {
      // punctuation is tagged as interp, with its raw text as lemma
      updateTokens(word.getRawText(), INTERP_TAG, null);
    }
    else if (hasNoInterpretation()) {
      // With no candidates the predicted tag is used as is, even if null, and the lemma falls back
      // to the raw text.
      updateTokens(getPredictedPosLemma(), predictedPosTag, null);
    }
    else if (hasSingleInterpretation()) {
      // A single candidate wins outright; the predicted tag is ignored and left unchanged.
      updateTokens(interpretations.get(0));
    }
    else {
      // Example: predicted "v" with candidates n, n, adj; "v" is absent, so the field becomes "n".
      predictedPosTag = posTagIsOnInterpretations(predictedPosTag) ? predictedPosTag : getMostCommonPosTag();
      updateTokens(getPredictedPosLemma(), predictedPosTag, getMergedMorphoTagsHavingPredictedPosTag());
    }
  }

  private boolean isMorphologicalPunctuationChar() {
    SpecialPatternsMatcher matcher = new SpecialPatternsMatcher(word.getRawText());
    return matcher.isPunct();
  }

  /**
   * Every token of the word gets the same lemma and tag; a null mpTag leaves each token's existing
   * morphological tags as they were.
   */
  private void updateTokens(String lemma, String posTag, String mpTag) {
    for (Token token : word.getTokenList()) {
      token.setLemma(lemma);
      token.setPosTag(posTag);
      if (mpTag != null) {
        token.setMpTags(mpTag);
      }
    }
  }

  private void updateTokens(Interpretation intrp) {
    updateTokens(intrp.getLemma(), intrp.getPos(), intrp.getMorphoTags());
  }

  private boolean hasNoInterpretation() {
    return interpretations == null || interpretations.isEmpty();
  }

  private boolean hasSingleInterpretation() {
    return interpretations != null && interpretations.size() == 1;
  }

  /**
   * Ties go to whichever tied tag the HashMap iterates first, not to the first in list order.
   */
  private String getMostCommonPosTag() {
    Counter counter = new Counter();
    for (Interpretation intrp : interpretations) {
      counter.inc(intrp.getPos());
    }
    return counter.mostCommon();
  }

  /**
   * Takes the first candidate in list order whose POS matches, otherwise the raw text.
   */
  private String getPredictedPosLemma() {
    for (Interpretation intrp : interpretations) {
      if (intrp.getPos().equals(predictedPosTag)) {
        return intrp.getLemma();
      }
    }
    return word.getRawText();
  }

  /**
   * Example: candidates n "b:a", n "a:b", n "c" build "b:a+a:b+c", which is reduced to "a:b+c";
   * null when no matching candidate has tags.
   */
  private String getMergedMorphoTagsHavingPredictedPosTag() {
    StringBuilder sb = new StringBuilder();
    for (Interpretation intrp : interpretations) {
      if (intrp.getPos().equals(predictedPosTag) && intrp.hasMorphoTags()) {
        if (sb.length() > 0) {
          sb.append("+");
        }
        sb.append(intrp.getMorphoTags());
      }
    }
    return sb.toString().isEmpty() ? null : removeRedundantMpTags(sb.toString());
  }

  /**
   * Removes redundant interpretations. An interpretation is redundant if it has the same morphological tags
   * as another interpretation, in any order. The tags of each interpretation and the interpretations
   * themselves are sorted.
   *
   * @param mpInterpretation The interpretation
   * @return parsed interpretation
   */
  private String removeRedundantMpTags(String mpInterpretation) {
    // A single reading, with no "+", is returned untouched and unsorted: "b:a" stays "b:a".
    if (mpInterpretation.contains("+")) {
      // A set of sets drops readings that hold the same tags in another order, and collapses
      // repeated tags within one reading ("a:a" becomes "a").
      Set<Set<String>> interpretationsSplitted = new HashSet<>();
      String[] splittedInterpretations = mpInterpretation.split("\\+");
      for (String interpretation : splittedInterpretations) {
        interpretationsSplitted.add(new HashSet<>(Arrays.asList(interpretation.split(":"))));
      }
      List<String> filteredInterpretations = new ArrayList<>();
      for (Set<String> interpretationSplitted : interpretationsSplitted) {
        List<String> interpretationSorted = new ArrayList<>(interpretationSplitted);
        Collections.sort(interpretationSorted);
        filteredInterpretations.add(SeparatedStringBuilder.build(":", interpretationSorted));
      }
      // Readings are ordered lexically after each has been sorted internally, so the result does
      // not depend on the order of the candidates.
      Collections.sort(filteredInterpretations);
      mpInterpretation = SeparatedStringBuilder.build("+", filteredInterpretations);
    }
    return mpInterpretation;
  }

  /**
   * Exact string match; a null tag never matches.
   */
  public boolean posTagIsOnInterpretations(String posTag) {
    for (Interpretation interpretation : interpretations) {
      if (interpretation.getPos().equals(posTag)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Frequency count of strings used to choose the fallback POS.
   */
  private static class Counter {

    private Map<String, Integer> counts;

    public Counter() {
      this.counts = new HashMap<>();
    }

    public void inc(String item) {
      if (counts.containsKey(item)) {
        counts.put(item, counts.get(item) + 1);
      }
      else {
        counts.put(item, 1);
      }
    }

    public String mostCommon() {
      Map.Entry<String, Integer> mostCommon = null;
      for (Map.Entry<String, Integer> e : counts.entrySet()) {
        // The strict comparison keeps the earlier entry on a tie; with no counts the result is
        // null.
        if (mostCommon == null || mostCommon.getValue() < e.getValue()) {
          mostCommon = e;
        }
      }
      return mostCommon == null ? null : mostCommon.getKey();
    }
  }
}
