/*
 * Fills in the value-storage hooks of AbstractStringHashMap for Character values, with each hook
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
 * Immutable string-keyed map of char values, stored as one char[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringCharHashMap extends AbstractStringHashMap<Character> {

	private char[] values;

	public ImmutableStringCharHashMap(Map<String, Character> map) {
		super(map);
	}

	public ImmutableStringCharHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Character>> hashableList) {
		// One slot per hashable key, each 0 until setValue fills it.
		values = new char[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Character value) {
		// Unboxes the value, so a null Character throws NullPointerException.
		values[pos] = value;
	}

	@Override
	protected Character getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads keySize chars, one per key, replacing any array that createValArr made.
		values = IOUtils.readCharA(is, keySize);
	}

}
