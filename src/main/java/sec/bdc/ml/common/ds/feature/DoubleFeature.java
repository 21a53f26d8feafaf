package sec.bdc.ml.common.ds.feature;

/**
 * Feature with double value
 */
public interface DoubleFeature extends Feature
{

  /**
   * Value of this feature in the dimension reported by getIndex.
   */
  double getValue();

  void setValue(double value);

}
