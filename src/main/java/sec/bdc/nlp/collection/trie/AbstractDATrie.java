/*
 * Stores a trie as two parallel int arrays: the child with code c of a node whose base is b sits
 * at slot b + c, and counts only when checks at that slot equals b. DATrieState walks these arrays
 * one char at a time from the root's base. toMap and print first rebuild each state's outgoing
 * codes with getTransitionListArr, then recurse from the root. A key ends at a node whose code-0
 * slot (index base) is a valid child, and subclasses supply its value through getValueByBase.
 * serialize and deserialize share one field order.
 */
package sec.bdc.nlp.collection.trie;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sec.bdc.nlp.collection.Trie;
import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

public abstract class AbstractDATrie<V> extends AbstractTrie<V> {
	public static final int ROOT_STATE = 0;

	protected int[] bases;
	protected int[] checks;
	/**
	 * Number of slots in use; DATrieState treats any slot at or past it as missing.
	 */
	protected int size;

	@Override
	public Trie.State<V> getInitialState() {
		return new DATrieState();
	}

	@Override
	public Map<String, V> toMap() {
		Map<String, V> map = new HashMap<>();
		addEntry("", ROOT_STATE, map, getTransitionListArr());
		return map;
	}

	private void addEntry(String prefix, int state, Map<String, V> map, List<Integer>[] transitionListArr) {
		int base = bases[state];
		// A key ends here when the code-0 slot at index base holds a negative base; the empty root
		// prefix is never added.
		if (!prefix.isEmpty() && base >= 0) {
			if (bases[base] < 0) {
				map.put(prefix, getValueByBase(base));
			}
		}
		if (transitionListArr[state] != null) {
			for (int transition : transitionListArr[state]) {
				addEntry(prefix + (char) transition, base + transition, map, transitionListArr);
			}
		}
	}

	public void print(PrintStream ps) throws IOException {
		print('+', ROOT_STATE, 0, getTransitionListArr(), ps);
	}

	private void print(char ch, int state, int depth, List<Integer>[] transitionListArr, PrintStream ps) {
		int base = bases[state];
		// A valid code-0 child at slot base marks a stored key, so its value is printed on the
		// same line as the char.
		if (checks[base] == base) {
			ps.println(getSpace(depth) + ch + "=" + getValueByBase(base));
		} else {
			ps.println(getSpace(depth) + ch);
		}
		if (transitionListArr[state] != null) {
			for (int i : transitionListArr[state]) {
				// Code 0 is skipped because it is already shown as "=value" on the parent's line.
				if (i != 0) print((char) i, base + i, depth + 1, transitionListArr, ps);
			}
		}
	}

	private String getSpace(int cnt) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cnt; ++i) sb.append(" ");
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	List<Integer>[] getTransitionListArr() {
		int[] baseToStateIndex = getBaseToStateMap();
		List<Integer>[] transitionListArr = new List[bases.length];
		for (int i = 1; i < size; ++i) {
			// All-zero slots are unused. For any other slot, checks holds the parent's base, so
			// the reverse map gives the parent state and i minus that base is the code; e.g.
			// checks[12] = 10 and bases[4] = 10 give parent 4, code 2.
			if (!(bases[i] == 0 && checks[i] == 0)) {
				int parentState = baseToStateIndex[checks[i]];
				if (transitionListArr[parentState] == null) {
					transitionListArr[parentState] = new ArrayList<Integer>();
				}
				transitionListArr[parentState].add(i - checks[i]);
			}
		}

		return transitionListArr;
	}

	/**
	 * Reversed map of the bases array - maps from base index to state
	 */
	int[] getBaseToStateMap() {
		int[] baseToStateIndex = new int[bases.length];
		for (int i = 0; i < size; ++i) {
			if (!(bases[i] == 0 && checks[i] == 0)) {
				// Only positive bases are recorded; any other base maps to 0, the root.
				if (bases[i] > 0) baseToStateIndex[bases[i]] = i;
			}
		}
		return baseToStateIndex;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		// The length goes first so that deserialize knows how many ints to read for each array;
		// the write order here must match the read order there.
		os.write(Convert.toByta(bases.length));
		os.write(Convert.toByta(bases));
		os.write(Convert.toByta(checks));
		os.write(Convert.toByta(size));
	}

	public void deserialize(InputStream is) throws IOException {
		int arraySize = IOUtils.readInt(is);

		bases = IOUtils.readIntA(is, arraySize);
		checks = IOUtils.readIntA(is, arraySize);
		size = IOUtils.readInt(is);
	}

	protected abstract V getValueByBase(int base);

	protected class DATrieState implements Trie.State<V> {
		V value;
		/**
		 * Holds the base of the current node, not its slot index, so the next slot is base + ch.
		 */
		int base = bases[ROOT_STATE];

		@Override
		public boolean change(char ch) {
			boolean found;
			int state = base + ch;
			if (state < size && checks[state] == base) {
				base = bases[state];
				// Sets value when the new node has a valid code-0 child, meaning a key ends here;
				// otherwise it clears value.
				value = (checks[base] == base) ? getValueByBase(base) : null;
				found = true;
			} else {
				value = null;
				found = false;
			}
			return found;
		}

		@Override
		public boolean hasValue() {
			return value != null;
		}

		@Override
		public V getValue() {
			return value;
		}
	}
}
