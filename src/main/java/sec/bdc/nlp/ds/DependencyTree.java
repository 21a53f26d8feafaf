package sec.bdc.nlp.ds;

import java.io.Serializable;
import java.util.List;

/**
 * Dependency tree over the words of a {@link Sentence}.
 */
public interface DependencyTree extends Serializable {

	public Word root();

	public Dependency getDependency(Word modifier);

	public List<Dependency> getDependencies(Word head);

	public int distance(Word word1, Word word2);

	public List<Dependency> path(Word word1, Word word2);

	public List<DependencyByWordIndex> toDependenciesByWordIndex(Sentence sentence);

	public void fromDependenciesByWordIndex(List<DependencyByWordIndex> dependencies, Sentence sentence);

	/**
	 * A dependency given by word indexes in the sentence's word list; head -1 is the root's.
	 */
	public static class DependencyByWordIndex implements Serializable {

		protected final int head;
		protected final int modifier;
		protected final String label;

		public DependencyByWordIndex(int head, int modifier, String label) {
			this.head = head;
			this.modifier = modifier;
			this.label = label;
		}

		public int getHead() {
			return head;
		}

		public int getModifier() {
			return modifier;
		}

		public String getLabel() {
			return label;
		}

	}

}
