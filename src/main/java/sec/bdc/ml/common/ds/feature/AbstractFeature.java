/*
 * Holds the index and name shared by the typed feature classes, so each subclass adds only its
 * value.
 */
package sec.bdc.ml.common.ds.feature;

/**
 * The index and name that every {@link Feature} implementation holds.
 */
abstract class AbstractFeature implements Feature
{
  private int index;
  private String name;

  /**
   * Leaves index at 0 and name null until the setters run.
   */
  AbstractFeature()
  {
  }

  AbstractFeature(int index)
  {
    this.index = index;
  }

  @Override
  public int getIndex()
  {
    return index;
  }

  @Override
  public void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }
}
