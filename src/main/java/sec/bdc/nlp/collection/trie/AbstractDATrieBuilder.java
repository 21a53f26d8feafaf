/*
 * Lays out a sorted key set as base and check arrays for a double-array trie. Keys are sorted,
 * subclasses prepare value storage in initValues, and insert then places sibling groups depth
 * first. getChildren splits a key range by the char at the current depth, getBase picks a base
 * whose slots are free for every sibling, and setValueByState receives each leaf's value. The
 * shared useds, nextFreeSpacePos and progress fields steer that search and the array growth; build
 * resets them, trims the arrays to size and drops useds at the end.
 */
package sec.bdc.nlp.collection.trie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

abstract class AbstractDATrieBuilder<V> {
	int[] bases;
	int[] checks;
	protected boolean[] useds;
	protected int arraySize;
	/**
	 * Lowest slot worth scanning for free space; slots below it are treated as mostly full.
	 */
	protected int nextFreeSpacePos;
	/**
	 * Count of leaves placed so far, used to estimate how far the arrays still have to grow.
	 */
	protected int progress;
	int size;

	void build(Map<String, V> map) throws IllegalArgumentException {
		KeyValue<V>[] keyValues = toSortedKeyValues(map);
		initValues(keyValues);
		build(keyValues);
	}

	@SuppressWarnings("unchecked")
	private KeyValue<V>[] toSortedKeyValues(Map<String, V> map) {
		KeyValue<V>[] keyValues = new KeyValue[map.size()];
		int idx = 0;
		for (Map.Entry<String, V> entry : map.entrySet()) {
			keyValues[idx] = new KeyValue<>(entry);
			idx++;
		}
		Arrays.sort(keyValues, new Comparator<KeyValue<V>>() {
			@Override
			public int compare(KeyValue<V> o1, KeyValue<V> o2) {
				// String order puts a key before its own extensions, so within a range equal chars
				// are contiguous and a key's end (code 0) comes first.
				return o1.key.compareTo(o2.key);
			}
		});
		return keyValues;
	}

	private void build(KeyValue<V>[] keyValues) {
		resize(65536 * 32);

		nextFreeSpacePos = 0;
		progress = 0;

		DATrieNode root = new DATrieNode(0, 0, 0, keyValues.length);
		List<DATrieNode> rootChildren = getChildren(root, keyValues);
		int baseValue = rootChildren.isEmpty() ? 0 : insert(rootChildren, keyValues);
		bases[0] = baseValue;

		// Trims the arrays to the used length, keeping at least one slot so the root exists even
		// for an empty map.
		resize(Math.max(size, 1));
		useds = null;
	}

	private int resize(int newSize) {
		if (arraySize > 0) {
			bases = Arrays.copyOf(bases, newSize);
			checks = Arrays.copyOf(checks, newSize);
			useds = Arrays.copyOf(useds, newSize);
		} else {
			bases = new int[newSize];
			checks = new int[newSize];
			useds = new boolean[newSize];
		}
		arraySize = newSize;

		return newSize;
	}

	private List<DATrieNode> getChildren(DATrieNode parent, KeyValue<V>[] keyValues) {
		List<DATrieNode> children = new ArrayList<DATrieNode>();
		int prevCode = 0;
		for (int i = parent.left; i < parent.right; i++) {
			KeyValue<V> keyValue = keyValues[i];
			if (keyValue.keyLen >= parent.depth) {
				// Code 0 stands for a key that ends at this depth. For example, under node 'a' at
				// depth 1, "a" and "ab" give codes 0 and 'b'; the code-0 child at depth 2 then
				// finds "a" shorter than 2, gets no children and becomes a leaf.
				int currCode = (keyValue.keyLen == parent.depth) ? 0 : keyValue.key.charAt(parent.depth);
				if (children.isEmpty() || currCode != prevCode) {
					if (!children.isEmpty()) {
						// A new code closes the previous child's range at i; the last child keeps
						// the parent's right end.
						children.get(children.size() - 1).right = i;
					}
					children.add(new DATrieNode(currCode, parent.depth + 1, i, parent.right));
				}
				prevCode = currCode;
			}
		}

		return children;
	}

	private int insert(List<DATrieNode> nodes, KeyValue<V>[] keyValues) {
		int base = getBase(nodes, keyValues.length);

		// Children arrive in ascending code order, so the last code gives the highest slot used.
		int newSize = base + nodes.get(nodes.size() - 1).code + 1;
		if (size < newSize) {
			size = newSize;
		}

		// Every sibling's check is set before recursing so that nested getBase calls see these
		// slots as taken.
		for (DATrieNode nd : nodes) {
			checks[nd.getState(base)] = base;
		}

		for (DATrieNode nd : nodes) {
			List<DATrieNode> children = getChildren(nd, keyValues);
			if (children == null || children.isEmpty()) {
				// A leaf covers exactly one key, the one at left.
				setValueByState(nd.getState(base), keyValues[nd.left].value);
				progress++;
			} else {
				int baseValue = insert(children, keyValues);
				bases[nd.getState(base)] = baseValue;
			}
		}

		return base;
	}

	private int getNextArraySize(int keySize, int progress, int allocSize) {
		// Example: with 1000 keys and 99 leaves placed the ratio is 10, so the array grows
		// tenfold; near the end the 1.05 floor applies.
		double remainingAmountRatio = keySize / (progress + 1.0);
		return (int) (allocSize * Math.max(remainingAmountRatio, 1.05));
	}

	private boolean isFreeSpace(int base, List<DATrieNode> nodes) {
		boolean free;
		for (DATrieNode nd : nodes) {
			if (checks[nd.getState(base)] != 0) {
				free = false;
				return free;
			}
		}
		free = true;
		return free;
	}

	private int getBase(List<DATrieNode> nodes, int keySize) {
		int pos;
		int firstCode = nodes.get(0).code;
		int lastCode = nodes.get(nodes.size() - 1).code;
		// The scan begins just past the larger of firstCode and nextFreeSpacePos - 1, so base =
		// pos - firstCode is at least 1, and a check of 0 can safely mean a free slot.
		if (firstCode >= nextFreeSpacePos) {
			pos = firstCode;
		} else {
			pos = nextFreeSpacePos - 1;
		}
		boolean first = true;
		int nonzeroNum = 0;
		while (true) {
			pos++;
			if (arraySize <= pos) {
				resize(pos + 1);
			}

			if (checks[pos] != 0) {
				nonzeroNum++;
				continue;
			}
			if (first) {
				nextFreeSpacePos = pos;
				first = false;
			}

			int base = pos - firstCode;
			if (arraySize <= base + lastCode) {
				resize(getNextArraySize(keySize, progress, arraySize));
			}
			// A base taken by another sibling group is refused, since both groups' children would
			// then carry the same check value.
			if (useds[base] || !isFreeSpace(base, nodes)) {
				continue;
			}
			// If at least 95% of the slots counted in this scan are taken, later searches skip the
			// dense region. Example: nextFreeSpacePos 100, pos 119, 19 taken gives 19/20 = 0.95,
			// so it moves to 119.
			if (nextFreeSpacePos != pos && (nonzeroNum / (pos - nextFreeSpacePos + 1.0)) >= 0.95) {
				nextFreeSpacePos = pos;
			}
			useds[base] = true;

			return base;
		}
	}

	protected abstract void initValues(KeyValue<V>[] keyValues);

	protected abstract void setValueByState(int state, V value);
}
