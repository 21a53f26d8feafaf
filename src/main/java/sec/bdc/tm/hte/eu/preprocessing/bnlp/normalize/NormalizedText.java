/*
 * Declares reading a normalized text whole or by range, splitting it into tokens, building
 * sentences from those tokens, and putting raw text back into a sentence.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;

public interface NormalizedText {

	public String getNormalizedText();

	public String subNormalizedText(int start);

	public String subNormalizedText(int start, int end);

	public List<Token> getNormalizedTokenList();

	public Sentence createSentence();

	public Sentence createSentence(int sentenceIdx, List<Token> tokenList);

	public void recoverRawText(final Sentence sentence);

}
