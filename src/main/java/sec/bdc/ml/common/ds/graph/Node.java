package sec.bdc.ml.common.ds.graph;

/**
 * Representation of node
 */
public interface Node
{

  /**
   * Returns index of node
   *
   * @return
   */
  int getIndex();

  /**
   * Weight of node
   *
   * @return
   */
  double getWeight();

}
