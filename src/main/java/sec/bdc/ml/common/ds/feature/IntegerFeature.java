package sec.bdc.ml.common.ds.feature;

/**
 * Feature with integer value
 */
public interface IntegerFeature extends Feature
{

  /**
   * Feature value
   *
   * @return
   */
  int getValue();

  /**
   * Feature value
   *
   * @param value
   */
  void setValue(int value);

}
