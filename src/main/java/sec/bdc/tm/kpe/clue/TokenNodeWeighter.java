/*
 * Maps a token node to the weight the graph builder stores on it.
 */
package sec.bdc.tm.kpe.clue;

public interface TokenNodeWeighter {
  public double getWeight(TokenNode tokenNode);
}
