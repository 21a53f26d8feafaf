/*
 * Unchecked exception wrapping the cause of a training failure.
 */
package sec.bdc.ml.common.exceptions;

public class TrainingException extends RuntimeException {

  public TrainingException(Exception cause) {
    super(cause);
  }
}
