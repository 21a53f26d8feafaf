/*
 * Finds dictionary phrases in a sentence's raw text and records them as named entities on that
 * sentence. A constructor loads a per-language word list, one phrase per line, from the classpath
 * or from a ResourceObject. It compiles that list into a case-insensitive Aho-Corasick set.
 * findNamedEntities runs the set over the sentence text and keeps only matches whose start and end
 * fall exactly on word edges. Each kept match becomes an entity built from the covered words and
 * their tokens.
 */
package sec.bdc.tm.hte.eu.preprocessing;

import com.roklenarcic.util.strings.AhoCorasickSet;
import com.roklenarcic.util.strings.SetMatchListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.AbstractPositionedRawTextHolder;
import sec.bdc.nlp.ds.NamedEntity;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class NamedEntityProcessor {

    private static final boolean CASE_SENSITIVE = false;
    /**
     * The language's string form fills the placeholder. With no leading slash, getResourceAsStream
     * resolves the path relative to this class's package, while the ResourceObject route passes
     * the same string as the key to ResourceObject.get.
     */
    private static final String RESOURCE_PATH = "ner/%s-dict.txt";

    /**
     * Assigned once by whichever constructor runs, then read by every findNamedEntities call.
     */
    private AhoCorasickSet set;

    public NamedEntityProcessor(Language language) throws IOException {
        buildSetFromResource(getDictResourcePath(language));
    }

    public NamedEntityProcessor(ResourceObject resources) throws IOException {
        buildSetFromResourceObject(resources);
    }

    private void buildSetFromResource(String resourcePath) throws IOException {
        // getResourceAsStream gives null when the resource is missing, and processInput turns that
        // into an IOException naming the path.
        try (InputStream inputStream = NamedEntityProcessor.class.getResourceAsStream(resourcePath)) {
            processInput(resourcePath, inputStream);
        }
    }

    private void buildSetFromResourceObject(ResourceObject resources) throws IOException {
        String resourcePath = getDictResourcePath(resources.getLanguage());
        byte[] resourceData = resources.get(resourcePath);
        try (InputStream inputStream = new ByteArrayInputStream(resourceData)) {
            processInput(resourcePath, inputStream);
        }
    }

    private String getDictResourcePath(Language language) {
        return String.format(RESOURCE_PATH, language);
    }

    private void processInput(String resourcePath, InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("Invalid resource path for dictionary: " + resourcePath);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            // The iterable wraps the reader's line stream, so the set must consume every line
            // here, before the try block closes the reader; each line becomes one keyword.
            set = new AhoCorasickSet(reader.lines()::iterator, CASE_SENSITIVE);
        }
    }

    public void findNamedEntities(Sentence sentence) {
        List<Word> words = sentence.getWordList();
        // Two lookups keyed by each word's start and end offset let a match's bounds be checked
        // against word edges without scanning the word list.
        TreeMap<Integer, Word> startPosition2word = position2word(words, AbstractPositionedRawTextHolder::getPosition);
        TreeMap<Integer, Word> endPosition2word = position2word(words, AbstractPositionedRawTextHolder::endPosition);

        SetMatchListener listener = (haystack, startPosition, endPosition) -> {
            Collection<Word> phrase = collectWordsForEmit(startPosition, endPosition, startPosition2word, endPosition2word);
            if (!phrase.isEmpty()) {
                List<Token> namedEntityTokens = new ArrayList<>();
                List<String> rawText = new ArrayList<>();
                for (Word word : phrase) {
                    rawText.add(word.getRawText());
                    namedEntityTokens.addAll(word.getTokenList());
                }

                // The entity text is rebuilt by joining the words' raw texts with single spaces,
                // so it can differ from the spacing of the matched substring.
                sentence.addNamedEntity(new NamedEntity(startPosition, String.join(" ", rawText), namedEntityTokens, "NE"));
            }
            // Returning true lets the set keep reporting further matches in the same text.
            return true;
        };

        // Match offsets are looked up directly as word positions, so both must count from the
        // start of the same raw text.
        set.match(sentence.getRawText(), listener);
    }

    private TreeMap<Integer, Word> position2word(List<Word> words, Function<Word, Integer> wordIndexFunction) {
        TreeMap<Integer, Word> position2word = new TreeMap<>();
        for (Word word : words) {
            int wordEnd = wordIndexFunction.apply(word);
            // If two words share a key, the later word in the list replaces the earlier one.
            position2word.put(wordEnd, word);
        }

        return position2word;
    }

    // Only matches that begin and end exactly on word boundaries yield words
    private List<Word> collectWordsForEmit(int start, int end, TreeMap<Integer, Word> startPosition2word, TreeMap<Integer, Word> endPosition2word) {
        Word firstWord = startPosition2word.get(start);
        Word endWord = endPosition2word.get(end);
        List<Word> result;
        if (firstWord == null || endWord == null) {
            result = Collections.emptyList();
        } else {
            // The upper bound of subMap is exclusive, so adding one keeps the last word's own
            // start key. Example: words start at 0 (end 3) and 4 (end 8). A match from 0 to 8
            // gives subMap [0,5), which holds both words. A match from 0 to 5 finds no word ending
            // at 5 and yields nothing.
            SortedMap<Integer, Word> words = startPosition2word.subMap(firstWord.getPosition(), endWord.getPosition() + 1);
            result = new ArrayList<>(words.values());
        }

        return result;
    }
}
