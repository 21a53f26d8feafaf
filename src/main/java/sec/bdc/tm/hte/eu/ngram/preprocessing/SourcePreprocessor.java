package sec.bdc.tm.hte.eu.ngram.preprocessing;

import java.util.List;

/**
 * Cleans source text, either as one string or as separate spans.
 */
public interface SourcePreprocessor {

    String preprocess(String text);

    /**
     * Preprocesses the text and splits it into spans at breaking parts of the text,
     * which are removed.
     *
     * @param text The source text
     * @return The list of substrings/spans
     */
    List<String> preprocessBreaking(String text);
}
