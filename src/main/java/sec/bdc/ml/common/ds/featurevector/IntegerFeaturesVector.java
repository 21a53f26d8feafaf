/*
 * Wraps an array of integer-valued features as a FeatureVector tagged "IntegerFeature". Without an
 * explicit total, the dimension count equals the array length. The two-argument constructor keeps
 * a separate total.
 */
package sec.bdc.ml.common.ds.featurevector;

import sec.bdc.ml.common.ds.feature.IntegerFeature;
import sec.bdc.ml.common.ds.feature.IntegerFeatureImpl;

/**
 * Starndard feature vector composed from {@link sec.bdc.ml.common.ds.feature.IntegerFeature}
 */
public class IntegerFeaturesVector implements FeatureVector
{
  private IntegerFeature[] features;
  private int allDimensionCount;

  public IntegerFeaturesVector(IntegerFeature[] features)
  {
    this(features, features.length);
  }

  public IntegerFeaturesVector(IntegerFeature[] features, int allDimensionCount)
  {
    this.features = features;
    this.allDimensionCount = allDimensionCount;
  }

  @Override
  public IntegerFeature[] getFeatures()
  {
    return features;
  }

  /**
   * The array reference is stored as given, so later changes to its elements show through
   * getFeatures.
   */
  public void setFeatures(IntegerFeatureImpl[] features) {
    this.features = features;
  }

  @Override
  public String getFeatureType()
  {
    return "IntegerFeature";
  }

  @Override
  public int getOwnDimensionCount()
  {
    // A null array reports -1 rather than 0.
    return features != null ? features.length : -1;
  }

  @Override
  public int getAllDimensionCount()
  {
    return allDimensionCount;
  }
}
