/*
 * Fills in the value-storage hooks of AbstractStringHashMap for Long values, with each hook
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
 * Immutable string-keyed map of long values, stored as one long[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringLongHashMap extends AbstractStringHashMap<Long> {

	private long[] values;

	public ImmutableStringLongHashMap(Map<String, Long> map) {
		super(map);
	}

	public ImmutableStringLongHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Long>> hashableList) {
		// One slot per hashable key, each 0 until setValue fills it.
		values = new long[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Long value) {
		// Unboxes the value, so a null Long throws NullPointerException.
		values[pos] = value;
	}

	@Override
	protected Long getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads keySize longs, one per key, replacing any array that createValArr made.
		values = IOUtils.readLongA(is, keySize);
	}

}
