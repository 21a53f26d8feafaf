/*
 * Unchecked exception for classification failures, built from a message, a cause, or both.
 */
package sec.bdc.ml.common.exceptions;

public class ClassificationException extends RuntimeException {

  public ClassificationException(String message) {
    super(message);
  }

  public ClassificationException(String message, Exception cause) {
    super(message, cause);
  }

  public ClassificationException(Exception cause) {
    super(cause);
  }
}
