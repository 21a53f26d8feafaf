/*
 * Builds Segmenter instances from per-language prefix, suffix and word-infix resource files, read
 * either from the classpath next to this class or from a supplied ResourceObject. Each list is
 * parsed once and kept in a static cache keyed by language and target name, so later calls with
 * the same key reuse the same collections. The classpath and ResourceObject paths share these
 * caches, so whichever path loads a key first decides its content. Read failures surface as
 * ResourceLoadingException.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit.TagSplitter;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class CaseBasedSegmenterFactory {

    /**
     * Caches keyed by getResourceKey. In the prefix and suffix caches, each value maps the
     * concatenated lowercased segments of a sample line to those segments.
     */
    private static final Map<String, Map<String, String[]>> prefixes = new HashMap<>();
    private static final Map<String, Map<String, String[]>> suffixes = new HashMap<>();
    private static final Map<String, List<String>> wordInfixes = new HashMap<>();

    private CaseBasedSegmenterFactory() {
    }

    public static Segmenter create(Language language, String targetName) throws ResourceLoadingException {
        // A null tag splitter is passed through to CasesBasedSegmenter.
        return create(language, targetName, null);
    }

    public static Segmenter create(ResourceObject resourceObject, String targetName) throws ResourceLoadingException {
        return create(resourceObject, targetName, null);
    }

    public static Segmenter create(Language language, String targetName, TagSplitter tagSplitter)
            throws ResourceLoadingException {
        try {
            // The three lists are fetched by separate synchronized calls, each cached on its own;
            // an IOException from any of them aborts the whole creation.
            Map<String, String[]> prefixes = getPrefixes(language, targetName);
            Map<String, String[]> suffixes = getSufixes(language, targetName);
            List<String> infixes = getWordInfixes(language, targetName);

            return new CasesBasedSegmenter(new CaseBasedSegmenterData(prefixes, suffixes, infixes), tagSplitter);
        } catch (IOException e) {
            throw new ResourceLoadingException(e);
        }
    }

    public static Segmenter create(ResourceObject resource, String targetName, TagSplitter tagSplitter)
            throws ResourceLoadingException {
        try {
            // Uses the same caches as the Language-based path, so a key already filled from the
            // classpath is returned here without reading this resource object.
            Map<String, String[]> prefixes = getPrefixes(targetName, resource);
            Map<String, String[]> suffixes = getSufixes(targetName, resource);
            List<String> infixes = getWordInfixes(targetName, resource);

            return new CasesBasedSegmenter(new CaseBasedSegmenterData(prefixes, suffixes, infixes), tagSplitter);
        } catch (IOException e) {
            throw new ResourceLoadingException(e);
        }
    }

    /**
     * Static synchronized methods lock on the class, so the check and the put run as one step and
     * concurrent callers do not load a key twice.
     */
    private static synchronized Map<String, String[]> getPrefixes(Language language, String targetName)
            throws IOException {
        String key = getResourceKey(language, targetName);
        // The target name is part of the key but not of the file name, so two target names for one
        // language read the same file and cache separate copies.
        if (!prefixes.containsKey(key)) {
            prefixes.put(key, getSegmentationSampleMap(readLinesFromResource(getResourceName(language, "prefixes"))));
        }
        return prefixes.get(key);
    }

    private static synchronized Map<String, String[]> getPrefixes(String targetName, ResourceObject resource)
            throws IOException {
        String key = getResourceKey(resource.getLanguage(), targetName);
        if (!prefixes.containsKey(key)) {
            prefixes.put(key, getSegmentationSampleMap(
                    readLinesFromResource(getResourceName(resource.getLanguage(), "prefixes"), resource)));
        }
        return prefixes.get(key);
    }

    private static synchronized Map<String, String[]> getSufixes(Language language, String targetName)
            throws IOException {
        String key = getResourceKey(language, targetName);
        if (!suffixes.containsKey(key)) {
            suffixes.put(key, getSegmentationSampleMap(readLinesFromResource(getResourceName(language, "suffixes"))));
        }
        return suffixes.get(key);
    }

    private static synchronized Map<String, String[]> getSufixes(String targetName, ResourceObject resource)
            throws IOException {
        String key = getResourceKey(resource.getLanguage(), targetName);
        if (!suffixes.containsKey(key)) {
            suffixes.put(key,
                    getSegmentationSampleMap(readLinesFromResource(getResourceName(resource.getLanguage(), "suffixes"),
                            resource)));
        }
        return suffixes.get(key);
    }

    private static synchronized List<String> getWordInfixes(Language language, String targetName) throws IOException {
        String key = getResourceKey(language, targetName);
        if (!wordInfixes.containsKey(key)) {
            wordInfixes.put(key, readLinesFromResource(getResourceName(language, "word-infixes")));
        }
        return wordInfixes.get(key);
    }

    private static synchronized List<String> getWordInfixes(String targetName, ResourceObject resource)
            throws IOException {
        String key = getResourceKey(resource.getLanguage(), targetName);
        if (!wordInfixes.containsKey(key)) {
            wordInfixes.put(key,
                    readLinesFromResource(getResourceName(resource.getLanguage(), "word-infixes"), resource));
        }
        return wordInfixes.get(key);
    }

    private static String getResourceKey(Language language, String targetName) {
        // Joins the language's string form and the target name with a tab.
        return language + "\t" + targetName;
    }

    private static String getResourceName(Language language, String type) {
        // Gives names of the form "<language>-prefixes". Without a leading slash,
        // Class.getResourceAsStream resolves the name relative to this class's package.
        return String.format("%s-%s", language, type);
    }

    private static List<String> readLinesFromResource(String resourceName) throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream is = CaseBasedSegmenterFactory.class.getResourceAsStream(resourceName)) {
            // A missing classpath resource becomes an IOException, which create wraps in
            // ResourceLoadingException.
            if (is == null) {
                throw new IOException("Resource not found: " + resourceName);
            }
            processInput(lines, is);
        }
        return lines;
    }

    private static List<String> readLinesFromResource(String resourceName, ResourceObject resources) throws IOException {
        List<String> lines = new ArrayList<>();
        byte[] bytes = resources.get(resourceName);
        try (ByteArrayInputStream is = new ByteArrayInputStream(bytes)) {
            processInput(lines, is);
        }
        return lines;
    }

    private static void processInput(List<String> lines, InputStream is) {
        try (Scanner sc = new Scanner(is, StandardCharsets.UTF_8.name())) {
            while (sc.hasNextLine()) {
                // Lines are trimmed before the "#" check, so indented comment lines are skipped
                // too, while blank lines are kept.
                String line = sc.nextLine().trim();
                if (!line.startsWith("#")) {
                    lines.add(line);
                }
            }
        }
    }

    private static Map<String, String[]> getSegmentationSampleMap(List<String> segmentationSamples) {
        Map<String, String[]> segmentationSampleMap = new HashMap<>();

        // With no lines (blank lines count, "#" lines do not), the result is an
        // immutable empty map.
        if (segmentationSamples.isEmpty()) {
            segmentationSampleMap = Collections.emptyMap();
        } else {
            for (String line : segmentationSamples) {
                // Lines are lowercased with the default locale and split on single spaces, so
                // "Anti Virus" gives the segments "anti" and "virus" under the key "antivirus". A
                // later line with the same key replaces the earlier one.
                String[] tokens = line.toLowerCase().split(" ");
                segmentationSampleMap.put(getTokensKey(tokens), tokens);
            }
        }
        return segmentationSampleMap;
    }

    private static String getTokensKey(String[] tokens) {
        StringBuilder sb = new StringBuilder();
        for (String token : tokens) {
            // Segments are joined without a separator, so "ab c" and "a bc" share the key "abc".
            sb.append(token);
        }
        return sb.toString();
    }
}
