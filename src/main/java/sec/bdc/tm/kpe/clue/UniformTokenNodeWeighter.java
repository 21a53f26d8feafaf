/*
 * Gives every node a weight of 1, whatever its frequencies; the totals stored at construction do
 * not affect the result.
 */
package sec.bdc.tm.kpe.clue;

public class UniformTokenNodeWeighter implements TokenNodeWeighter {
  int totalTokenFreq = 0;
  int totalDocNum = 0;

  public UniformTokenNodeWeighter(int totalTokenFreq, int totalDocFreq) {
    this.totalTokenFreq = totalTokenFreq;
    this.totalDocNum = totalDocFreq;
  }

  @Override
  public double getWeight(TokenNode tokenNode) {
    return 1d;
  }
}
