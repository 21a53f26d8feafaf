/*
 * A read-only set of strings built on the shared key table. Each string becomes a hashable for its
 * bucket, buildHash lays them out, and contains delegates to the key-position lookup. Iteration
 * decodes keys in key-position order.
 */
package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sec.bdc.nlp.collection.ImmutableStringSet;

public final class ImmutableStringHashSet 
			extends AbstractStringHashCollection<StringKeyHashable>
			implements ImmutableStringSet, Iterable<String> {

	ImmutableStringHashSet() {
	}

	public ImmutableStringHashSet(InputStream is) throws IOException {
		super.deserialize(is);
	}

	public ImmutableStringHashSet(Collection<String> set) {
		this(set, getBucketSize(set));
	}
	
	public ImmutableStringHashSet(Collection<String> set, int bucketSize) {
		// A null collection leaves the set unbuilt with size 0; an empty one still allocates its
		// bucket array.
		if (set == null) {
			return;
		}
		super.buildHash(getHashableList(set, bucketSize), bucketSize);
	}

	/**
	 * A duplicate in a non-set collection becomes its own key, so size counts it.
	 */
	private List<StringKeyHashable> getHashableList(Collection<String> set, int bucketSize) {
		List<StringKeyHashable> keyList = new ArrayList<>();
		for (String str : set) {
			keyList.add(new StringKeyHashable(str, bucketSize));
		}
		return keyList;
	}
	
	@Override
	public boolean contains(String key) {
		return containsKey(key);
	}

	@Override
	public boolean contains(char[] key) {
		return containsKey(key);
	}

	@Override
	public boolean contains(char[] keyBase, int start, int end) {
		return containsKey(keyBase, start, end);
	}

	@Override
	public Iterator<String> iterator() {
		return new KeyIterator();
	}
	/**
	 * Walks key positions 0 to keySize-1; remove does nothing.
	 */
	protected class KeyIterator implements Iterator<String> {

		int i = 0;
		
		@Override
		public boolean hasNext() {
			return i < keySize;
		}

		@Override
		public String next() {
			String key = getKey(i);
			i++;
			return key;
		}

		@Override
		public void remove() {
			//nop
		}
	}

}
