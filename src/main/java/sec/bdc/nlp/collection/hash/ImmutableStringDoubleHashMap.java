/*
 * Fills in the value-storage hooks of AbstractStringHashMap for Double values, with each hook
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
 * Immutable string-keyed map of double values, stored as one double[] indexed by key position and
 * written after the key tables.
 */
public final class ImmutableStringDoubleHashMap extends AbstractStringHashMap<Double> {

	private double[] values;

	public ImmutableStringDoubleHashMap(Map<String, Double> map) {
		super(map);
	}

	public ImmutableStringDoubleHashMap(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected void createValArr(List<StringKeyGenericValueHashable<Double>> hashableList) {
		// One slot per hashable key, each 0 until setValue fills it.
		values = new double[hashableList.size()];
	}

	@Override
	protected void setValue(int pos, Double value) {
		// Unboxes the value, so a null Double throws NullPointerException.
		values[pos] = value;
	}

	@Override
	protected Double getValue(int keyPos) {
		return values[keyPos];
	}

	@Override
	protected void serializeValues(OutputStream os) throws IOException {
		os.write(Convert.toByta(values));
	}

	@Override
	protected void deserializeValues(InputStream is) throws IOException {
		// Reads keySize doubles, one per key, replacing any array that createValArr made.
		values = IOUtils.readDoubleA(is, keySize);
	}

}
