package sec.bdc.nlp.ds;

import java.util.List;

/**
 * A run of tokens of one type (a pattern, "NP", "ne", ...).
 */
public class Phrase extends AbstractTokenListHolder {

	protected String type;

	public Phrase() {
		super();
	}

	public Phrase(int position, String rawText, List<Token> tokenList, String type) {
		super(position, rawText, tokenList);
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
