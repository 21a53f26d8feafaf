/*
 * Turns sentences into a map of form counts by extracting clue tokens, reducing each one to its
 * form and counting each form.
 */
package sec.bdc.tm.vectorize;

import java.util.List;
import java.util.Map;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;

public class DefaultVectorizer implements Vectorizer {
    private final ClueTokenExtractor clueTokenExtractor;
    private final TokenFormExtractor baseFormExtractor;

    public DefaultVectorizer(
        ClueTokenExtractor clueTokenExtractor,
        TokenFormExtractor baseFormExtractor) {

        this.clueTokenExtractor = clueTokenExtractor;
        this.baseFormExtractor = baseFormExtractor;
    }

    @Override
    public Map<String, Integer> vectorize(List<Sentence> sentenceList) {
        // Null or empty input returns null, not an empty map.
        if ((sentenceList == null) || sentenceList.isEmpty()) {
            return null;
        }
        else {
            CountMap<String> countMap = new CountMap<>();
            for (Token token : clueTokenExtractor.getClueTokenList(sentenceList)) {
                // Tokens whose raw text differs but whose form matches, such as "Run" and "run",
                // share one count.
                String baseForm = baseFormExtractor.getForm(token);
                countMap.addCount(baseForm, 1);
            }
            return countMap.toMap();
        }
    }
}
