/*
 * Builds every lookup on one primitive, a state that advances one char at a time and reports
 * whether the walk so far spells a stored key. get, getLongestPrefix and getPrefixes each walk
 * from a single start position. getAllMatches and getLongestMatches repeat such walks at every
 * index, and getExclusiveLongestMatches filters all matches down to non-overlapping ones. A walk
 * whose first char is a space or tab yields nothing, and the range is checked before any char is
 * read.
 */
package sec.bdc.nlp.collection.trie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sec.bdc.nlp.collection.Trie;

public abstract class AbstractTrie<V> implements Trie<V>, Serializable {
	/**
	 * Orders longer matches first.
	 */
	private static final Comparator<Trie.Match<?>> LENGTH_COMPARATOR = new Comparator<Trie.Match<?>>() {
		@Override
		public int compare(Trie.Match<?> o1, Match<?> o2) {
			return Integer.compare(o2.getLength(), o1.getLength());
		}
	};

	@Override
	public V get(String key) {
		return get(key.toCharArray());
	}

	@Override
	public V get(char[] key) {
		return get(key, 0, key.length);
	}

	@Override
	public V get(char[] charArray, int start, int end) throws IndexOutOfBoundsException {
		V value = null;
		// Only start below 0 or end past the array is rejected; start >= end is allowed and reads
		// no chars.
		checkRange(charArray, start, end);
		// A key starting with space or tab is never found, and null is returned. The first
		// character is only read when start is below the array length.
		if (start >= charArray.length || !isWhiteSpace(charArray[start])) {
			Trie.State<V> trieState = getInitialState();
			for (int i = start; i < end; i++) {
				// A missing transition means no key has this prefix, so null is returned at once.
				if (!trieState.change(charArray[i])) {
					return value;
				}
			}

			if (trieState.hasValue()) {
				value = trieState.getValue();
			}
		}
		return value;
	}

	@Override
	public Match<V> getLongestPrefix(String str) {
		return getLongestPrefix(str.toCharArray());
	}

	@Override
	public Match<V> getLongestPrefix(char[] charArray) {
		return getLongestPrefix(charArray, 0, charArray.length);
	}

	@Override
	public Match<V> getLongestPrefix(char[] charArray, int start, int end) throws IndexOutOfBoundsException {
		SimpleTrieMatch<V> match = null;
		checkRange(charArray, start, end);
		if (start >= charArray.length || !isWhiteSpace(charArray[start])) {
			// An end of -1 and a null value mean nothing found yet; each valued state overwrites
			// them, so the last one, the longest, wins.
			SimpleTrieMatch<V> ret = new SimpleTrieMatch<>(start, -1, null);
			Trie.State<V> trieState = getInitialState();
			for (int i = start; i < end; i++) {
				if (!trieState.change(charArray[i])) {
					break;
				}

				if (trieState.hasValue()) {
					ret.setEnd(i + 1);
					ret.setValue(trieState.getValue());
				}
			}

			// Reports no match as null rather than as an empty match.
			if (!ret.hasValue()) {
				ret = null;
			}
			match = ret;
		}

		return match;
	}

	@Override
	public List<Match<V>> getPrefixes(String str) {
		return getPrefixes(str.toCharArray());
	}

	@Override
	public List<Match<V>> getPrefixes(char[] charArray) {
		return getPrefixes(charArray, 0, charArray.length);
	}

	@Override
	public List<Match<V>> getPrefixes(char[] charArray, int start, int end) throws IndexOutOfBoundsException {
		checkRange(charArray, start, end);
		List<Match<V>> ret = new ArrayList<>();
		if (start >= charArray.length || !isWhiteSpace(charArray[start])) {
			Trie.State<V> trieState = getInitialState();
			for (int i = start; i < end; i++) {
				if (!trieState.change(charArray[i])) {
					break;
				}

				if (trieState.hasValue()) {
					// Matches share the same start and come out shortest first.
					ret.add(new SimpleTrieMatch<>(start, i + 1, trieState.getValue()));
				}
			}
		}

		return ret;
	}

	@Override
	public List<Match<V>> getAllMatches(String str) {
		return getAllMatches(str.toCharArray());
	}

	@Override
	public List<Match<V>> getAllMatches(char[] charArray) {
		List<Match<V>> ret = new ArrayList<>();
		int len = charArray.length;
		// The result is ordered by start, then by length; with keys "a" and "ab", input "abc"
		// yields a(0,1) then ab(0,2).
		for (int i = 0; i < len; i++) {
			List<Match<V>> matches = getPrefixes(charArray, i, len);
			if (matches != null && !matches.isEmpty()) {
				ret.addAll(matches);
			}
		}
		return ret;
	}

	@Override
	public List<Match<V>> getLongestMatches(String str) {
		return getLongestMatches(str.toCharArray());
	}

	@Override
	public List<Match<V>> getLongestMatches(char[] charArray) {
		List<Match<V>> ret = new ArrayList<>();
		int tailPosition = -1;
		int len = charArray.length;
		for (int i = 0; i < len; i++) {
			Match<V> match = getLongestPrefix(charArray, i, len);
			if (match != null) {
				// A match is kept only if it reaches past the last kept end, so matches inside it
				// are dropped and overlapping ones stay. With "abc" kept at 0, "bc" ending at 3 is
				// dropped and "cd" ending at 4 is kept.
				if (match.getEnd() > tailPosition) {
					ret.add(match);
					tailPosition = match.getEnd();
				}
			}
		}

		return ret;
	}

	@Override
	public List<Match<V>> getExclusiveLongestMatches(String str) {
		return getExclusiveLongestMatches(str.toCharArray());
	}

	@Override
	public List<Match<V>> getExclusiveLongestMatches(char[] charArray) {
		List<Match<V>> ret = new ArrayList<>();
		List<Match<V>> allMatches = getAllMatches(charArray);
		// Collections.sort is stable, so matches of equal length keep their start order; the
		// result follows this order, not text position.
		Collections.sort(allMatches, LENGTH_COMPARATOR);
		boolean[] added = new boolean[charArray.length];
		Arrays.fill(added, false);
		for (Match<V> match : allMatches) {
			// Greedy: a match is taken only if none of its chars is already covered by a longer
			// one.
			if (!hasTrue(added, match.getStart(), match.getEnd())) {
				ret.add(match);
				Arrays.fill(added, match.getStart(), match.getEnd(), true);
			}
		}

		return ret;
	}

	private boolean hasTrue(boolean[] added, int start, int end) {
		boolean found;
		for (int i = start; i < end; i++) {
			if (added[i]) {
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	private boolean isWhiteSpace(char ch) {
		return ch == ' ' || ch == '\t';
	}

	private void checkRange(char[] charArray, int start, int end) {
		if (start < 0 || end > charArray.length) {
			throw new IndexOutOfBoundsException(
					"Allowed range is (0, " + charArray.length + ") but provided is (" + start + ", " + end + ")");
		}
	}
}
