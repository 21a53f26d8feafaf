package sec.bdc.ml.common.ds.graph;

/**
 * Representation of edge
 */
public interface Edge
{
  /**
   * Returns index of starting node
   *
   * @return
   */
  int getFromIndex();

  /**
   * Returns index of terminating node
   *
   * @return
   */
  int getToIndex();

  /**
   * Returns weight of edge
   */
  double getWeight();
}
