package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link DoubleFeature}
 */
public class DoubleFeatureImpl implements DoubleFeature
{
  private int index;
  private String name;
  private double value;

  public DoubleFeatureImpl(int index, double value)
  {
    this.index = index;
    this.value = value;
  }

  @Override
  public int getIndex()
  {
    return index;
  }

  @Override
  public void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }

  @Override
  public double getValue()
  {
    return value;
  }

  @Override
  public void setValue(double value)
  {
    this.value = value;
  }
}
