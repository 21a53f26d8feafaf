package sec.bdc.tm.hte.eu.ngram.structures;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

/**
 * count is the total over the text and all merged synonyms. For example, ("a",3) plus synonym
 * ("b",2) gives count 5 and synonyms {a×3, b×2}.
 */
public class Keyphrase {

	private final Multiset<String> synonyms;
	private String text;
	private int count;

	/**
	 * Creates a new keyphrase with the specified text and initial count. The text
	 * is also recorded as its own synonym with that count.
	 * 
	 * @param text  keyphrase text (normal form)
	 * @param count initial number of occurrences
	 */
	public Keyphrase(String text, int count) {
		synonyms = HashMultiset.create();
		this.text = text;
		this.count = count;
		// Guava's Multiset.add adds nothing for a count of zero and throws
		// IllegalArgumentException for a negative count.
		this.synonyms.add(text, count);
	}

	public String getText() {
		return text;
	}

	public int getCount() {
		return count;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Changes count without touching synonyms, so the two totals can diverge.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public void increaseCount(int add) {
		this.count += add;
	}

	/**
	 * Add the specified keyphrase as a synonym for this keyphrase. Also recounts
	 * the current keyphrase occurrences.
	 * 
	 * @param synonym
	 */
	public void addSynonym(Keyphrase synonym) {
		int count = synonym.getCount();
		synonyms.add(synonym.getText(), count);
		this.increaseCount(count);
	}

	/**
	 * Returns all synonyms for this keyphrase.
	 */
	public Multiset<String> getSynonyms() {
		// Returns the live multiset, so changes made through it affect this keyphrase.
		return synonyms;
	}

}
