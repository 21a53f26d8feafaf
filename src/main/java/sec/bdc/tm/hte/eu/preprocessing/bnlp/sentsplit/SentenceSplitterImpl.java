/*
 * Splits text into numbered sentences. `split(String)` normalizes first; `split(NormalizedText)`
 * loads the normalized tokens into a `TokenStack` and repeatedly asks a `StandardSentenceSplitter`
 * for the next sentence's tokens. Each `next` call pops tokens and may cut one into pieces that
 * are pushed back and examined again. It ends the sentence at a token ending in . ! ? or an
 * ellipsis, unless an SRX non-breaking rule matches around that point. The stack is state shared
 * across `next` calls, so a `StandardSentenceSplitter` covers one text in one pass.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.NormalizedText;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize.TextNormalizerFactory;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatterns;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatternsMatcher;

/**
 * `rules` may be null or empty, in which case no SRX exception ever prevents a break.
 */
class SentenceSplitterImpl implements SentenceSplitter {
	private final List<SrxRule> rules;
	private final String punctuation;

	public SentenceSplitterImpl(List<SrxRule> rules, String punctuation) {
		this.rules = rules;
		this.punctuation = punctuation;
	}

	@Override
	public List<Sentence> split(NormalizedText normalizedText) {
		List<Sentence> sentenceList = new ArrayList<>();

		StandardSentenceSplitter splitter = new StandardSentenceSplitter(normalizedText);
		// Numbering starts at 1 and advances only for non-empty results; `next` returns an empty
		// list when only empty-text tokens remained.
		int sentenceIndex = 1;
		while (splitter.hasNext()) {
			List<Token> tokens = splitter.next();
			if (!tokens.isEmpty()) {
				sentenceList.add(normalizedText.createSentence(sentenceIndex, tokens));
				sentenceIndex++;
			}
		}

		return sentenceList;
	}

	@Override
	public List<Sentence> split(String text) {
		// Empty input returns an empty list without invoking the normalizer.
		if (text.isEmpty()) {
			return new ArrayList<>();
		} else {
			NormalizedText normalizedText = TextNormalizerFactory.create().normalize(text);
			return split(normalizedText);
		}
	}


	private class StandardSentenceSplitter {

		// fields with state
		private final NormalizedText normalizedText;
		private final TokenStack tokenStack;

		private StandardSentenceSplitter(NormalizedText normalizedText) {
			this.normalizedText = normalizedText;
			tokenStack = new TokenStack(normalizedText.getNormalizedTokenList());
		}

		private boolean hasNext() {
			return tokenStack.hasNext();
		}

		// main parsing logic
		private List<Token> next() {
			List<Token> sentTokenList = new ArrayList<>();
			while (tokenStack.hasNext()) {
				Token token = tokenStack.pop();
				String tokenText = token.getRawText();

				if (tokenText.isEmpty()) {
					continue;
				}
				char lastChar = tokenText.charAt(token.length() - 1);
				Matcher multipleSingsMatcher = SpecialPatterns.ELIPSIS_AT_END.matcher(tokenText);
				// split if quotes or starting or ending comas or period are present; a normal token
				// is kept whole, so its opening symbol is not split off into the sentence first
				boolean normalToken = isNormalToken(tokenText);
				// `tokenSplitCheck` has a side effect: for a token opening with a quote or bracket
				// it appends that character straight to `sentTokenList`. For example, "(Hello"
				// adds "(" here and returns "Hello" to be pushed back.
				List<Token> additionalTokens = normalToken ? Collections.<Token>emptyList()
						: tokenSplitCheck(token, sentTokenList);
				if (normalToken) {
					// simply accept token, no check is needed
					sentTokenList.add(token);
				} else if (!additionalTokens.isEmpty()) {
					// split continues
					tokenStack.push(additionalTokens);
				} else if (multipleSingsMatcher.find()) {
					// Group 1 holds the trailing run of signs. If a 7-character token has a
					// 3-character run, it is cut at 4 into the word and the run, and both go into
					// the sentence.
					int endingSignsLenth = multipleSingsMatcher.group(1).length();
					sentTokenList.addAll(split(token, token.length() - endingSignsLenth));
					// An ellipsis ends the sentence only when no token follows or the next one
					// starts uppercase, and no SRX exception matches.
					if (isSentenceSplitPoint(sentTokenList, token)) {
						// done
						break;
					}
				} else if (!endsWithEndingSymbol(lastChar)) {
					// a normal non-ending symbol, fine, continue on
					sentTokenList.add(token);
				} else {
					// ends with ending symbol (!.?), must guarantee this is an actual end of sentence
					sentTokenList.addAll(split(token, token.length() - 1));
					// The ending symbol is split off first, so "end." adds "end" and ".". A
					// matching non-breaking rule keeps the sentence open; otherwise the sentence
					// ends here regardless of the next token's case.
					if (isSrxBreakingException(sentTokenList, token)) {
						continue;
					} else {
						// this is break point, all done
						break;
					}
				}

			}
			return sentTokenList;
		}

