package sec.bdc.nlp.ds;

/**
 * Raw text with its start position in the enclosing text.
 */
public interface PositionedRawTextHolder extends RawTextHolder {

	public int getPosition();

	/**
	 * The position just after the text (exclusive end).
	 */
	public int endPosition();

}
