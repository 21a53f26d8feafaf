/*
 * A mutable int-valued feature; with no constructor declared, index and value start at 0 and name
 * at null.
 */
package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link IntegerFeature}
 */
public class IntegerFeatureImpl extends AbstractFeature implements IntegerFeature
{
  private int value;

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