		private boolean isDoubleQuote(String text) {
			return text.equals("''") || text.equals("``");
		}

		/**
		 * Prefers the first "''" even if a "``" occurs earlier; the result is -1 when neither is
		 * present.
		 */
		private int indexOfDoubleQuote(String text) {
			int idx = text.indexOf("''");
			if (idx > -1) {
				return idx;
			} else {
				return text.indexOf("``");
			}
		}

		private boolean endsWithEndingSymbol(char lastChar) {
			return SentenceSplitterPatterns.POSSIBLE_SENTENCE_ENDINGS.indexOf(lastChar) != -1;

		}

		private int indexOfEndingSymbol(String text) {
			Matcher matcher = SentenceSplitterPatterns.POSSIBLE_SENTENCE_ENDING_PATTERN.matcher(text);
			if (matcher.find()) {
				return matcher.start();
			}
			return -1;
		}

		// checks the tokens that were acquired during splitting
		// to make sure that they are across an alphabetic text : e.g. Atomic Number Three.Chlorine
		private boolean isEndingSymbolsBetweenAlphas(List<Token> temp) {
			// The caller guarantees three pieces: `idx > 0` makes the first piece non-empty, and a
			// non-ending last character makes the third non-empty. "Three.Chlorine" gives "Three",
			// ".", "Chlorine", which passes; "a.B" fails because the first piece has length 1.
			Token token0 = temp.get(0);
			Token token2 = temp.get(2);

			return isAlpha(token0.getRawText()) && token0.length() > 1
					&& isAlpha(token2.getRawText())
					&& startsWithUpperCase(token2.getRawText());
		}

		// determines: tokens that do not need to analyzed to be prepared as words
		private boolean isNormalToken(String tokenText) {
			// Abbreviations such as "Dr." count as normal, so their trailing dot is never examined
			// as a sentence end.
			SpecialPatternsMatcher specialPatternsMatcher = new SpecialPatternsMatcher(tokenText);
			return
					isAlpha(tokenText) || isDoubleQuote(tokenText) || isPartPoss(tokenText) || isAbbreviation(tokenText) ||
							specialPatternsMatcher.isEmoticon() || specialPatternsMatcher.isDisplaySize()
							|| specialPatternsMatcher.isHTMLEncoding() || isYearAbbreviation(tokenText);
		}

		/**
		 * Returns pieces for the caller to push back, or an empty list meaning "examine this token
		 * whole".
		 */
		private List<Token> tokenSplitCheck(Token token, List<Token> sentTokenList) {
			String tokenText = token.getRawText();
			char lastChar = tokenText.charAt(token.length() - 1);
			List<Token> list;

			int doubleQuoteIndex = indexOfDoubleQuote(tokenText);
			// Only a quote pair after position 0 splits: "ab''cd" becomes "ab", "''", "cd".
			if (doubleQuoteIndex > 0) {
				list = split(token, doubleQuoteIndex, doubleQuoteIndex + 2);
			} else if (isQuotationOrComaBegining(tokenText)) {
				list = split(token, 1);
				sentTokenList.add(list.get(0));
				list = Collections.singletonList(list.get(1));
			} else if (endsWithInterpunctionSigns(token)) { // e.g. DNA, → DNA ,
				// Cuts at `length - 1`, so only the single last character is peeled off; repeated
				// trailing signs come off one per pass.
				list = split(token, token.length() - 1); // here the last symbol is split off
			} else {
				int idx = indexOfEndingSymbol(tokenText);
				Matcher multipleSingsMatcher = SpecialPatterns.ELIPSIS_AT_END.matcher(tokenText);
				// two alphas separated by the ending symbol, e.g. Atomic Number Three.Chlorine
				// are split, if the token does not end with an ending symbol or an ellipsis
				if (idx > 0 && !endsWithEndingSymbol(lastChar) && !multipleSingsMatcher.find()) {
					// These pieces are discarded unless they pass the alpha test, and the method
					// then returns an empty list.
					list = split(token, idx, idx + 1);
					if (isEndingSymbolsBetweenAlphas(list)) {
						return list;
					}
				}
				list = new ArrayList<>();
			}
			return list;
		}

