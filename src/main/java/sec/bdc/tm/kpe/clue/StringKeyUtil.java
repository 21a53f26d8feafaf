/*
 * Builds the string keys used to look up graph nodes and edges. A token's key is its extracted
 * form, "/" and its POS tag, a token list's key joins those keys with "+", and a node pair's key
 * is "low:high" of their indices.
 */
package sec.bdc.tm.kpe.clue;

import java.util.List;

import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.TokenListHolder;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class StringKeyUtil {
  public static final String getKey(TokenFormExtractor tokenFormExtractor, Token token) {
    return token == null ? null : tokenFormExtractor.getForm(token) + "/" + token.getPosTag();
  }

  public static final String getKey(TokenFormExtractor tokenFormExtractor, TokenListHolder tokenListHolder) {
    return tokenListHolder == null ? null : getKey(tokenFormExtractor, tokenListHolder.getTokenList());
  }

  public static final String getKey(TokenFormExtractor tokenFormExtractor, List<Token> tokenList) {
    String s;
    if (tokenList == null) {
      s = null;
    } else {
      StringBuilder sb = new StringBuilder();
      for (Token token: tokenList) {
        if (sb.length() > 0) {
          sb.append("+");
        }
        // A null token in the list adds the text "null", since the single-token key returns null
        // for it.
        sb.append(StringKeyUtil.getKey(tokenFormExtractor, token));
      }
      s = sb.toString();
    }
    return s;
  }

  /**
   * Puts the smaller index first, so (5, 2) and (2, 5) both give "2:5"; equal indices give "n:n".
   */
  public static final String getKey(int fromIndex, int toIndex) {
    return fromIndex < toIndex ? fromIndex + ":" + toIndex : toIndex + ":" + fromIndex;
  }

  public static final String getKey(TokenNode tokenNode1, TokenNode tokenNode2) {
    return tokenNode1 != null && tokenNode2 != null ? StringKeyUtil.getKey(tokenNode1.getIndex(), tokenNode2.getIndex())
        : null;
  }
}
