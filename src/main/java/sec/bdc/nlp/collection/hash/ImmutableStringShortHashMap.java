/*
 * Keeps the map's short values in one array indexed by the key position that the base class
 * assigns, so the base class does the hashing and key lookup while this class only allocates,
 * fills, reads and streams the values.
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
 * Immutable string-keyed map of short values, stored as one short[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringShortHashMap extends AbstractStringHashMap<Short> {

	private short[] values;

	public ImmutableStringShortHashMap(Map<String, Short> map) {
		super(map);
	}

	public ImmutableStringShortHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Short>> hashableList) {
		// One slot per key, so every key position the base class assigns has a value.
		values = new short[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Short value) {
		// Unboxing means a null value in the source map throws NullPointerException here.
		values[pos] = value;
	}

	@Override
	protected Short getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads exactly keySize shorts, so the base class must have read its key tables and set
		// keySize before calling this.
		values = IOUtils.readShortA(is, keySize);
	}

}
