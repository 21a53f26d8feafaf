/*
 * Static string test that treats null and empty alike.
 */
package sec.bdc.nlp.util;

/**
 * Null-safe string helpers.
 */
public class Strs {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

}
