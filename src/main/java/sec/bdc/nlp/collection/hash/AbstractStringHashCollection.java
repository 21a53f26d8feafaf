/*
 * Stores a fixed set of string keys in flat arrays for chained-hash lookup, with no object per
 * key. buildHash sorts the hashables by bucket position and gives each a key position in that
 * order. It copies each key's chars end to end into keyArr and links keys that share a bucket
 * through nextPosArr, starting from bucket. A lookup hashes a char range, maps it to a bucket and
 * walks that chain comparing chars. No key length is stored; it is the gap to the next key's head.
 */
package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

/**
 * <pre>
 * 
 * bucket :  index of 'nextPosArr', by key bucketPos.
 * nextPosArr : index of 'keyHeadPos', by key pos.
 * keyHeadPosArr : index of 'keyArr', by key pos.
 * 
 * </pre>
 */
public abstract class AbstractStringHashCollection<H extends StringKeyHashable> implements Serializable {

	public static final int DEFAULT_BUCKET_SIZE = 10_000;
	
	/**
	 * Number of keys; also the length of nextPosArr and keyHeadPosArr.
	 */
	int keySize;
	/**
	 * Total chars of all keys, which is the length of keyArr.
	 */
	int keyArrSize;
	int bucketSize = DEFAULT_BUCKET_SIZE;
	/**
	 * Per bucket, the key position heading its chain, or -1 when the bucket is empty.
	 */
	int[] bucket;
	/**
	 * Per key position, the next key position in the same chain, or -1 at the chain's end.
	 */
	int[] nextPosArr;
	/**
	 * Per key position, the index in keyArr where that key's chars start.
	 */
	int[] keyHeadPosArr;
	char[] keyArr;

	// for init.
	protected static final int getBucketSize(Collection<String> set) {
		Optional.ofNullable(set);
		// Twice the element count, but at least 11: 3 keys give 11 buckets and 100 keys give 200.
		return Math.max((int) (set.size() * 2), 11);
	}

	protected static final int getBucketSize(Map<String, ?> map) {
		return Math.max((int) (map.size() * 2), 11);
	}


	protected synchronized void buildHash(List<H> hashableList, int bucketSize) {
		this.bucketSize = bucketSize;
		this.keySize = hashableList.size();
		this.keyArrSize = getKeyArraySize(hashableList);
		// Runs after the three sizes are set, since it allocates from them and resets every chain
		// slot to -1 before any linking.
		initHashKeyArrays();
		
		// Sorting makes the key positions of one bucket consecutive; it reorders the caller's list
		// in place.
		Collections.sort(hashableList, new Comparator<H>() {
			@Override
			public int compare(H arg0, H arg1) {
				return arg0.getBucketPos() - arg1.getBucketPos();
			}
		});
		
		int curPos = 0;
		int curKeyHeadPos = 0;
		int bucketPos;
		int keyPos;
		for(H hashable : hashableList) {
			bucketPos = hashable.getBucketPos();
			keyPos = bucket[bucketPos];
			// The first key of a bucket becomes its chain head; later ones are appended at the
			// tail, so chain order matches key-position order.
			if (keyPos == -1) {
				bucket[bucketPos] = curPos;
			} else {
				// find last key pos.
				for (;nextPosArr[keyPos] != -1; keyPos = nextPosArr[keyPos]);
				nextPosArr[keyPos] = curPos;
			}
			// Keys are written back to back: for "ab" then "cde" the heads are 0 and 2.
			keyHeadPosArr[curPos] = curKeyHeadPos;
			System.arraycopy(hashable.getCharArr(), 0, keyArr, curKeyHeadPos, hashable.getCharArr().length);
			// Records the assigned position on the hashable so a subclass can store its value at
			// the same index.
			hashable.setKeyPos(curPos);
			curKeyHeadPos += hashable.getCharArr().length;
			curPos++;
		}
	}	

	protected int getKeyArraySize(List<H> hashableList){
		int keyArrSize = 0;
		for (H keyObj : hashableList) {
			keyArrSize += keyObj.getCharArr().length;
		}
		return keyArrSize;
	}

