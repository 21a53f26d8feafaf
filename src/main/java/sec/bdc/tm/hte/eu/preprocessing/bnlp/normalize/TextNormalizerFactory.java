package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

/**
 * Hands out the standard normalizer, a new instance on each call.
 */
public class TextNormalizerFactory {

	private TextNormalizerFactory() {
	}

	public static TextNormalizer create() {
		return new StandardTextNormalizer();
	}
}
