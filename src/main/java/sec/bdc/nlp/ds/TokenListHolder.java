package sec.bdc.nlp.ds;

import java.util.List;

/**
 * Positioned raw text made of a list of {@link Token}.
 */
public interface TokenListHolder extends PositionedRawTextHolder, Iterable<Token> {

	public List<Token> getTokenList();

	public int indexOf(Token token);

	public int sizeOfTokens();

	public Token getToken(int index);

	public Token getTokenFromLast(int index);

	public Token firstToken();

	public Token lastToken();

}