	protected void initHashKeyArrays() {
		
		bucket = new int[bucketSize];
		nextPosArr = new int[keySize];
		keyHeadPosArr = new int[keySize];
		keyArr = new char[keyArrSize];
		
		// -1 marks an empty bucket and a chain end; keyHeadPosArr and keyArr need no fill because
		// buildHash writes every slot.
		Arrays.fill(bucket, -1);
		Arrays.fill(nextPosArr, -1);
	}

	public final int size() {
		return this.keySize;
	}
	
	public final boolean isEmpty() {
		return keySize == 0;
	}
	
	/**
	 * The length is the next key's head minus this head, or keyArr's end for the last key: with
	 * heads 0 and 2 and five chars, key 1 has length 3.
	 */
	protected final String getKey(int keyPos) {
		int keyHeadPos = keyHeadPosArr[keyPos];
		int keyLen = 
				(keyPos + 1 < keySize ? keyHeadPosArr[keyPos + 1] : keyArr.length) 
				- keyHeadPos;
		return new String(keyArr, keyHeadPos, keyLen);
	}

	/**
	 * Returns the key position whose chars equal [start, end), or -1 once the chain's -1
	 * terminator is reached.
	 */
	protected final int getKeyPos(char[] keyBase, int start, int end) {
		int hashCode = StringHashFunction.hashCode(keyBase, start, end);
		int bucketPos = StringKeyHashable.bucketOf(hashCode, bucketSize);
		int keyPos = bucket[bucketPos];
		while (keyPos > -1) {
			if (matched(keyPos, keyBase, start, end)) {
				return keyPos;
			}
			keyPos = nextPosArr[keyPos];
		}
		return -1;
	}

	protected final boolean matched(int keyPos, char[] charArr, int start, int end) {
		int keyHeadPos = keyHeadPosArr[keyPos];
		int keyLen = 
				(keyPos + 1 < keySize ? keyHeadPosArr[keyPos + 1] : keyArr.length) - keyHeadPos;
		// Lengths are compared first, so the char loop stays inside both ranges.
		if (keyLen != end - start) {
			return false;
		}
		for (int i = 0; i < keyLen; i++) {
			if (keyArr[keyHeadPos + i] != charArr[start + i]) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean containsKey(String key) {
		return containsKey(key.toCharArray(), 0, key.length());
	}

	public boolean containsKey(char[] key) {
		return containsKey(key, 0, key.length);
	}

	public boolean containsKey(char[] keyBase, int start, int end) {
		return getKeyPos(keyBase, start, end) > -1; 
	}

	/**
	 * Builds a new HashSet by decoding every key, so changing it leaves the stored arrays
	 * untouched.
	 */
	public final Set<String> keySet() {
		
		Set<String> set = new HashSet<String>(keySize);
		
		for (int i = 0; i < keySize; i++) {
			set.add(getKey(i));
		}
		
		return set;
	}
	
	/**
	 * Sizes go first because deserialize needs them to know how many array elements to read.
	 */
	public void serialize(OutputStream os) throws IOException {
		// save size.
		os.write(Convert.toByta(this.bucketSize));
		os.write(Convert.toByta(this.keySize));
		os.write(Convert.toByta(this.keyArrSize));
		
		// save keyPos hash table.
		os.write(Convert.toByta(this.bucket));
		os.write(Convert.toByta(this.nextPosArr));
		os.write(Convert.toByta(this.keyHeadPosArr));
		
		// save key array.
		os.write(Convert.toByta(this.keyArr));
	}

	/**
	 * Replaces all state from the stream, reading in exactly the order serialize writes; each
	 * array length comes from a size just read.
	 */
	public void deserialize(InputStream is) throws IOException {

		// read size.
		this.bucketSize = IOUtils.readInt(is);
		this.keySize = IOUtils.readInt(is);
		this.keyArrSize = IOUtils.readInt(is);
		
		// read tables.
		this.bucket = IOUtils.readIntA(is, bucketSize);
		this.nextPosArr = IOUtils.readIntA(is, keySize);
		this.keyHeadPosArr = IOUtils.readIntA(is, keySize);
		// read key.
		this.keyArr = IOUtils.readCharA(is, keyArrSize);
	}

}
