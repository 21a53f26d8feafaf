package sec.bdc.tm.hte.eu.domain.feature;

/**
 * Implementation of {@link NGram} should store the individual unigrams in the vector.
 */
public abstract class NGram extends Feature implements Iterable<Feature> {

	/**
	 * Number of unigrams, e.g. 2 for "new york".
	 */
	public abstract int length();
}
