package sec.bdc.ml.common.ds.graph;

/**
 * Standard implementation of {@link Edge}, with a weight that can be added to and divided.
 */
public class SimpleEdge implements Edge
{
  private final int fromIndex;
  private final int toIndex;
  private double weight;

  public SimpleEdge(int fromIndex, int toIndex, double weight)
  {
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.weight = weight;
  }

  @Override
  public int getFromIndex()
  {
    return fromIndex;
  }

  @Override
  public int getToIndex()
  {
    return toIndex;
  }

  @Override
  public double getWeight()
  {
    return weight;
  }

  public void addWeight(double weight)
  {
    this.weight += weight;
  }

  public void divideWeight(double divisor)
  {
    this.weight /= divisor;
  }
}
