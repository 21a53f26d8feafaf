/*
 * Keeps an ordered, mutable token list on top of a positioned raw text, and answers lookups by
 * index, from either end, or by token match. setTokenList accepts any list, including null, so the
 * size and iterator methods guard against a null list.
 */
package sec.bdc.nlp.ds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sec.bdc.nlp.util.Cols;

/**
 * Base Class for {@link TokenListHolder}<br/>
 *
 */
public abstract class AbstractTokenListHolder extends AbstractPositionedRawTextHolder implements TokenListHolder, Serializable {

	/**
	 * Starts empty so addToken works without an earlier setTokenList call; setTokenList swaps in
	 * the given list object rather than copying into this one.
	 */
	protected List<Token> tokenList = new ArrayList<>();

	public AbstractTokenListHolder() {
		super();
	}

	public AbstractTokenListHolder(int position, String rawText) {
		super(position, rawText);
	}

	public AbstractTokenListHolder(int position, String rawText, List<Token> tokenList) {
		super(position, rawText);
		this.setTokenList(tokenList);
	}

	public AbstractTokenListHolder(String rawText) {
		super(rawText);
	}

	/**
	 * Takes the position and raw text from the token and seeds the list with that same token.
	 */
	public AbstractTokenListHolder(Token token) {
		super(token.getPosition(), token.getRawText());
		addToken(token);
	}

	@Override
	public List<Token> getTokenList() {
		return tokenList;
	}

	public void setTokenList(List<Token> tokenList) {
		this.tokenList = tokenList;
	}

	public void addToken(Token token) {
		tokenList.add(token);
	}

	@Override
	public int indexOf(Token token) {
		if (!Cols.isNullOrEmpty(tokenList)) {
			for (int i = 0, size = tokenList.size(); i < size; i++) {
				Token tk = tokenList.get(i);
				// A match needs equal position and equal raw text, not the same object, and the
				// first match wins; for example, two tokens "the" at positions 0 and 10 are told
				// apart by position.
				if (tk.getPosition() == token.getPosition() && tk.getRawText().equals(token.getRawText())) {
					// it is possible that some tokens have the same raw text but different positions
					// needs to confirm both
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public Iterator<Token> iterator() {
		// Returns null, not an empty iterator, when the list has been set to null.
		return tokenList == null ? null : tokenList.iterator();
	}

	@Override
	public int sizeOfTokens() {
		return tokenList == null ? 0 : tokenList.size();
	}

	@Override
	public Token getToken(int index) {
		return Cols.fromFirst(tokenList, index);
	}
	
	@Override
	public Token getTokenFromLast(int index) {
		return Cols.fromLast(tokenList, index);
	}

	@Override
	public Token firstToken() {
		return Cols.first(tokenList);
	}

	@Override
	public Token lastToken() {
		return Cols.last(tokenList);
	}

}
