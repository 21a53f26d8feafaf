package sec.bdc.ml.common.ds;

import java.io.Serializable;

/**
 * Pair of int key and int value. Serializable: SSVM binary models hold arrays of it.
 */
public class IntIntPair implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final int key;
  private final int value;

  public IntIntPair(int key, int value)
  {
    this.key = key;
    this.value = value;
  }

  public int getKey()
  {
    return key;
  }

  public int getValue()
  {
    return value;
  }
}
