/*
 * Turns a raw text into a NormalizedText that can map positions back.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

public interface TextNormalizer {
	public NormalizedText normalize(String text);
}
