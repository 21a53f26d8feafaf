/*
 * Holds one match as a half-open char range [start, end) plus its value; the package-private
 * setters let getLongestPrefix widen a match in place as the walk finds longer keys.
 */
package sec.bdc.nlp.collection.trie;

import sec.bdc.nlp.collection.Trie;

public class SimpleTrieMatch<V> implements Trie.Match<V> {
	private int start;
	private int end;
	private V value;

	public SimpleTrieMatch(int start, int end, V value) {
		this.start = start;
		this.end = end;
		this.value = value;
	}

	@Override
	public int getStart() {
		return start;
	}

	void setStart(int start) {
		this.start = start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	void setEnd(int end) {
		this.end = end;
	}

	@Override
	public int getLength() {
		return end - start;
	}

	@Override
	public V getValue() {
		return value;
	}

	void setValue(V value) {
		this.value = value;
	}

	/**
	 * A match with a null value counts as not found.
	 */
	boolean hasValue() {
		return value != null;
	}

	@Override
	public String getKey(String baseString) {
		return baseString.substring(start, end);
	}

	@Override
	public String getKey(char[] baseCharArray) {
		return new String(baseCharArray, start, end - start);
	}
}
