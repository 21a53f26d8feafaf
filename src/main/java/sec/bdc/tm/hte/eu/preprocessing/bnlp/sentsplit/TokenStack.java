/*
 * Keeps the unread tokens in a deque whose head is the next token in text order. Both `push` forms
 * add in reverse, so the first element of the argument ends on top, and they skip empty-text
 * tokens. `peekThrice` returns the third token from the top, or null when fewer than three remain,
 * restoring what it removed.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.util.ArrayDeque;
import java.util.List;

import sec.bdc.nlp.ds.Token;

class TokenStack  {

	private final ArrayDeque<Token> tokenList;

	TokenStack(List<Token> tokens) {
		tokenList = new ArrayDeque<>(tokens);
	}

	public void push(Token... tokens) {
		// Iterating backwards keeps the argument's order: `tokens[0]` ends up at the head.
		for (int i = tokens.length - 1; i >= 0; i--) {
			if (!tokens[i].getRawText().isEmpty()) {
				tokenList.push(tokens[i]);
			}
		}
	}

	public void push(List<Token> tokens) {
		for (int i = tokens.size() - 1; i >= 0; i--) {
			if (!tokens.get(i).getRawText().isEmpty()) {
				tokenList.push(tokens.get(i));
			}
		}
	}


	public boolean hasNext() {
		return !tokenList.isEmpty();
	}

	public Token pop() {
		return tokenList.pop();
	}

	public Token peek() {
		return tokenList.peek();
	}

	/**
	 * With exactly two tokens, both are polled, `peek` gives null, and both are restored before
	 * null is returned.
	 */
	public Token peekThrice() {
		Token temp1 = tokenList.poll();
		if (temp1 != null) {
			Token temp2 = tokenList.poll();
			if (temp2 != null) {
				Token token = tokenList.peek();
				tokenList.push(temp2);
				tokenList.push(temp1);
				return token;
			}
			tokenList.push(temp1);
		}
		return null;
	}


	public int size() {
		return tokenList.size();
	}

}
