/*
 * A mutable double-valued feature whose index and name come from AbstractFeature.
 */
package sec.bdc.ml.common.ds.feature;

/**
 * Standard implementation of {@link DoubleFeature}
 */
public class DoubleFeatureImpl extends AbstractFeature implements DoubleFeature
{
  private double value;

  /**
   * The name stays null until setName is called.
   */
  public DoubleFeatureImpl(int index, double value)
  {
    super(index);
    this.value = value;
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
