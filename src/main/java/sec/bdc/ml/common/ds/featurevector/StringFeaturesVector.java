/*
 * Holds string-valued features as a FeatureVector tagged "StringFeature". It is built either from
 * existing StringFeatureImpl objects or from plain strings. As in the other vectors, the total
 * dimension count defaults to the array length unless one is given.
 */
package sec.bdc.ml.common.ds.featurevector;

import sec.bdc.ml.common.ds.feature.StringFeatureImpl;

/**
 * Starndard feature vector composed from {@link sec.bdc.ml.common.ds.feature.StringFeature}
 */
public class StringFeaturesVector implements FeatureVector
{
  private StringFeatureImpl[] features;
  private int allDimensionCount;

  /**
   * Each string is wrapped together with its array position i, so {"a","b"} pairs 0 with "a" and 1
   * with "b".
   */
  public StringFeaturesVector(String[] array, int allDimensionCount)
  {
    this.features = new StringFeatureImpl[array.length];
    for (int i = 0; i < array.length; i++) {
      this.features[i] = new StringFeatureImpl(i, array[i]);
    }
    this.allDimensionCount = allDimensionCount;
  }

  public StringFeaturesVector(String[] array)
  {
    this(array, array.length);
  }

  public StringFeaturesVector(StringFeatureImpl[] features)
  {
    this(features, features.length);
  }

  public StringFeaturesVector(StringFeatureImpl[] features, int allDimensionCount)
  {
    this.features = features;
    this.allDimensionCount = allDimensionCount;
  }

  @Override
  public StringFeatureImpl[] getFeatures()
  {
    return features;
  }

  public void setFeatures(StringFeatureImpl[] features) {
    this.features = features;
  }

  @Override
  public String getFeatureType()
  {
    return "StringFeature";
  }

  @Override
  public int getOwnDimensionCount()
  {
    // A null array reports -1, so it can be told apart from an empty one.
    return features != null ? features.length : -1;
  }

  @Override
  public int getAllDimensionCount()
  {
    return allDimensionCount;
  }
}
