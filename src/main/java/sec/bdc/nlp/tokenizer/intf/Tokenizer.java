/*
 * Declares tokenizing a sentence, a word, or a sentence with spaces ignored into tokens, plus
 * grouping that last result into words.
 */
package sec.bdc.nlp.tokenizer.intf;

import java.util.List;

import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;

public interface Tokenizer {
	public List<Token> tokenizeSentence(String sentence);
	public List<Token> tokenizeSentenceWithoutSpace(String sentence);
	public List<Word> tokenizeSentenceWithoutSpaceToWordList(String sentence);
	public List<Token> tokenizeWord(String word);
}
