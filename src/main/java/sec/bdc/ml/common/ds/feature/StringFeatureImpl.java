package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link StringFeature}
 */
public class StringFeatureImpl implements StringFeature
{
  private int index;
  private String name;
  private String value;

  public StringFeatureImpl(int index, String value)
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
  public String getValue()
  {
    return value;
  }

  @Override
  public void setValue(String value)
  {
    this.value = value;
  }
}
