package sec.bdc.nlp.factory.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.nlp.tokenizer.CRFTokenizerKo;
import sec.bdc.nlp.tokenizer.intf.Tokenizer;
import sec.bdc.nlp.tokenizer.resource.crf.KoTokenizerResourceCRF;

/**
 * CRF Ko Tokenizer Factory Class
 */
public class CRFTokenizerKoFactory {
    /**
     * Caches one loaded resource per target name. HashMap is not thread-safe, so every read and
     * write goes through a static synchronized method and holds the class lock; the no-argument
     * getInstance only delegates to one of them.
     */
    private static final Map<String, KoTokenizerResourceCRF> RESOURCE_MAP = new HashMap<>();

    /**
     * factory method.
     * get default instance
     *
     * @return tokenizer
     * @throws ResourceLoadingException load resource error
     * @throws UnsupportedTargetException unsupported target error
     * @throws IOException error
     */
    public static Tokenizer getInstance() throws ResourceLoadingException, UnsupportedTargetException, IOException {
        // Uses the same "default" slot as getInstance(InputStream). Whichever of the two runs
        // first decides which model that slot holds.
        return getInstance("default", "");
    }

    /**
     * factory method.
     * initializes the tokenizer with CRF Model.
     *
     * @param crf crf
     * @return tokenizer
     * @throws ResourceLoadingException error
     * @throws UnsupportedTargetException error
     * @throws IOException error
     */
    public static synchronized Tokenizer getInstance(InputStream crf)
            throws ResourceLoadingException, UnsupportedTargetException, IOException {
        // Shares the "default" cache slot with the no-argument getInstance.
        return getInstance(crf, "default");
    }

    /**
     * factory method.
     * initializes the target resource with CRF Model.
     *
     * @param crf crf model
     * @param targetName target name
     * @return tokenizer
     * @throws ResourceLoadingException error
     * @throws UnsupportedTargetException error
     * @throws IOException error
     */
    public static synchronized Tokenizer getInstance(InputStream crf, final String targetName)
            throws ResourceLoadingException, UnsupportedTargetException, IOException {
        // When targetName is already cached, crf is never read. The cached resource is reused even
        // if a different stream is passed.
        if(!RESOURCE_MAP.containsKey(targetName)) {
            RESOURCE_MAP.put(targetName, KoTokenizerResourceCRF.getResource(crf));
        }
        // Each call builds a new tokenizer, but every tokenizer for one target name receives the
        // same cached resource object.
        return new CRFTokenizerKo(RESOURCE_MAP.get(targetName));
    }

    /**
     * factory method.
     * get instance (load model).
     *
     * @param targetName resource name
     * @param basePath resource base path
     * @return tokenizer
     * @throws ResourceLoadingException load resource error
     * @throws UnsupportedTargetException unsupported target error
     * @throws IOException error
     */
    public static synchronized Tokenizer getInstance(final String targetName, final String basePath)
            throws ResourceLoadingException, UnsupportedTargetException, IOException {
        // The stream and path overloads share one map, so the first load of a name wins, whichever
        // way it was loaded.
        if(!RESOURCE_MAP.containsKey(targetName)) {
            RESOURCE_MAP.put(targetName, KoTokenizerResourceCRF.getResource(targetName, basePath));
        }
        return new CRFTokenizerKo(RESOURCE_MAP.get(targetName));
    }

    /**
     * Resource Unload.
     *
     * @param targetName resource target name
     */
    public static synchronized void unloadResources(final String targetName) {
        // Only the cache entry is dropped. The next getInstance for this name loads the resource
        // again.
        if(RESOURCE_MAP.containsKey(targetName)) {
            RESOURCE_MAP.remove(targetName);
        }
    }
}
