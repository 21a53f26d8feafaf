/*
 * Supplies the file-path forms of CRF model serialization. Each opens a buffered file stream and
 * hands it to the subclass's stream-based serialize or deserialize, so subclasses define only the
 * byte or text layout.
 */
package sec.bdc.ml.classification.lccrf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sec.bdc.ml.classification.intf.ModelSerializer;

public abstract class AbstractCRFModelSerializer implements ModelSerializer<CRFModel> {

	public void serialize(String filePath, CRFModel model) throws FileNotFoundException, IOException {
		// Try-with-resources closes the file, flushing the buffer, even when the stream-based
		// write throws.
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream(filePath));) {
			this.serialize(os, model);
		}

	}

	public CRFModel deserialize(String filePath) throws FileNotFoundException, IOException {
		try (InputStream is = new BufferedInputStream(new FileInputStream(filePath));) {
			return this.deserialize(is);
		}

	}

}
