/*
 * Weights a node by its frequency alone: the node's count divided by the total count given at
 * construction, so 3 of 60 gives 0.05.
 */
package sec.bdc.tm.kpe.clue;

public class TfTokenNodeWeighter implements TokenNodeWeighter {
  int totalTokenFreq = 0;
  int totalDocNum = 0;

  public TfTokenNodeWeighter(int totalTokenFreq, int totalDocFreq) {
    this.totalTokenFreq = totalTokenFreq;
    this.totalDocNum = totalDocFreq;
  }

  @Override
  public double getWeight(TokenNode tokenNode) {
    return (double) tokenNode.getTokenFreq() / (double) this.totalTokenFreq;
  }
}