		private boolean endsWithInterpunctionSigns(Token token) {
			String tokenText = token.getRawText();
			char lastChar = tokenText.charAt(token.length() - 1);
			// The length check is what stops a lone "," from splitting into itself: `split(",",
			// 0)` returns the same one-token list, which would be pushed back and popped forever.
			return punctuation.indexOf(lastChar) != -1 && token.length() > 1;
		}

		private boolean isSentenceSplitPoint(List<Token> tokenList, Token token) {
			// `peek` is safe here because `hasNext` was checked first in the same expression.
			return (!tokenStack.hasNext() || startsWithUpperCase(tokenStack.peek().getRawText())) // means next is
					// upper or this is last
					&& !isSrxBreakingException(tokenList, token);

		}

		// token starts with a quote or an opening bracket that should be split off
		private boolean isQuotationOrComaBegining(String tokenText) {
			char firstChar = tokenText.charAt(0);
			// Requires length above 1, so a lone "(" is not re-split; pairs like "''", year forms
			// like "'99" and two-character apostrophe forms like "'s" are left whole.
			return
					"'\"([{<".indexOf(firstChar) != -1 && tokenText.length() > 1 && !isDoubleQuote(tokenText)
							&& !isYearAbbreviation(tokenText) && !isPartPoss(tokenText);
		}

		private boolean isAlpha(String text) {
			return SentenceSplitterPatterns.ALPHA.matcher(text).matches();
		}

		private boolean isYearAbbreviation(String tokenText) {
			return SentenceSplitterPatterns.YEAR.matcher(tokenText).matches();
		}

		// indicates possessive particle
		private boolean isPartPoss(String text) {
			// Any two-character token starting with an apostrophe qualifies, e.g. "'s" or "'d".
			return text.charAt(0) == '\'' && text.length() == 2;
		}

		private boolean startsWithUpperCase(String text) {
			return Character.isUpperCase(text.charAt(0));
		}

		private boolean isAbbreviation(String text) {
			// `KNOWN_ABBRS` is stored upper-cased, so upper-casing the token makes this lookup
			// case-insensitive.
			return isSingleLetterAbbr(text) || SentenceSplitterPatterns.Xx_DOT_ABBR_PATTERN.matcher(text).matches()
					|| SentenceSplitterPatterns.KNOWN_ABBRS.contains(text.toUpperCase());
		}

		private boolean isSingleLetterAbbr(String tokenText) {
			return
					tokenText.length() == 2 && Character.isUpperCase(tokenText.charAt(0))
							&& tokenText.charAt(1) == '.';
		}


		/**
		 * Positions must ascend. Pieces are [0,p1), [p1,p2), …, [pn,length); empty pieces are
		 * skipped, and each piece's position is the token's position plus its start. For "ab''cd"
		 * with 2 and 4 the result is "ab", "''", "cd"; with position 0 alone the whole token comes
		 * back as one piece.
		 */
		private List<Token> split(Token token, int... splitPositions) {
			List<Token> tokens = new ArrayList<>(splitPositions.length);
			int start = 0;
			for (int i = 0; i < splitPositions.length; i++) {
				if (start >= token.length()) {
					break;
				}
				if (splitPositions[i] > start) {
					tokens.add(new Token(token.getPosition() + start, token.subRawText(start, splitPositions[i])));
				}
				start = splitPositions[i];
			}
			if (start < token.length()) {
				tokens.add(new Token(token.getPosition() + start, token.subRawText(start, token.length())));
			}
			return tokens;
		}

		private boolean isSrxBreakingException(List<Token> sentTokenList, Token curToken) {

			if (rules == null || rules.isEmpty()) {
				return false;
			}
			//localContext
			int sentStartIndex = sentTokenList.get(0).getPosition();
			String context;
			// The context runs from the sentence start to the end of the third token still on the
			// stack when more than two remain; otherwise it runs to the end of the text.
			if (tokenStack.size() > 2) {
				context = normalizedText.subNormalizedText(sentStartIndex, tokenStack.peekThrice().endPosition());
			} else {
				context = normalizedText.subNormalizedText(sentStartIndex);
			}
			// Converts the current token's end, less one, into an offset inside `context`, which
			// begins at `sentStartIndex`. For a sentence starting at 10 and a token ending at 24
			// this is 13.
			int dotPosInContext = curToken.endPosition() - 1 - sentStartIndex;

			for (SrxRule rule : rules) {
				// Only rules with break other than "yes" are consulted; breaking rules play no
				// part in this decision.
				if (!rule.isBreaking() && rule.matches(context, dotPosInContext)) {
					return true;
				}
			}

			return false;
		}

	}

}
