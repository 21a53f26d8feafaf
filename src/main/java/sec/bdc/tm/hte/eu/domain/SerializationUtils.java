package sec.bdc.tm.hte.eu.domain;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import sec.bdc.nlp.exception.ResourceLoadingException;

/**
 * Helper for de-/serialization of resources with java's {@link java.io.Serializable}
 * 
 */
public class SerializationUtils {

	private SerializationUtils() {
	}

	/**
	 * Deserializes an object from a resource file, ensure that the object is of the correct type
	 * 
	 * @param resourcePath the resource path
	 * @param <T> The type the object should be deserialized to
	 * @return the deserialized object
	 * @throws ResourceLoadingException if the object could not be loaded
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deserializeResource(String resourcePath) throws ResourceLoadingException {
		// The path is resolved like Class.getResourceAsStream: relative to this package unless it
		// starts with "/". A missing resource yields null, which try-with-resources accepts.
		try (InputStream resource = SerializationUtils.class.getResourceAsStream(resourcePath)) {
			// The cast is unchecked; a wrong type only fails with ClassCastException where the
			// caller assigns the result.
			return (T) deserializeResource(resource);
		} catch (IOException e) {
			// Only the path is reported; the IOException cause is dropped.
			throw ResourceLoadingException.createUnableToLoad(resourcePath);
		}
	}

	/**
	 * Deserializes an object from a {@link InputStream}, ensure that the object is of the correct type
	 * 
	 * @param inputStream the input stream
	 * @param <T> The type the object should be deserialized to
	 * @return The deserialized object
	 * @throws ResourceLoadingException if the object could not be loaded
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deserializeResource(InputStream inputStream) throws ResourceLoadingException {
		// Closing these streams also closes the caller's stream. Only the first object is read.
		try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				ObjectInputStream ois = new ObjectInputStream(bufferedInputStream)) {
			return (T) ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new ResourceLoadingException(e);
		}
	}

	/**
	 * Serializes a given object to the file. The folders are created if they do not exist beforehand.
	 * 
	 * @param object The object to serialize
	 * @param targetFile the file where to save the object
	 * @param <T> the object type
	 * @throws IOException if the object could not be serialized
	 */
	@SuppressFBWarnings(
			value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE",
			justification = "We don't care if the required folders were created or existed beforehand")
	public static <T> void serialize(T object, File targetFile) throws IOException {
		// A bare file name has no parent, and the file is written relative to the working
		// directory.
		File parentFile = targetFile.getParentFile();
		if (parentFile != null) {
			// The result is ignored; if the folders can't be created, FileOutputStream throws
			// instead.
			parentFile.mkdirs();
		}
		// An existing file is overwritten. Closing in reverse order flushes the object stream
		// before the file closes.
		try (OutputStream outputStream = new FileOutputStream(targetFile);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
				ObjectOutputStream oos = new ObjectOutputStream(bufferedOutputStream)) {
			oos.writeObject(object);
		}
	}
}
