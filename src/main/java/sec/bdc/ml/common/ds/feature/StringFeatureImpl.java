/*
 * A mutable String-valued feature whose index and name come from AbstractFeature.
 */
package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link StringFeature}
 */
public class StringFeatureImpl extends AbstractFeature implements StringFeature
{
  private String value;

  /**
   * The name stays null until setName is called, and nothing here stops value being null.
   */
  public StringFeatureImpl(int index, String value)
  {
    super(index);
    this.value = value;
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
