package sec.bdc.nlp.exception;

/**
 * A module factory does not support the requested target name.
 */
public class UnsupportedTargetException extends NLPModuleException {

	public UnsupportedTargetException(String message) {
		super(message);
	}

}
