package sec.bdc.nlp.collection.hash;

/**
 * A key on its way into a hash collection: its chars, its bucket and, once built, its position.
 */
public class StringKeyHashable {

	protected final char[] charArr;
	protected final int bucketPos;
	protected int keyPos = -1;

	public StringKeyHashable(String key, int bucketSize) {
		this.charArr = key.toCharArray();
		this.bucketPos = bucketOf(StringHashFunction.hashCode(charArr), bucketSize);
	}

	/**
	 * The bucket of a hash code; AbstractStringHashCollection.getKeyPos looks keys up with it too, so
	 * a key is found in the bucket it was built into.
	 */
	public static int bucketOf(int hashCode, int bucketSize) {
		return Math.abs(hashCode % bucketSize);
	}

	public char[] getCharArr() {
		return charArr;
	}

	public int getBucketPos() {
		return bucketPos;
	}

	public int getKeyPos() {
		return keyPos;
	}

	public void setKeyPos(int keyPos) {
		this.keyPos = keyPos;
	}

}
