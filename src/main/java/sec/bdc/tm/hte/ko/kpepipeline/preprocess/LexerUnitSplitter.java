package sec.bdc.tm.hte.ko.kpepipeline.preprocess;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cuts a char array into units: e-mail addresses, URLs, IP addresses and emoticons first, then
 * runs of one character class (Hangul, jamo, Chinese characters, Latin letters, other letters,
 * numbers, symbols). Spaces separate units and are not emitted; a unit that touches the one before it is
 * marked mergePre.
 */
public class LexerUnitSplitter implements UnitSplitter {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s]*[^\\s.,!?'\")\\]]");
    private static final Pattern IP = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}(?![\\d.]*\\d)");
    private static final Pattern EMOTICON = Pattern.compile("\\^[_.o]?\\^+|[:;=][-']?[)(DPp]|T_T|-_-;*|>_<");
    private static final Pattern[] PATTERNS = {EMAIL, URL, IP, EMOTICON};
    private static final UnitType[] PATTERN_TYPES = {UnitType.EMAIL, UnitType.URL, UnitType.IP, UnitType.EMOTICON};

    @Override
    public List<Unit> split(char[] textAry) {
	List<Unit> units = new ArrayList<>();
	CharSequence text = CharBuffer.wrap(textAry);
	Matcher[] matchers = new Matcher[PATTERNS.length];
	for (int p = 0; p < PATTERNS.length; p++) {
	    matchers[p] = PATTERNS[p].matcher(text);
	}
	int i = 0;
	int prevEnd = -1;
	while (i < textAry.length) {
	    UnitType type = null;
	    int end = i;
	    for (int p = 0; p < PATTERNS.length && type == null; p++) {
		// region resets the matcher, so each reused matcher looks at i as a new one would.
		Matcher m = matchers[p].region(i, textAry.length);
		if (m.lookingAt()) {
		    type = PATTERN_TYPES[p];
		    end = m.end();
		}
	    }
	    if (type == null) {
		type = getCharType(textAry, i);
		if (type == UnitType.SPACE) {
		    i++;
		    continue;
		}
		end = i + Character.charCount(Character.codePointAt(textAry, i));
		while (end < textAry.length && getCharType(textAry, end) == type
			|| type == UnitType.NUMBER && isNumberSeparator(textAry, end)) {
		    end += Character.charCount(Character.codePointAt(textAry, end));
		}
	    }
	    Unit unit = new Unit(textAry, i, end - i, type);
	    unit.setMergePre(prevEnd == i);
	    units.add(unit);
	    prevEnd = end;
	    i = end;
	}
	return units;
    }

    /**
     * A '.' or ',' between two digits stays inside the number, as in 3.5 or 1,000.
     */
    private static boolean isNumberSeparator(char[] textAry, int i) {
	return i + 1 < textAry.length && (textAry[i] == '.' || textAry[i] == ',') && Character.isDigit(textAry[i + 1]);
    }

    private static UnitType getCharType(char[] textAry, int i) {
	int cp = Character.codePointAt(textAry, i);
	if (Character.isWhitespace(cp) || Character.isSpaceChar(cp)) {
	    return UnitType.SPACE;
	} else if (cp >= 0xAC00 && cp <= 0xD7A3) {
	    return UnitType.HANGUL;
	} else if (cp >= 0x1100 && cp <= 0x11FF || cp >= 0x3131 && cp <= 0x318E) {
	    return UnitType.JAMO;
	} else if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
	    return UnitType.HANMUN;
	} else if (Character.isLetter(cp) && Character.UnicodeScript.of(cp) == Character.UnicodeScript.LATIN) {
	    return UnitType.ENGLISH;
	} else if (Character.isLetter(cp)) {
	    return UnitType.LETTER;
	} else if (Character.isDigit(cp)) {
	    return UnitType.NUMBER;
	} else if (cp >= 0x1F000 || cp >= 0x2600 && cp <= 0x27BF) {
	    return UnitType.EMOTICON;
	} else if (Character.isISOControl(cp) || !Character.isDefined(cp)) {
	    return UnitType.ETC;
	}
	return UnitType.SYMBOL;
    }
}
