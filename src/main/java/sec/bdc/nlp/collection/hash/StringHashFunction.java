/*
 * Hashes a char range as hash*31 + char for each char, wrapping on int overflow: "ab" gives
 * 97*31+98 = 3105, and an empty range gives 0.
 */
package sec.bdc.nlp.collection.hash;

public class StringHashFunction {

	public static final int hashCode(String key) {
		return hashCode(key.toCharArray(), 0, key.length());
	}

	public static final int hashCode(char[] key) {
		return hashCode(key, 0, key.length);
	}

	public static final int hashCode(char[] keyBase, int start, int end) {
		int hash = 0;
		for (int i = start; i < end; i++) {
			hash = hash * 31 + keyBase[i];
		}
		return hash;
	}

}
