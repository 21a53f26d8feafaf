/*
 * Serializable bundle of raw resource bytes keyed by expected path, tagged with the language and
 * extractor type it was built for. set replaces any existing entry for the path and returns the
 * previous bytes, or null if there were none. get returns null for unknown paths.
 */
package sec.bdc.tm.hte.eu.preprocessing.resource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.nlp.Language;

public class ResourceObject implements Serializable {
    private final Map<String, byte[]> path2Resources = new HashMap<>();
    private final Language language;
    private final String extractorType;

    public ResourceObject(Language language, String extractorType) {
        this.language = language;
        this.extractorType = extractorType;
    }

    public byte[] set(String expectedPath, byte[] resource){
        return path2Resources.put(expectedPath, resource);
    }

    public byte[] get(String expectedPath){
        return path2Resources.get(expectedPath);
    }

    public Language getLanguage() {
        return language;
    }

    public String getExtractorType() {
        return extractorType;
    }
}
