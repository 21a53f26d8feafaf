/*
 * Builds Stemmer instances for a Language. create picks a Snowball stemmer for the language and
 * wraps it in StemmerImpl, which serializes use of that stemmer. Seven languages are covered (de,
 * en, es, fr, it, pt, ru). Any other language raises UnsupportedLanguageException before a wrapper
 * is built.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.stem;

import org.tartarus.snowball.SnowballStemmer;
import org.tartarus.snowball.ext.englishStemmer;
import org.tartarus.snowball.ext.frenchStemmer;
import org.tartarus.snowball.ext.germanStemmer;
import org.tartarus.snowball.ext.italianStemmer;
import org.tartarus.snowball.ext.portugueseStemmer;
import org.tartarus.snowball.ext.russianStemmer;
import org.tartarus.snowball.ext.spanishStemmer;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class StemmerFactory {
    private StemmerFactory()
    {

    }

    /**
     * Each call returns a new wrapper around a new Snowball instance, so separate Stemmers share
     * no state and callers may keep one per thread.
     */
    public static Stemmer create( Language language) throws UnsupportedLanguageException {
        return new StemmerImpl(getSnowballStemmer(language));
    }

    private static SnowballStemmer getSnowballStemmer(Language language) throws UnsupportedLanguageException {
        SnowballStemmer stemmer;

        // Switching on a null language throws NullPointerException rather than the
        // unsupported-language exception.
        switch (language){
            case de:{
                // German uses the Snowball German stemmer (the library has no german2 variant).
                stemmer = new germanStemmer();
                break;
            }
            case en:{
                stemmer = new englishStemmer();
                break;
            }
            case es:{
                stemmer = new spanishStemmer();
                break;
            }
            case fr:{
                stemmer = new frenchStemmer();
                break;
            }
            case it:{
                stemmer = new italianStemmer();
                break;
            }
            case pt:{
                stemmer = new portugueseStemmer();
                break;
            }
            case ru:{
                stemmer = new russianStemmer();
                break;
            }
            default:{
                throw new UnsupportedLanguageException(String.format("Stemmer for %s is not supported", language));
            }
        }
        return stemmer;
    }

}
