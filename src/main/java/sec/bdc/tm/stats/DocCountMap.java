/*
 * Interface for looking up word document counts and the total document count.
 */
package sec.bdc.tm.stats;

public interface DocCountMap {
	public int getDocCount(String word);
	public int getTotalDocCount();
}
