/*
 * Holds one dictionary reading of a word: lemma, part-of-speech tag, a colon-separated
 * morphological tag string, an integer id and a float score. The morphological string is stored
 * twice, as given and with its parts sorted, so tagsAsStringWithSortedMorpho gives a fixed order.
 * equals and hashCode use lemma, POS and DsUtils.morphoTagsStrToSet of the morphological tags, and
 * leave embId and hashScore out.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.util.Arrays;
import java.util.Objects;

import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.DsUtils;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.SeparatedStringBuilder;

public class Interpretation {

  private String lemma;
  private String pos;
  private String morphoTags;
  private String sortedMorphoTags;
  private float hashScore;
  private int embId;

  /**
   * Splits at the first colon: "n:b:a" gives POS "n", morpho "b:a" and sorted "a:b"; the lemma
   * stays null.
   */
  public Interpretation(String mergedTags) {
    setPos(getPosFromMergedTags(mergedTags));
    setMorphoTags(getMorphoTagsFromMergedTags(mergedTags));
  }

  public Interpretation(String lemma, String pos) {
    this.setPos(pos);
    this.setLemma(lemma);
  }

  /**
   * Id and score arrive as text and are parsed here; non-numeric text throws
   * NumberFormatException.
   */
  public Interpretation(String lemma, String pos, String morphoTags, String embId, String hashScore) {
    this.setPos(pos);
    this.setLemma(lemma);
    this.setMorphoTags(morphoTags);
    this.setEmbId(Integer.parseInt(embId));
    this.setHashScore(Float.parseFloat(hashScore));
  }

  public static String getMorphoTagsFromMergedTags(String merged) {
    int colIndex = merged.indexOf(':');
    // With no colon, or a colon as the last character ("n" or "n:"), there are no morphological
    // tags and null is returned; "n:b:a" gives "b:a".
    if (colIndex == -1 || colIndex == merged.length() - 1) {
      return null;
    }
    return merged.substring(colIndex + 1);
  }

  /**
   * Everything before the first colon, or the whole string without one; ":a" gives an empty POS.
   */
  public static String getPosFromMergedTags(String merged) {
    if (merged.contains(":")) {
      return merged.substring(0, merged.indexOf(':'));
    }
    return merged;
  }

  public String getMorphoTags() {
    return morphoTags;
  }

  public String[] getMorphoTagsArray() {
    // Returns an empty array rather than null when there are no tags.
    if (!hasMorphoTags()) {
      return new String[0];
    }
    return morphoTags.split(":");
  }

  public String getSortedMorphoTags() {
    return sortedMorphoTags;
  }

  public void setMorphoTags(String morphoTags) {
    // Null and empty both clear the two fields together, so hasMorphoTags is false and the tag
    // strings give the POS alone.
    if (isEmpty(morphoTags)) {
      this.morphoTags = null;
      this.sortedMorphoTags = null;
    }
    else {
      this.morphoTags = morphoTags;
      String[] tags = morphoTags.split(":");
      // Sorting is lexical per String.compareTo, so "b:a" and "a:b" share the sorted form "a:b".
      Arrays.sort(tags);
      this.sortedMorphoTags = SeparatedStringBuilder.build(":", tags);
    }
  }

  public String getPos() {
    return pos;
  }

  public void setPos(String pos) {
    this.pos = pos;
  }

  public String getLemma() {
    return lemma;
  }

  public void setLemma(String lemma) {
    this.lemma = lemma;
  }

  public float getHashScore() {
    return hashScore;
  }

  public void setHashScore(float hashScore) {
    this.hashScore = hashScore;
  }

  public int getEmbId() {
    return embId;
  }

  public void setEmbId(int embId) {
    this.embId = embId;
  }

  public boolean hasMorphoTags() {
    return morphoTags != null && morphoTags.length() > 0;
  }

  private boolean isEmpty(String str) {
    return str == null || str.isEmpty();
  }

  @Override
  public boolean equals(Object obj) {
    // Stays false for null or any other type, because instanceof fails for both.
    boolean eqT = false;
    if (obj instanceof Interpretation) {
      Interpretation other = (Interpretation) obj;
      boolean eqLemma = equals(this.getLemma(), other.getLemma());
      boolean morphEq = DsUtils
          .morphoTagsStrToSet(this.getMorphoTags())
          .equals(DsUtils.morphoTagsStrToSet(other.getMorphoTags()));
      boolean eqPos = equals(this.getPos(), other.getPos());
      if (eqLemma && morphEq && eqPos) {
        eqT = true;
      }
      else {
        eqT = false;
      }
    }
    return eqT;
  }

  private boolean equals(String str1, String str2) {
    // Null-safe comparison in which two nulls count as equal.
    return (str1 == null && str2 == null) || (str1 != null && str2 != null && str1.equals(str2));
  }

  @Override
  public int hashCode() {
    // Built from the same three parts as equals, so equal readings hash alike.
    return Objects.hash(pos, DsUtils.morphoTagsStrToSet(morphoTags), lemma);
  }

  @Override
  public String toString() {
    return String.format("lemma %s pos %s morpho attrs %s", lemma, pos, morphoTags);
  }

  public String tagsAsString() {
    // Rebuilds the merged form that the one-argument constructor splits, so "n:b:a" round-trips
    // unchanged.
    return morphoTags != null ? String.format("%s:%s", pos, morphoTags) : pos;
  }

  public String tagsAsStringWithSortedMorpho() {
    return sortedMorphoTags != null ? String.format("%s:%s", pos, sortedMorphoTags) : pos;
  }

}
