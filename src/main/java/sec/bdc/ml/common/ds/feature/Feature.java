package sec.bdc.ml.common.ds.feature;

/**
 * Represents feature of any type
 */
public interface Feature
{

  /**
   * Getter for feature index (dimension) this feature belongs to
   *
   * @return
   */
  int getIndex();

  /**
   * Name of feature
   *
   * @return
   */
  String getName();

  /**
   * Setter for feature index (dimension) this feature belongs to
   *
   * @param index
   */
  void setIndex(int index);

  /**
   * Name of feature
   *
   * @param name
   */
  void setName(String name);

}
