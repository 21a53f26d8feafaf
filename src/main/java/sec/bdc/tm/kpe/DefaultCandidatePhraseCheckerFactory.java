/*
 * Supplies fixed single-token filters per language. Korean and the listed European languages need
 * at least two characters plus a noun, Chinese-character or foreign-script tag, while Chinese
 * accepts any token tagged n, whatever its length.
 */
package sec.bdc.tm.kpe;

import java.util.Set;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.UnsupportedLanguageException;

public class DefaultCandidatePhraseCheckerFactory {
	private static final CandidatePhraseChecker KO = new CandidatePhraseChecker() {
		@Override
		public boolean isPossible(Token token) {
			if (token.getRawText().length() >= 2) {
				switch (token.getPosTag()) {
				case "NNG":
				case "NNP":
				case "SH":
				case "SL":
					return true;
				default:
					break;
				}
			}
			return false;
		}
	};

	private static final CandidatePhraseChecker EU = new CandidatePhraseChecker() {
		@Override
		public boolean isPossible(Token token) {
			if (token.getRawText().length() >= 2) {
				switch (token.getPosTag()) {
				case "subst":
				case "foreign":
					return true;
				default:
					break;
				}
			}
			return false;
		}
	};
	private static final CandidatePhraseChecker ZH = new CandidatePhraseChecker() {
		@Override
		public boolean isPossible(Token token) {
			switch (token.getPosTag()) {
			case "n":
				return true;
			default:
				return false;
			}
		}
	};

	public static CandidatePhraseChecker getInstance(Set<String> pos) {
		return new CandidatePhraseChecker() {
			@Override
			public boolean isPossible(Token token) {
				return false;
			}
		};
	}

	/**
	 * Returns shared stateless instances, and any language not listed throws. Example: a Korean
	 * token "AI" tagged SL passes, while "A" with the same tag fails on length.
	 */
	public static CandidatePhraseChecker getInstance(Language language) throws UnsupportedLanguageException {
		switch (language) {
		case ko:
			return KO;
		case en:
		case de:
		case fr:
		case it:
		case es:
			return EU;
		case zh:
			return ZH;
		default:
			throw UnsupportedLanguageException.create(language);
		}
	}
}
