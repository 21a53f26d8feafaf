package sec.bdc.ml.common.ds.feature;

/**
 * Feature with string values
 */
public interface StringFeature extends Feature
{

  /**
   * Feature value
   *
   * @return
   */
  String getValue();

  /**
   * Feature value
   *
   * @param value
   */
  void setValue(String value);
}
