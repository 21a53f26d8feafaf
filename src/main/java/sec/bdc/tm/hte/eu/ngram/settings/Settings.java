package sec.bdc.tm.hte.eu.ngram.settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import sec.bdc.tm.hte.eu.Constants;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Holds one Properties set. Each update merges into it, so a key loaded later overwrites the same
 * key loaded earlier, and keys not named again keep their values.
 */
public class Settings {

	protected final Properties properties;

	/**
	 * Create empty settings.
	 */
	public Settings() {
		properties = new Properties();
	}

	/**
	 * Update settings with values from the supplied {@link Settings} object.
	 * 
	 * @param settings
	 */
	public void update(Settings settings) {
		update(settings.asProperties());
	}

	/**
	 * Update settings with values from the supplied {@link Properties} object.
	 * 
	 * @param properties
	 */
	public void update(Properties properties) {
		// putAll only adds or replaces keys. It never removes a key, so settings can be layered
		// from several sources in order.
		this.properties.putAll(properties);
	}

	/**
	 * Update settings from the supplied {@link InputStream}.
	 * 
	 * @param inputStream
	 * @throws IOException
	 */
	public void update(InputStream inputStream) throws IOException {
		Properties properties = new Properties();
		// Properties.load(InputStream) always decodes ISO 8859-1. Non-Latin-1 text needs the
		// Reader overload or the file path overload.
		properties.load(inputStream);
		update(properties);
	}

	/**
	 * Update settings from the supplied {@link Reader}.
	 * 
	 * @param reader
	 * @throws IOException
	 */
	public void update(Reader reader) throws IOException {
		Properties properties = new Properties();
		properties.load(reader);
		update(properties);
	}

	/**
	 * Update settings from the specified {@link File} path. The file must be
	 * parsable as a {@link Properties} object. The file is read with
	 * {@link Constants#CHARSET}.
	 * 
	 * @param path path to a file with properties
	 * @throws IOException
	 */
	public void update(String path) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(new File(path)), Constants.CHARSET)) {
			update(reader);
		}
	}

	/**
	 * Update settings from the specified resource path. The path must point to a
	 * valid {@link Properties} file.
	 * 
	 * @param path resource path
	 * @throws IOException
	 */
	public void updateFromResource(String path) throws IOException {
		try (InputStream inputStream = Settings.class.getResourceAsStream(path)) {
			// getResourceAsStream returns null for a missing resource instead of throwing. Raising
			// IOException here gives callers one failure type for every load path.
			if (inputStream == null) {
				throw new IOException(String.format("Null input stream at path: %s", path));
			}
			update(inputStream);
		}
	}

	/**
	 * Update settings from the specified {@link ResourceObject} path. The path must
	 * point to a valid {@link Properties} file.
	 * 
	 * @param path     resource path
	 * @param resource
	 * @throws IOException
	 */
	public void updateFromResourceObject(String path, ResourceObject resource) throws IOException {
		try (InputStream inputStream = new ByteArrayInputStream(resource.get(path))) {
			update(inputStream);
		}
	}

	/**
	 * Returns the live field, not a copy, so callers must only read from it.
	 */
	private Properties asProperties() {
		return properties;
	}
}
