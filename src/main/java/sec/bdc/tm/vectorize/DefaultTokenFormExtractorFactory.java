/*
 * Picks how a token becomes its counted form for each language. ko and zh use the lowercased raw
 * text, while en, es, de, fr and it prefer the lowercased lemma. A null or any other language
 * raises UnsupportedLanguageException.
 */
package sec.bdc.tm.vectorize;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class DefaultTokenFormExtractorFactory {
    private static final TokenFormExtractor KO_ZH =
        new TokenFormExtractor() {
            public String getForm(Token token) {
                return token.getRawText().toLowerCase();
            }
        };

    private static final TokenFormExtractor EU =
        new TokenFormExtractor() {
            public String getForm(Token token) {
                // A null or blank lemma falls back to the raw text, so lemma "  " with raw text
                // "Runs" yields "runs"; trimming is used only for the test.
                return (token.getLemma() != null) && !token.getLemma().trim().isEmpty() ?
                    token.getLemma().toLowerCase() :
                    token.getRawText().toLowerCase();
            }
        };

    public static TokenFormExtractor getInstance(Language language) throws UnsupportedLanguageException {
        if (language == null) {
            throw UnsupportedLanguageException.create();
        }
        TokenFormExtractor extractor;
        switch (language) {
            case ko :
            case zh : extractor = KO_ZH; break;

            case en :
            case es :
            case de :
            case fr :
            case it : extractor = EU; break;

            default : throw UnsupportedLanguageException.create(language);
        }
        return extractor;
    }
}
