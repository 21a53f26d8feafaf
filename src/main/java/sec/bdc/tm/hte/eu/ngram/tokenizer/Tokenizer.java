package sec.bdc.tm.hte.eu.ngram.tokenizer;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.tm.hte.eu.ngram.NgramException;

/**
 * tokenize is the only abstract method, so a lambda is enough, and it also gets tokenizeNormalize.
 */
@FunctionalInterface
public interface Tokenizer {

	/**
	 * Create and return a {@code List<String>} of tokens based on the supplied
	 * {@code String} of data.
	 * 
	 * @param data data to tokenize
	 * @return list of tokens
	 * @throws NgramException 
	 */
	List<String> tokenize(String data) throws NgramException;

	/**
	 * Create and return a {@code List<String>} of normalized, non-empty tokens
	 * based on the supplied {@code String} of data.
	 * 
	 * @param data data to tokenize
	 * @return list of normalized tokens
	 * @throws NgramException 
	 */
	default List<String> tokenizeNormalize(String data) throws NgramException {
		List<String> normalizedTokens = new ArrayList<>();
		List<String> tokens = tokenize(data);
		for (String token : tokens) {
			// Always lowercases. Only a direct normalize call can keep the original case.
			String normalized = Tokenizer.normalize(token, true);
			// Tokens made up only of '@', '#' or spaces normalize to "" and are dropped, for
			// example "#".
			if (!normalized.isEmpty()) {
				normalizedTokens.add(normalized);
			}
		}
		return normalizedTokens;
	}

	/**
	 * Performs basic text normalization (replaces '@' and '#' with spaces,
	 * collapses repeated spaces and trims).
	 * 
	 * @param token
	 * @param toLowerCase
	 * @return normalized token
	 */
	static String normalize(String token, boolean toLowerCase) {
		String normalized = token;
		if (toLowerCase) {
			normalized = normalized.toLowerCase();
		}
		// Example: "@Foo#Bar" becomes " foo bar" and then "foo bar". Only plain spaces are
		// collapsed, and toLowerCase uses the default locale.
		return normalized.replaceAll("[@#]", " ").replaceAll(" +", " ").trim();
	}
}
