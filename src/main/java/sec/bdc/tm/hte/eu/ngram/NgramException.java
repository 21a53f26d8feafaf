package sec.bdc.tm.hte.eu.ngram;

/**
 * Thrown when an undesired situation arises in the ngram extractor.
 * Stores the source exception that triggered the error.
 * 
 *
 */
public class NgramException extends Exception {

	private static final long serialVersionUID = -441742032996351009L;

	/**
	 * Reuses the cause's message, so getMessage matches the wrapped exception. The source
	 * exception must not be null.
	 */
	public NgramException(Exception sourceException) {
		super(sourceException.getMessage(), sourceException);
	}
}
