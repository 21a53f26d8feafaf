/*
 * Pairs each primitive value type with the map class that stores it, and each Factory builds that
 * class either from an in-memory Map or from a stream. The six constants hold no state, so one
 * instance of each can be shared, and ImmutableStringPrimitiveHashMapSerializer takes one of them
 * to read maps back through its create(InputStream).
 */
package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import sec.bdc.nlp.collection.ImmutableStringMap;

/**
 * One shared factory per primitive value type: builds the map from a Map, or reads it from a
 * stream.
 */
public class ImmutableStringPrimitiveHashMapFactories {

	/**
	 * Both create methods of one factory return the same concrete map class, so a stream is read
	 * back with the factory of the value type that wrote it.
	 */
	public static interface Factory<T> {

		public ImmutableStringMap<T> create(Map<String, T> map);

		public ImmutableStringMap<T> create(InputStream is) throws IOException;

	}

	/**
	 * Each constant below follows this one: create(map) builds the map, and create(is) reads it,
	 * passing on any IOException from the stream.
	 */
	public static final Factory<Character> FOR_CHAR = new Factory<Character>() {
		public ImmutableStringMap<Character> create(Map<String, Character> map) {
			return new ImmutableStringCharHashMap(map);
		}

		public ImmutableStringMap<Character> create(InputStream is) throws IOException {
			return new ImmutableStringCharHashMap(is);
		}
	};

	public static final Factory<Short> FOR_SHORT = new Factory<Short>() {
		public ImmutableStringMap<Short> create(Map<String, Short> map) {
			return new ImmutableStringShortHashMap(map);
		}

		public ImmutableStringMap<Short> create(InputStream is) throws IOException {
			return new ImmutableStringShortHashMap(is);
		}
	};

	public static final Factory<Integer> FOR_INT = new Factory<Integer>() {
		public ImmutableStringMap<Integer> create(Map<String, Integer> map) {
			return new ImmutableStringIntHashMap(map);
		}

		public ImmutableStringMap<Integer> create(InputStream is) throws IOException {
			return new ImmutableStringIntHashMap(is);
		}
	};

	public static final Factory<Long> FOR_LONG = new Factory<Long>() {
		public ImmutableStringMap<Long> create(Map<String, Long> map) {
			return new ImmutableStringLongHashMap(map);
		}

		public ImmutableStringMap<Long> create(InputStream is) throws IOException {
			return new ImmutableStringLongHashMap(is);
		}
	};

	public static final Factory<Float> FOR_FLOAT = new Factory<Float>() {
		public ImmutableStringMap<Float> create(Map<String, Float> map) {
			return new ImmutableStringFloatHashMap(map);
		}

		public ImmutableStringMap<Float> create(InputStream is) throws IOException {
			return new ImmutableStringFloatHashMap(is);
		}
	};

	public static final Factory<Double> FOR_DOUBLE = new Factory<Double>() {
		public ImmutableStringMap<Double> create(Map<String, Double> map) {
			return new ImmutableStringDoubleHashMap(map);
		}

		public ImmutableStringMap<Double> create(InputStream is) throws IOException {
			return new ImmutableStringDoubleHashMap(is);
		}
	};

}
