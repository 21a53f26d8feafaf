package sec.bdc.tm.hte.ko.kpepipeline.ss;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.Sentence;

/**
 * Splits a text into sentences after sentence-final marks ('.', '?', '!', '。', '…', with any
 * closing quotes or brackets) that are followed by a space or the end, and at line breaks. A
 * sentence that grows past MAX_LENGTH characters is cut at its last space (or at the limit). Spans
 * with no letter or digit are ETC and give no Sentence.
 */
public class LangthBasedLexerSentenceSplitter implements SentenceSplitter, SentSplitter {
    private static final int MAX_LENGTH = 200;

    @Override
    public List<Sentence> split(String text) {
	List<Sentence> sentences = new ArrayList<>();
	for (Sent sent : split(text.toCharArray())) {
	    if (sent.getTokenType() == SentType.SENT) {
		sentences.add(new Sentence(sent.start, sent.getString()));
	    }
	}
	return sentences;
    }

    @Override
    public List<Sent> split(char[] textAry) {
	List<Sent> sents = new ArrayList<>();
	int start = 0;
	int lastSpace = -1;
	for (int i = 0; i < textAry.length; i++) {
	    char ch = textAry[i];
	    if (ch == '\n' || ch == '\r') {
		addSent(textAry, start, i, sents);
		start = i + 1;
		lastSpace = -1;
	    } else if (isFinal(ch)) {
		int end = i + 1;
		while (end < textAry.length && (isFinal(textAry[end]) || isClosing(textAry[end]))) {
		    end++;
		}
		if (end == textAry.length || Character.isWhitespace(textAry[end])) {
		    addSent(textAry, start, end, sents);
		    start = end;
		    lastSpace = -1;
		}
		i = end - 1;
	    } else if (Character.isWhitespace(ch)) {
		lastSpace = i;
	    } else if (i - start >= MAX_LENGTH) {
		int cut = lastSpace > start ? lastSpace : i;
		addSent(textAry, start, cut, sents);
		start = cut;
		lastSpace = -1;
	    }
	}
	addSent(textAry, start, textAry.length, sents);
	return sents;
    }

    /**
     * Adds [from, to) less its leading and trailing spaces.
     */
    private static void addSent(char[] textAry, int from, int to, List<Sent> sents) {
	while (from < to && Character.isWhitespace(textAry[from])) {
	    from++;
	}
	while (to > from && Character.isWhitespace(textAry[to - 1])) {
	    to--;
	}
	if (from < to) {
	    SentType type = SentType.ETC;
	    for (int i = from; i < to && type == SentType.ETC; i++) {
		if (Character.isLetterOrDigit(textAry[i])) {
		    type = SentType.SENT;
		}
	    }
	    sents.add(new Sent(textAry, from, to - from, type));
	}
    }

    private static boolean isFinal(char ch) {
	return ch == '.' || ch == '?' || ch == '!' || ch == '。' || ch == '…';
    }

    private static boolean isClosing(char ch) {
	return ch == '"' || ch == '\'' || ch == ')' || ch == ']' || ch == '」' || ch == '”' || ch == '’';
    }
}
