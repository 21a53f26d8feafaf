/*
 * Contract for reducing a single token to its stem form.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.stem;

public interface Stemmer {
    String stem(String token);
}
