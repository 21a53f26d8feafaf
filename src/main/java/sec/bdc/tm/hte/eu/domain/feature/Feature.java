/*
 * Gives every feature an identity from its get() string: ordering, hashing and equality all
 * compare that string, even across subclasses.
 */
package sec.bdc.tm.hte.eu.domain.feature;

import java.io.Serializable;

public abstract class Feature implements Comparable<Object>, Serializable {

	public abstract String get();

	@Override
	public final int compareTo(Object obj) {
		// Uses obj.toString() rather than get(), so the argument need not be a Feature.
		return get().compareTo(obj.toString());
	}

	@Override
	public final int hashCode() {
		return get().hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;

		if(obj != null && obj instanceof Feature) {
			String otherValue = ((Feature) obj).get();
			result = this == obj || get().equals(otherValue);
		}

		return result;
	}
}
