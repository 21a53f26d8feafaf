/*
 * Wraps an array of double-valued features as a FeatureVector tagged "DoubleFeature". The
 * one-argument constructor takes the total dimension count from the array length. The two-argument
 * form records a separate total, so the own and total counts may differ.
 */
package sec.bdc.ml.common.ds.featurevector;

import sec.bdc.ml.common.ds.feature.DoubleFeature;

/**
 * Starndard feature vector composed from {@link sec.bdc.ml.common.ds.feature.DoubleFeature}
 */
public class DoubleFeaturesVector implements FeatureVector
{
  private DoubleFeature[] features;
  private int allDimensionCount;

  public DoubleFeaturesVector(DoubleFeature[] features)
  {
    this(features, features.length);
  }

  public DoubleFeaturesVector(DoubleFeature[] features, int allDimensionCount)
  {
    this.features = features;
    this.allDimensionCount = allDimensionCount;
  }

  @Override
  public DoubleFeature[] getFeatures()
  {
    return features;
  }

  public void setFeatures(DoubleFeature[] features)
  {
    this.features = features;
  }

  @Override
  public String getFeatureType()
  {
    return "DoubleFeature";
  }

  @Override
  public int getOwnDimensionCount()
  {
    // A null array yields -1, which sets it apart from an empty array's 0.
    return features != null ? features.length : -1;
  }

  @Override
  public int getAllDimensionCount()
  {
    return allDimensionCount;
  }
}
