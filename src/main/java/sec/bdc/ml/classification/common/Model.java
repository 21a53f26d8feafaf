/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package sec.bdc.ml.classification.common;

public class Model {
}
