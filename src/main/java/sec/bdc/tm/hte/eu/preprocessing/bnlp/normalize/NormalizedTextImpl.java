/*
 * Holds a raw text, its normalized form and the PositionTranslator that links the two. Tokens are
 * cut from the normalized text at single spaces. createSentence maps their positions through the
 * translator, so the sentence gets an absolute raw offset and its words get positions relative to
 * it. recoverRawText then uses those raw positions to replace the text of the sentence, words and
 * tokens with the matching raw substrings.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.AbstractPositionedRawTextHolder;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;

class NormalizedTextImpl implements NormalizedText {
	private final String rawText;
	private final String normalizedText;
	private final PositionTranslator positionTranslator;

	public NormalizedTextImpl(final String rawText, final String normalizedText,
			final PositionTranslator positionTranslator) {
		this.rawText = rawText;
		this.normalizedText = normalizedText;
		this.positionTranslator = positionTranslator;
	}

	@Override
	public String getNormalizedText() {
		return normalizedText;
	}

	@Override
	public String subNormalizedText(int start) {
		return normalizedText.substring(start);
	}

	@Override
	public String subNormalizedText(int start, int end) {
		return normalizedText.substring(start, end);
	}

	@Override
	public List<Token> getNormalizedTokenList() {
		int position = 0;
		List<Token> tokenList = new ArrayList<>();
		// Positions are start offsets in the normalized text, and each token advances by its
		// length plus one space, so "ab cd" gives tokens at 0 and 3. split drops trailing empty
		// pieces.
		String[] rawTokenList = normalizedText.split(" ");
		for (String rawToken : rawTokenList) {
			tokenList.add(new Token(position, rawToken));
			position += rawToken.length() + 1;
		}
		return tokenList;
	}

	@Override
	public Sentence createSentence() {
		return createSentence(0, getNormalizedTokenList());
	}

	@Override
	public Sentence createSentence(int sentenceIndex, List<Token> tokenList) {
		// The token list must not be empty, because get(0) needs a first token.
		int offset = translatePosition(tokenList.get(0).getPosition());
		Token lastToken = tokenList.get(tokenList.size() - 1);
		// Translating the last character and adding 1, instead of translating the end itself,
		// keeps a collapsed whitespace run after the token out of the sentence. An empty last
		// token translates its start instead.
		int end = lastToken.endPosition() > lastToken.getPosition()
				? translatePosition(lastToken.endPosition() - 1) + 1
				: translatePosition(lastToken.getPosition());
		Sentence sentence = new Sentence(offset, rawText.substring(offset, end), sentenceIndex);

		// Token positions become relative to the sentence start in the raw text
		List<Word> wordList = new ArrayList<>(tokenList.size());
		for (Token token : tokenList) {
			// Tokens are changed in place, so translating the same list twice would shift it
			// again. Token text stays in its normalized form until recoverRawText runs.
			token.setPosition(translatePosition(token.getPosition()) - offset);
			wordList.add(new Word(token));
		}
		sentence.setWordList(wordList);
		return sentence;
	}

	private int translatePosition(int offset) {
		return positionTranslator.translatePosition(offset);
	}

	@Override
	public void recoverRawText(final Sentence sentence) {
		// The sentence text is set first because words and tokens are cut from it at positions
		// relative to the sentence.
		recoverRawText(rawText, sentence);
		for (Word word : sentence.getWordList()) {
			recoverRawText(sentence.getRawText(), word);
			for (Token token : word.getTokenList()) {
				recoverRawText(sentence.getRawText(), token);
			}
		}
	}

	private void recoverRawText(final String rawText, final AbstractPositionedRawTextHolder holder) {
		holder.setRawText(rawText.substring(holder.getPosition(), holder.endPosition()));
	}
}
