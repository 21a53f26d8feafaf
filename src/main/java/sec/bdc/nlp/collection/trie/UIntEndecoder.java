package sec.bdc.nlp.collection.trie;

/**
 * Self-inverse sign flip: encode(5) is -6 and decode(-6) is 5; every non-negative input becomes
 * negative.
 */
public class UIntEndecoder {
	/**
	 * Maps 0 to -1, 1 to -2, 2 to -3, etc.
	 */
	public static final int encode(int value) {
		return -value - 1;
	}

	/**
	 * Maps -1 to 0, -2 to 1, -3 to 2, etc.
	 */
	public static final int decode(int value) {
		return -value - 1;
	}
}
