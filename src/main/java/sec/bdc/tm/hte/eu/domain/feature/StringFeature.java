/*
 * Wraps one string as a feature, returning it from both get() and toString().
 */
package sec.bdc.tm.hte.eu.domain.feature;

/**
 * A feature with scalar value.
 */
public class StringFeature extends Feature {

	private final String feature;

	public StringFeature(String feature) {
		this.feature = feature;
	}

	@Override
	public String get() {
		return feature;
	}

	@Override
	public String toString() {
		return feature;
	}
}
