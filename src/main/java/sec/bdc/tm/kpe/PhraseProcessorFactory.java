/*
 * Supplies a phrase post-processor for a language. The en, de, fr, it and es languages share one
 * that strips leading tokens tagged det or part. It returns null when nothing is left or only a
 * single pron token remains, even if nothing was trimmed. Any other language gets a processor that
 * returns the phrase unchanged. Both are stateless shared constants, and a null language throws
 * UnsupportedLanguageException.
 */
package sec.bdc.tm.kpe;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class PhraseProcessorFactory {

	private static final PhraseProcessor DUMMY = new PhraseProcessor() {
		@Override
		public Phrase process(Phrase phrase) {
			return phrase;
		}
	};

	private static final PhraseProcessor EU = new PhraseProcessor() {

		@Override
		public Phrase process(Phrase phrase) {
			Phrase ret = getTrimmed(phrase);
			if (ret == null || isSinglePronounPhrase(ret))
				ret = null;
			return ret;
		}

		// Only leading tokens are dropped: once a token is kept, later det or part tokens stay.
		// The new raw text is cut from the original using offsets relative to its position. For
		// example, a phrase at 10 whose kept tokens start at 14 and end at 23 keeps substring 4 to
		// 13 and gets position 14.
		private Phrase getTrimmed(Phrase phrase) {
			if (hasTrimmableHead(phrase)) {
				Phrase newPhrase = new Phrase();

				boolean started = false;
				for (Token token : phrase.getTokenList()) {
					if (!started && isTrimmable(token))
						continue;
					if (!started)
						started = true;
					newPhrase.addToken(token);
				}

				if (newPhrase.sizeOfTokens() == 0)
					phrase = null;
				else {
					newPhrase.setPosition(newPhrase.firstToken().getPosition());
					newPhrase.setRawText(phrase.subRawText(newPhrase.firstToken().getPosition() - phrase.getPosition(),
							newPhrase.lastToken().endPosition() - phrase.getPosition()));
					phrase = newPhrase;
				}

			}
			return phrase;
		}

		private boolean hasTrimmableHead(Phrase phrase) {
			return isTrimmable(phrase.firstToken());
		}

		private boolean isTrimmable(Token token) {
			boolean ret = false;
			switch (token.getPosTag()) {
			case "det":
			case "part":
				ret = true;
				break;
			default:
				ret = false;
			}
			return ret;
		}

		private boolean isSinglePronounPhrase(Phrase ret) {
			return ret.sizeOfTokens() == 1 && isPronoun(ret.firstToken());
		}

		private boolean isPronoun(Token token) {
			return "pron".equals(token.getPosTag());
		}
	};

	public static synchronized PhraseProcessor getInstance(Language language) throws UnsupportedLanguageException {

		if (language == null)
			throw UnsupportedLanguageException.create();

		PhraseProcessor processor;

		switch (language) {
		case en:
		case de:
		case fr:
		case it:
		case es:
			processor = EU;
			break;
		default:
			processor = DUMMY;
			break;
		}

		return processor;

	}

}
