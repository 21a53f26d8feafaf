package sec.bdc.ml.common.ds.graph;

/**
 * Representation of Graph.
 */
public class Graph<T extends Node>
{

  private int size = 0;
  private T[] nodes = null;
  private Edge[] edges = null;

  public Graph(T[] nodes, Edge[] edges)
  {
    // size is fixed here from nodes.length and the arrays are kept as passed, so later edits show
    // through the getters.
    this.size = nodes.length;
    this.nodes = nodes;
    this.edges = edges;
  }

  /**
   * Returns number of all nodes
   *
   * @return size
   */
  public int size()
  {
    return size;
  }

  /**
   * Returns nodes
   *
   * @return nodes
   */
  public T[] getNodes()
  {
    return nodes;
  }

  /**
   * Returns edges
   *
   * @return edges
   */

  public Edge[] getEdges()
  {
    return this.edges;
  }

}
