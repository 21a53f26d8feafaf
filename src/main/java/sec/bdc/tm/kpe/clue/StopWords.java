package sec.bdc.tm.kpe.clue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stop words per language, in lower case. A candidate phrase whose whole text is one of them is
 * never a key phrase.
 */
public class StopWords {
	public static final Set<String> KO = toSet("것", "수", "등", "및", "때", "중", "더", "또", "안", "좀", "이", "그", "저",
			"우리", "저희", "너희", "이것", "그것", "저것", "여기", "거기", "저기", "이번", "그냥", "정말", "진짜", "너무", "아주",
			"그리고", "그러나", "하지만", "그래서", "그런데", "때문", "정도", "경우", "하다", "있다", "없다", "되다", "같다", "오늘",
			"내일", "어제", "지금", "모든", "어떤", "무엇", "누구", "언제", "어디");

	private static Set<String> toSet(String... words) {
		return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(words)));
	}
}
