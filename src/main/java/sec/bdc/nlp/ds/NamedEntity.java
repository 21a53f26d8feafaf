package sec.bdc.nlp.ds;

import java.util.List;

/**
 * A named entity found in a sentence, with its tokens and type.
 */
public class NamedEntity extends AbstractTokenListHolder {

	protected String type;

	public NamedEntity(int position, String rawText, List<Token> tokenList, String type) {
		super(position, rawText, tokenList);
		this.type = type;
	}

}
