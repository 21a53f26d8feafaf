/*
 * Holds UTF-8 as the shared charset; the class cannot be instantiated.
 */
package sec.bdc.tm.hte.eu;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {

  public static final Charset CHARSET = StandardCharsets.UTF_8;

  private Constants() {
    // No instances
  }
}
