/*
 * Holds a mutable raw text behind the RawTextHolder interface; a null text counts as length 0 and
 * gives null substrings instead of failing.
 */
package sec.bdc.nlp.ds;

import java.io.Serializable;

/**
 * Base Class for {@link RawTextHolder}<br>
 * Position is not included
 * 
 *
 */
public abstract class AbstractRawTextHolder implements RawTextHolder, Serializable {

	/** the raw text */
	protected String rawText;

	public AbstractRawTextHolder() {
	}

	public AbstractRawTextHolder(String rawText) {
		this.rawText = rawText;
	}

	@Override
	public String getRawText() {
		return rawText;
	}

	public void setRawText(String rawText) {
		this.rawText = rawText;
	}

	@Override
	public int length() {
		return rawText == null ? 0 : rawText.length();
	}

	@Override
	public String subRawText(int start, int end) {
		// When text is present, start and end follow String.substring, so an out-of-range pair
		// throws.
		return rawText == null ? null : rawText.substring(start, end);
	}

	@Override
	public String subRawText(int start) {
		return rawText == null ? null : rawText.substring(start);
	}

}
