package sec.bdc.nlp.collection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Read-only map from string keys, looked up by a String or a char range; iterates its entries.
 */
public interface ImmutableStringMap<V> extends Iterable<Map.Entry<String, V>> {

	public V get(String key);

	public V get(char[] key);

	public V get(char[] keyBase, int start, int end);

	public boolean containsKey(String key);

	public int size();

	/**
	 * Writes the map in the binary form that its serializer reads back.
	 */
	public void serialize(OutputStream os) throws IOException;

}
