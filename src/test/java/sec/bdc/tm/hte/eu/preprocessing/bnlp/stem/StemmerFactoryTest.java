/*
 * Checks that StemmerFactory builds a stemmer for each listed language code and that it stems one
 * sample word to the expected stem, and that asking for Korean raises
 * UnsupportedLanguageException.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.stem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class StemmerFactoryTest {

    @Test
    public void stemsEachSupportedLanguage() throws Exception {
        String[][] cases = { { "en", "connections", "connect" }, { "de", "häuser", "haus" },
                { "es", "corriendo", "corr" }, { "fr", "continuation", "continu" }, { "it", "abbandonata", "abbandon" },
                { "pt", "quilométricas", "quilométr" }, { "ru", "вечерами", "вечер" } };
        for (String[] c : cases) {
            // Each row is code, word and stem; the code is also the assertion message, so a
            // failing row names its language, and Language.valueOf throws on a code with no enum
            // constant.
            assertEquals(c[0], c[2], StemmerFactory.create(Language.valueOf(c[0])).stem(c[1]));
        }
    }

    @Test(expected = UnsupportedLanguageException.class)
    public void koreanHasNoStemmer() throws Exception {
        StemmerFactory.create(Language.ko);
    }
}
