/*
 * Holds one token's text and position, set through the base class, plus optional analysis results.
 * POS tag, lemma, stem and morphological tags stay null until a constructor or setter fills them.
 */
package sec.bdc.nlp.ds;

/**
 * The smallest unit of analysis, with its POS tag, lemma, stem and morphological tags.
 */
public class Token extends AbstractPositionedRawTextHolder {

	protected String posTag;
	protected String lemma;
	protected String stem;
	protected String mpTags;

	public Token(String rawText) {
		super(rawText);
	}

	public Token(int position, String rawText) {
		super(position, rawText);
	}

	/**
	 * The only constructor that sets a field of its own; the other two leave all four tags null.
	 */
	public Token(int position, String rawText, String posTag) {
		super(position, rawText);
		this.posTag = posTag;
	}

	public String getPosTag() {
		return posTag;
	}

	public void setPosTag(String posTag) {
		this.posTag = posTag;
	}

	public String getLemma() {
		return lemma;
	}

	public void setLemma(String lemma) {
		this.lemma = lemma;
	}

	public String getStem() {
		return stem;
	}

	public void setStem(String stem) {
		this.stem = stem;
	}

	public void setMpTags(String mpTags) {
		this.mpTags = mpTags;
	}

}
