package sec.bdc.nlp.ds;

/**
 * Holds a piece of raw text.
 */
public interface RawTextHolder {

	public String getRawText();

	public int length();

	public String subRawText(int start, int end);

	public String subRawText(int start);

}
