package sec.bdc.nlp.intf;

/**
 * An analyzer of the basic NLP pipeline.
 */
public interface BasicNLPAnalyzer {

	/**
	 * The basic NLP steps that an analyzer's output can depend on.
	 */
	public static enum BasicNLPStep {
		POS
	}

}
