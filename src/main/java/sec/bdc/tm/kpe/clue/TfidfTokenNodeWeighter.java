/*
 * Weights a node by term frequency times a smoothed inverse document frequency
 * log10((N+1)/(df+1)); frequency 3 of 60 with N 99 and df 9 gives 0.05 × log10(10) = 0.05.
 */
package sec.bdc.tm.kpe.clue;

public class TfidfTokenNodeWeighter implements TokenNodeWeighter{
  int totalTokenFreq = 0;
  int totalDocNum = 0;

  public TfidfTokenNodeWeighter(int totalTokenFreq, int totalDocFreq) {
    this.totalTokenFreq = totalTokenFreq;
    this.totalDocNum = totalDocFreq;
  }

  @Override
  public double getWeight(TokenNode tokenNode) {
    return (double) tokenNode.getTokenFreq() / (double) this.totalTokenFreq
        * Math.log10(((double) this.totalDocNum + 1d) / ((double) tokenNode.getDocFreq() + 1d));
  }
}
