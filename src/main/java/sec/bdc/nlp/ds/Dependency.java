package sec.bdc.nlp.ds;

import java.io.Serializable;

/**
 * A labelled head-modifier dependency between two words; the root's head is null.
 */
public class Dependency implements Serializable {

	protected final Word head;
	protected final Word modifier;
	protected final String label;

	public Dependency(Word head, Word modifier, String label) {
		this.head = head;
		this.modifier = modifier;
		this.label = label;
	}

	public Word getHead() {
		return head;
	}

	public Word getModifier() {
		return modifier;
	}

	public String getLabel() {
		return label;
	}

}
