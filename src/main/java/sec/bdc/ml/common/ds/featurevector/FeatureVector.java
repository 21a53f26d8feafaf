package sec.bdc.ml.common.ds.featurevector;

import sec.bdc.ml.common.ds.feature.Feature;

/**
 * Represents vector of different features. Depending on its implementation the vector can consist of features of different types
 */
public interface FeatureVector
{

  /**
   * Own count is the features actually held; all count is set separately.
   */
  int getOwnDimensionCount();
  int getAllDimensionCount();

  String getFeatureType();

  Feature[] getFeatures();

}
