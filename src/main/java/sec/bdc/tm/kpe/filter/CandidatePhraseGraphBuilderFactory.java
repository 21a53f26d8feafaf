/*
 * Hands out the default phrase graph builder, the strong-link one.
 */
package sec.bdc.tm.kpe.filter;

public class CandidatePhraseGraphBuilderFactory {

	public static CandidatePhraseGraphBuilder getInstance() {
		return new CandidatePhraseGraphBuilderWithStrongLink();
	}

}
