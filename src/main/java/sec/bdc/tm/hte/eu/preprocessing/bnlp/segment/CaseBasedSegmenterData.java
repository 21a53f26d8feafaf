/*
 * Holds the prefix and suffix sample maps and the word-infix list that CaseBasedSegmenterFactory
 * loads for one language and passes to CasesBasedSegmenter. The collections are stored and
 * returned as given, without copies, so they may be the same instances held in the factory's
 * caches.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.util.List;
import java.util.Map;

public class CaseBasedSegmenterData {

    private final Map<String, String[]> prefixes;
    private final Map<String, String[]> suffixes;
    private final List<String> wordInfixes;

    public CaseBasedSegmenterData(Map<String, String[]> prefixes, Map<String, String[]> suffixes,
            List<String> wordInfixes) {
        this.prefixes = prefixes;
        this.suffixes = suffixes;
        this.wordInfixes = wordInfixes;
    }

    public Map<String, String[]> getSuffixes() {
        return suffixes;
    }

    public Map<String, String[]> getPrefixes() {
        return prefixes;
    }

    public List<String> getWordInfixes() {
        return wordInfixes;
    }
}
