package sec.bdc.nlp.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an object to a stream and reads it back.
 */
public interface Serializer<T> {

	public void serialize(OutputStream os, T object) throws IOException;

	public T deserialize(InputStream is) throws IOException;

}
