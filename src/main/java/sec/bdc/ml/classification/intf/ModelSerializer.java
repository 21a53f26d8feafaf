/*
 * Writes a model of type T to a stream or file path and reads one back; the path forms throw
 * FileNotFoundException when the file cannot be opened.
 */
package sec.bdc.ml.classification.intf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ModelSerializer<T> {
	
	public void serialize(OutputStream os, T model) throws IOException;
	
	public void serialize(String filePath, T model) throws FileNotFoundException, IOException;
	
	public T deserialize(InputStream is) throws IOException;
	
	public T deserialize(String filePath) throws FileNotFoundException, IOException;

}
