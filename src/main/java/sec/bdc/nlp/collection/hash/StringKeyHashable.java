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
		// The same bucket that AbstractStringHashCollection.getKeyPos looks up.
		this.bucketPos = Math.abs(StringHashFunction.hashCode(charArr) % bucketSize);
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
