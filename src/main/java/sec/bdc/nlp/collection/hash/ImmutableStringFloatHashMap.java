/*
 * Fills in the value-storage hooks of AbstractStringHashMap for Float values, with each hook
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
 * Immutable string-keyed map of float values, stored as one float[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringFloatHashMap extends AbstractStringHashMap<Float> {

	private float[] values;

	public ImmutableStringFloatHashMap(Map<String, Float> map) {
		super(map);
	}

	public ImmutableStringFloatHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Float>> hashableList) {
		// One slot per hashable key, each 0 until setValue fills it.
		values = new float[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Float value) {
		// Unboxes the value, so a null Float throws NullPointerException.
		values[pos] = value;
	}

	@Override
	protected Float getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads keySize floats, one per key, replacing any array that createValArr made.
		values = IOUtils.readFloatA(is, keySize);
	}

}
