/*
 * Fills in the value-storage hooks of AbstractStringHashMap for Integer values, with each hook
 * reading or writing the values array at a key position.
 */
package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

/**
 * Immutable string-keyed map of int values, stored as one int[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringIntHashMap extends AbstractStringHashMap<Integer> {

	private int[] values;

	public ImmutableStringIntHashMap(Map<String, Integer> map) {
		super(map);
	}

	public ImmutableStringIntHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Integer>> hashableList) {
		// One slot per hashable key, each 0 until setValue fills it.
		values = new int[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Integer value) {
		// Unboxes the value, so a null Integer throws NullPointerException.
		values[pos] = value;
	}

	@Override
	protected Integer getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads keySize ints, one per key, replacing any array that createValArr made.
		values = IOUtils.readIntA(is, keySize);
	}

}
