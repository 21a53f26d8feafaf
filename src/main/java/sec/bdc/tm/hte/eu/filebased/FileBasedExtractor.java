/*
 * Replays precomputed hashtags, read from a JSON array of documents that each carry a text and its
 * scored hashtags. The static factories load the whole file or classpath resource once into a map
 * keyed by document text. extract then answers only for input that matches a stored text exactly,
 * and converts the stored entries into HashTag objects in file order.
 */
package sec.bdc.tm.hte.eu.filebased;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.Constants;
import sec.bdc.tm.hte.eu.filebased.json.InputDocument;
import sec.bdc.tm.hte.eu.filebased.json.InputHashtag;

public class FileBasedExtractor implements HashTagExtractor {
	
	/*
	 * File-based hashtag extractor
	 * Reads hashtags from file 
	 *
	 */
	
	private static final Logger LOG = LoggerFactory.getLogger(FileBasedExtractor.class);
	private static final Gson GSON = new GsonBuilder().create();
	
	private final Map<String, List<InputHashtag>> text2answer;
	
	/**
	 * Private so that loading goes through fromFile or fromResource, which own the stream and turn
	 * IOException into ResourceLoadingException.
	 */
	private FileBasedExtractor(InputStream inputStream) throws IOException {
		text2answer = new HashMap<>();
		
		try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Constants.CHARSET);
				Reader reader = new BufferedReader(inputStreamReader)) {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// InputDocument objects rather than untyped maps.
			Type type = new TypeToken<List<InputDocument>>() {}.getType();
			List<InputDocument> inputDocuments = GSON.fromJson(reader, type);
			
			for (InputDocument doc : inputDocuments) {
				// If two documents share the same text, the later one replaces the earlier one's
				// hashtags.
				text2answer.put(doc.text, doc.systemInputHashtags);
			}
		}
	}
	
	public static FileBasedExtractor fromFile(File file) throws ResourceLoadingException {
		try (FileInputStream fis = new FileInputStream(file)) {
			return new FileBasedExtractor(fis);
		}
		catch (IOException e) {
			// The absolute path and the original IOException are both passed on, so the failing
			// file can be identified.
			throw ResourceLoadingException.createUnableToLoad(file.getAbsolutePath(), e);
		}
	}
	
	public static FileBasedExtractor fromResource(String resourcePath) throws ResourceLoadingException {
		try (InputStream inputStream = FileBasedExtractor.class.getResourceAsStream(resourcePath)) {
			// getResourceAsStream gives null when nothing is found at the path; a path without a
			// leading slash is resolved against this class's package.
			if (inputStream == null) {
				throw ResourceLoadingException.createUnableToLoad(resourcePath);
			}
			
			return new FileBasedExtractor(inputStream);
		}
		catch (IOException e) {
			throw ResourceLoadingException.createUnableToLoad(resourcePath);
		}
	}
	
	@Override
	public List<HashTag> extract(String text) {
		final List<HashTag> result;
		
		// The lookup uses the exact string, so differences in whitespace or case count as an
		// unknown text.
		if (!text2answer.containsKey(text)) {
			LOG.warn("FileBasedExtractor don't know input text: {}", text);
			// Unknown text is not an error: a warning is logged and an immutable empty list is
			// returned.
			result = Collections.emptyList();
		}
		else {
			List<InputHashtag> inputHashtags = text2answer.get(text);
			result = convert(inputHashtags);
		}
		
		return result;
	}
	
	/**
	 * Copies each stored text and score unchanged, keeping the order from the file.
	 */
	private List<HashTag> convert(List<InputHashtag> inputHashtags) {
		return inputHashtags.stream()
				.map(inputHashtag -> new HashTag(inputHashtag.text, inputHashtag.score))
				.collect(Collectors.toList());
	}

}
