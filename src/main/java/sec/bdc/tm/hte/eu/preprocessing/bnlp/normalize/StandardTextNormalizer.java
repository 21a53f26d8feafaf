package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandardTextNormalizer implements TextNormalizer {
	private static final String WHITESPACES = "\\t\\n\\r\\f\\u000B\\u0085\\u00A0\\u1680\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000";
	// Runs of two or more whitespaces, or any single non-space whitespace
	private static final Pattern WHITESPACES_PATTERN = Pattern
			.compile("[" + WHITESPACES + "\\u0020]{2,}|[" + WHITESPACES + "]");

	private static final Pattern WHITESPACES_HEAD_TRIMMING_PATTERN = Pattern
			.compile("^[" + WHITESPACES + " ]+");
	private static final List<CharSubstitution> ONE_TO_ONE_SUBSTITUTION_DATA = Arrays.asList(
			new CharSubstitution("`\u00b4\u02b9\u02bb\u02bc\u02be\u02bf\u02cb\u02ca\u02f4\u2018\u2019\u201a\u201b", '\''),
			new CharSubstitution("\u02ba\u02dd\u02ee\u02f5\u02f6\u201c\u201d\u201e\u201f", '"'),
			new CharSubstitution("\u2012\u2013\u2014\u2015", '-'), new CharSubstitution("\u27E8", '<'),
			new CharSubstitution("\u27E9", '>'));

	@Override
	public NormalizedText normalize(String text) {
		final TextNormalizer normalizer = new StatefulTextNormalizer();
		return normalizer.normalize(text);
	}

	private static class CharSubstitution {
		private final char[] from;
		private final char to;

		public CharSubstitution(final String from, final char to) {
			this.from = from.toCharArray();
			this.to = to;
		}

		public char[] getFrom() {
			return from;
		}

		public char getTo() {
			return to;
		}
	}

	private static class StatefulTextNormalizer implements TextNormalizer {
		private String normalizedText;
		private PositionTranslator positionTranslator;

		@Override
		public NormalizedTextImpl normalize(String originalText) {
			normalizedText = originalText;
			positionTranslator = new PositionTranslator();
			trimHead();
			normalizeOneToOne();
			normalizeWhitespaces();
			return new NormalizedTextImpl(originalText, normalizedText, positionTranslator);
		}

		private void trimHead() {
			Matcher matcher = WHITESPACES_HEAD_TRIMMING_PATTERN.matcher(normalizedText);
			if (matcher.find()) {
				int firstNonwhiteCharIndex = matcher.end();
				normalizedText = normalizedText.substring(firstNonwhiteCharIndex);
				positionTranslator.setGlobalOffset(firstNonwhiteCharIndex);
			}
		}

		private void normalizeOneToOne() {
			for (CharSubstitution charSubstitution : ONE_TO_ONE_SUBSTITUTION_DATA) {
				for (char c : charSubstitution.getFrom()) {
					normalizedText = normalizedText.replace(c, charSubstitution.getTo());
				}
			}
		}

		private void normalizeWhitespaces() {
			final Matcher matcher = WHITESPACES_PATTERN.matcher(normalizedText);
			final StringBuffer sb = new StringBuffer(normalizedText.length());
			while (matcher.find()) {
				matcher.appendReplacement(sb, " ");

				// Record the shrink when several characters collapse into one space
				int rangeStartIndex = matcher.start();
				int rangeEndIndex = matcher.end() - 1;
				if (rangeStartIndex != rangeEndIndex) {
					positionTranslator.registerOffsetChange(rangeStartIndex, rangeEndIndex, sb.length() - 1,
							sb.length() - 1);
				}
			}
			matcher.appendTail(sb);
			normalizedText = sb.toString();
		}
	}
}
