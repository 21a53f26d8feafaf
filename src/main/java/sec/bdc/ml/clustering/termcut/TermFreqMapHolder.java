/*
 * What clustering needs from an item: its term-to-frequency map and single-term lookups.
 */
package sec.bdc.ml.clustering.termcut;

import java.util.Map;

public interface TermFreqMapHolder {
	
	Map<String, Integer> getTermFreqMap();
	
	int getTermFreq(String term);
	
	boolean hasTerm(String term);

}
