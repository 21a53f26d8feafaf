/*
 * Immutable table of per-word document counts plus the corpus document total.
 */
package sec.bdc.tm.stats;

import java.util.Map;

import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapFactories;

public class ImmutableHashDocCountMap implements DocCountMap {
	final int totalDocCount;
	final ImmutableStringMap<Integer> docCountMap;

	public ImmutableHashDocCountMap(int totalDocCount, Map<String, Integer> docCountMap) {
		this.totalDocCount = totalDocCount;
		// Copies the given map into an immutable string-to-int hash map.
		this.docCountMap = ImmutableStringPrimitiveHashMapFactories.FOR_INT.create(docCountMap);
	}
	
	public ImmutableHashDocCountMap(int totalDocCount, ImmutableStringMap<Integer> docCountMap) {
		this.totalDocCount = totalDocCount;
		this.docCountMap = docCountMap;
	}

	@Override
	public int getTotalDocCount() {
		return totalDocCount;
	}
	
	@Override
	public int getDocCount(String word) {
		Integer val = docCountMap.get(word);
		// Unknown words report a count of 1, so a missing word never yields 0.
		return val!=null?val:1;
	}



}
