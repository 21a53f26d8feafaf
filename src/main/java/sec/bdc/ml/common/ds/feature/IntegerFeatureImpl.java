package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link IntegerFeature}
 */
public class IntegerFeatureImpl implements IntegerFeature
{
  private int index;
  private String name;
  private int value;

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
  public int getValue()
  {
    return value;
  }

  @Override
  public void setValue(int value)
  {
    this.value = value;
  }
}
