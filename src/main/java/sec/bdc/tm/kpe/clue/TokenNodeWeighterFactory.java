/*
 * Always returns a TF-IDF weighter for the given totals.
 */
package sec.bdc.tm.kpe.clue;

public class TokenNodeWeighterFactory {
  public TokenNodeWeighter getInstance(int totalTokenFreq, int totalDocNum) {
    return new TfidfTokenNodeWeighter(totalTokenFreq, totalDocNum);
  }
}
