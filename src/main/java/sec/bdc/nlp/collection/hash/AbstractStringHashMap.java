/*
 * Adds values to the string key table. Each map entry becomes a hashable carrying its key and
 * value, and buildHash gives it a key position. The subclass then stores the value at that
 * position in its own value array. get looks up the key position and asks the subclass for the
 * value, and iteration pairs each key position from 0 upward with its value. Serialization writes
 * the key tables and then the values, and reads them back in the same order.
 */
package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.collection.ImmutableStringMap;

public abstract class AbstractStringHashMap <V> extends AbstractStringHashCollection<StringKeyGenericValueHashable<V>> 
											implements ImmutableStringMap<V> {

	public AbstractStringHashMap(Map<String, V> map) {
		this(map, getBucketSize(map));
	}

	public AbstractStringHashMap(Map<String, V> map, int bucketSize) {

		// A null or empty map builds nothing, leaving keySize at 0 and the arrays unset.
		if (map == null || map.isEmpty()) {
			return;
		}
		List<StringKeyGenericValueHashable<V>> hashableList = getHashableList(map, bucketSize);
		super.buildHash(hashableList, bucketSize);
		// Must follow buildHash, which assigns the key position each value is stored under.
		setValues(hashableList);
	
	}

	private List<StringKeyGenericValueHashable<V>> getHashableList(Map<String, V> map, int bucketSize) {
		List<StringKeyGenericValueHashable<V>> entryList = new ArrayList<>();
		for (Map.Entry<String, V> entry : map.entrySet()) {
			entryList.add(
					new StringKeyGenericValueHashable<V>(entry.getKey(), entry.getValue(), bucketSize));
		}
		return entryList;
	}


	private void setValues(List<StringKeyGenericValueHashable<V>> hashableList) {
		// The value array is created from the whole list before any value is stored in it.
		createValArr(hashableList);
		for (StringKeyGenericValueHashable<V> hashable : hashableList) {
			setValue(hashable.getKeyPos(), hashable.getValue());
		}
	}


	@Override
	public final V get(String key) {
		return get(key.toCharArray());
	}

	@Override
	public final V get(char[] key) {	
		return get(key, 0, key.length);
	}
	
	@Override
	public final V get(char[] keyBase, int start, int end) {
		int keyPos = super.getKeyPos(keyBase, start, end);
		// A missing key gives null, so it cannot be told apart from a stored null value.
		return keyPos > -1 ? getValue(keyPos) : null;
	}
	
	@Override
	public Iterator<Map.Entry<String, V>> iterator() {
		return new KeyValueIterator();
	}
	
	/**
	 * Entries come out in key-position order, which follows bucket position rather than the source
	 * map's order; remove does nothing.
	 */
	protected class KeyValueIterator implements Iterator<Map.Entry<String, V>> {

		int i = 0;
		
		@Override
		public boolean hasNext() {
			return i < keySize;
		}

		@Override
		public Map.Entry<String, V> next() {
			Map.Entry<String, V> ret = new AbstractMap.SimpleEntry<>(getKey(i), getValue(i));
			i++;
			return ret;
		}

		@Override
		public void remove() {
			//nop
		}
	}
	
	AbstractStringHashMap() {
	}

	/**
	 * Goes through the overriding deserialize, so both the key tables and the values are read.
	 */
	public AbstractStringHashMap(InputStream is) throws IOException {
		deserialize(is);
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		super.serialize(os);
		serializeValues(os);
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		super.deserialize(is);
		deserializeValues(is);
	}

	/**
	 * Subclasses hold values by key position: createValArr allocates, setValue and getValue index
	 * by key position, and the two stream methods handle only the values.
	 */
	protected abstract void createValArr(List<StringKeyGenericValueHashable<V>> hashableList);

	protected abstract void setValue(int pos, V value);
	protected abstract V getValue(int keyPos);
	protected abstract void serializeValues(OutputStream os) throws IOException;
	protected abstract void deserializeValues(InputStream is) throws IOException;

}
