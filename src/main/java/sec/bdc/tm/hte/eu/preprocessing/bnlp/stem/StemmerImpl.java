/*
 * Adapts a Snowball stemmer to the Stemmer interface and rejects a null stemmer at construction.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.stem;

import org.tartarus.snowball.SnowballStemmer;

class StemmerImpl implements Stemmer
{
    private final SnowballStemmer stemmer;

    public StemmerImpl(SnowballStemmer stemmer)
    {
        if (stemmer == null)
        {
            throw new IllegalArgumentException("Null stemmer passed");
        }
        this.stemmer = stemmer;
    }

    @Override
    public String stem(String token)
    {
        // The Snowball object keeps the current word between setCurrent, stem and getCurrent, so
        // the three calls are locked together; otherwise concurrent callers could read each
        // other's results.
        synchronized (stemmer)
        {
            stemmer.setCurrent(token);
            stemmer.stem();
            String currentStem = stemmer.getCurrent();
            return currentStem;
        }
    }
}
