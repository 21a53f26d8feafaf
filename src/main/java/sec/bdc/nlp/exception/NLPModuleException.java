package sec.bdc.nlp.exception;

/**
 * Base of the checked exceptions that the NLP modules throw.
 */
public class NLPModuleException extends Exception {

	public NLPModuleException(String message) {
		super(message);
	}

	public NLPModuleException(Throwable cause) {
		super(cause);
	}

	public NLPModuleException(String message, Throwable cause) {
		super(message, cause);
	}

}
