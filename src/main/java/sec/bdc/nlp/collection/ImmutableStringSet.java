package sec.bdc.nlp.collection;

/**
 * Read-only set of strings, looked up by a String or a char range.
 */
public interface ImmutableStringSet {

	public boolean contains(String key);

	public boolean contains(char[] key);

	public boolean contains(char[] keyBase, int start, int end);

}
