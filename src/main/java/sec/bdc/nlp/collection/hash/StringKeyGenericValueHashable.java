/*
 * Extends the key hashable with a value, so the map can store each value at the key position that
 * buildHash assigns.
 */
package sec.bdc.nlp.collection.hash;

public class StringKeyGenericValueHashable <V> extends StringKeyHashable {

	protected V value = null;

	public StringKeyGenericValueHashable(String key, V value, int bucketSize) {
		super(key, bucketSize);
		this.value = value;
	}

	public V getValue() {
		return this.value;
	}
	
}
