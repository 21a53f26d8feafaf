package sec.bdc.nlp.ds;

import java.util.List;

/**
 * A word of a {@link Sentence}, made of tokens; index is its place in the sentence's word list.
 */
public class Word extends AbstractTokenListHolder {

	protected int index;

	public Word(String rawText) {
		super(rawText);
	}

	public Word(Token token) {
		super(token);
	}

	public Word(int position, String rawText) {
		super(position, rawText);
	}

	public Word(int position, String rawText, List<Token> tokenList) {
		super(position, rawText, tokenList);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
