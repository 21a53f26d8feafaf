/*
 * Stores a dependency parse as two indexes over the same Dependency objects: one from a head word
 * to its outgoing dependencies, and one from a modifier word to its single incoming dependency.
 * The root is the modifier whose dependency has a null head. distance, path and the
 * common-ancestor search climb modifier links to the root and compare words by identity, so
 * callers must pass the stored Word instances. The maps are plain HashMaps.
 */
package sec.bdc.nlp.ds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of DependencyTree Make sure it is not modified when other
 * threads are reading
 *
 */
public class DependencyTreeImpl implements DependencyTree {

	/**
	 * A missing key means the word heads nothing, and getDependencies then returns null rather
	 * than an empty list.
	 */
	Map<Word, List<Dependency>> headDependenceisMap = new HashMap<>();
	Map<Word, Dependency> modifierDependencyMap = new HashMap<>();

	public void addDependency(Dependency dependency) {
		if (dependency != null) {
			indexHead(dependency);
			indexModifier(dependency);
		}
	}

	private void indexHead(Dependency dependency) {
		Word head = dependency.getHead();
		if (!headDependenceisMap.containsKey(head)) {
			headDependenceisMap.put(head, new ArrayList<Dependency>());
		}
		headDependenceisMap.get(head).add(dependency);
	}

	private void indexModifier(Dependency dependency) {
		// A later dependency for the same modifier replaces the earlier one here, while the head
		// index keeps both.
		modifierDependencyMap.put(dependency.getModifier(), dependency);
	}

	@Override
	public Word root() {
		// HashMap order is unspecified, so if several dependencies have a null head, which one is
		// returned is not fixed.
		for (Word word : modifierDependencyMap.keySet()) {
			// the root is the word whose dependency has no head
			if (modifierDependencyMap.get(word).getHead() == null) {
				return word;
			}
		}
		return null;
	}

	@Override
	public Dependency getDependency(Word modifier) {
		return modifierDependencyMap.get(modifier);
	}

	@Override
	public List<Dependency> getDependencies(Word head) {
		return headDependenceisMap.get(head);
	}

	@Override
	public int distance(Word word1, Word word2) {
		if (word1 == word2) {
			return 0;
		} else {
			List<Word> ancestorList1 = getAllAncestors(word1);
			List<Word> ancestorList2 = getAllAncestors(word2);

			int size1 = ancestorList1.size();
			int size2 = ancestorList2.size();

			// Ancestor lists run root first, so equal indexes mean equal depth: the depth gap
			// counts first, then each level where the chains still differ adds one step per side.
			// With root R, children A and B, and C under A, [R,A,C] and [R,B] give 1, then A≠B
			// adds 2, and R stops it, for 3.
			int distance = Math.abs(size1 - size2);

			int commonIdx = size1;
			if (size1 > size2) {
				commonIdx = size2;
			}

			while (commonIdx >= 1 && ancestorList1.get(commonIdx - 1) != ancestorList2.get(commonIdx - 1)) {
				distance += 2;
				commonIdx--;
			}

			return distance;
		}
	}

	@Override
	public List<Dependency> path(Word word1, Word word2) {
		if (word1 == word2) {
			return null;
		} else {
			// Each word is climbed up to the common ancestor, and the second half is appended in
			// reverse, giving word1 up to the ancestor and then down to word2.
			Word commonAncestor = findLowestCommonAncestor(word1, word2);
			List<Dependency> path1 = findPathToAncestor(word1, commonAncestor);
			if (path1 == null) {
				return null;
			}

			List<Dependency> path2 = findPathToAncestor(word2, commonAncestor);
			if (path2 == null) {
				return null;
			}

			for (int i = path2.size() - 1; i >= 0; i--) {
				path1.add(path2.get(i));
			}
			return path1;
		}
	}

	private List<Word> getAllAncestors(Word word) {
		List<Word> ancestorList = new ArrayList<>();
		ancestorList.add(word);
		Word node = word;
		while (true) {
			// Every word on the chain, including the start, must have an indexed dependency.
			node = modifierDependencyMap.get(node).getHead();
			if (node == null) {
				break;
			}
			// Inserting at 0 keeps the list ordered from the root down to the word.
			ancestorList.add(0, node);
		}
		return ancestorList;
	}

	private List<Dependency> findPathToAncestor(Word descendant, Word ancestor) {
		List<Dependency> pathToAncestor = new ArrayList<>();
		Word node = descendant;
		Word tempNode;
		do {
			tempNode = modifierDependencyMap.get(node).getHead();
			if (tempNode == null) {
				// If the descendant is itself the ancestor, no head on the way up matches it, so
				// the climb reaches the root and yields an empty list; path then holds only the
				// other half.
				return pathToAncestor = new ArrayList<>();
			}
			// Re-finds the edge through the head index by modifier identity; break restarts the
			// climb from that head.
			for (Dependency dp : headDependenceisMap.get(tempNode)) {
				if (dp.getModifier() == node) {
					pathToAncestor.add(dp);
					node = tempNode;
					if (dp.getHead() == ancestor) {
						return pathToAncestor;
					} else {
						break;
					}
				}
			}
		} while (true);
	}

	private Word findLowestCommonAncestor(Word word1, Word word2) {
		List<Word> ancestorList1 = getAllAncestors(word1);
		List<Word> ancestorList2 = getAllAncestors(word2);

		int commonIdx = ancestorList1.size();
		if (commonIdx > ancestorList2.size()) {
			commonIdx = ancestorList2.size();
		}

		while (commonIdx >= 1) {
			if (ancestorList1.get(commonIdx - 1) == ancestorList2.get(commonIdx - 1)) {
				return ancestorList1.get(commonIdx - 1);
			} else {
				commonIdx--;
			}
		}
		// Reached only when the two chains share no word at any depth.
		return root();
	}

	@Override
	public List<DependencyByWordIndex> toDependenciesByWordIndex(Sentence sentence) {
		List<DependencyByWordIndex> sds = new ArrayList<>();
		for (Dependency d : modifierDependencyMap.values()) {
			// -1 marks the root, the same value fromDependenciesByWordIndex reads back; output
			// order follows map iteration, not word order.
			int headIdx = -1;
			if (d.getHead() != null) {
				headIdx = d.getHead().getIndex();
			}

			DependencyByWordIndex sd = new DependencyByWordIndex(headIdx, d.getModifier().getIndex(), d.getLabel());
			sds.add(sd);
		}
		return sds;
	}

	@Override
	public void fromDependenciesByWordIndex(List<DependencyByWordIndex> dependencies, Sentence sentence) {
		// Replaces both indexes, so any dependencies added earlier are discarded.
		headDependenceisMap = new HashMap<>();
		modifierDependencyMap = new HashMap<>();
		
		List<Word> words = sentence.getWordList();

		for (DependencyByWordIndex sd : dependencies) {
			Word headWord = null;
			if (sd.getHead() != -1) {
				// Head and modifier are positions in the sentence's word list, which must already
				// be set.
				headWord = words.get(sd.getHead());
			}

			Dependency d = new Dependency(headWord, words.get(sd.getModifier()), sd.getLabel());
			this.addDependency(d);
		}
	}

}
