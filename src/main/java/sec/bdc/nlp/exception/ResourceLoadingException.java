/*
 * Signals that a module could not load a resource it needs. It extends NLPModuleException, so it
 * is checked and can be caught together with the other module errors.
 */
package sec.bdc.nlp.exception;

/**
 * A resource (model, dictionary, data file) that a module needs could not be loaded.
 */
public class ResourceLoadingException extends NLPModuleException {

	public ResourceLoadingException(String message) {
		super(message);
	}

	public ResourceLoadingException(Throwable cause) {
		super(cause);
	}

	public ResourceLoadingException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Both factories build the same message, e.g. "dict.txt" gives "Unable to load resource
	 * [dict.txt]".
	 */
	public static ResourceLoadingException createUnableToLoad(String resourceName) {
		return new ResourceLoadingException("Unable to load resource [" + resourceName + "]");
	}

	public static ResourceLoadingException createUnableToLoad(String resourceName, Throwable cause) {
		return new ResourceLoadingException("Unable to load resource [" + resourceName + "]", cause);
	}

}
