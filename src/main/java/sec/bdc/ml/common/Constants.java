/*
 * Holds the shared UTF-8 charset; the private constructor blocks instantiation.
 */
package sec.bdc.ml.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants
{

  private Constants() {}

  public static final Charset ENCODING = StandardCharsets.UTF_8;

}
