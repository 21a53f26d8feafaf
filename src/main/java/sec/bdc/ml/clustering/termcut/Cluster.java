/*
 * Holds one cluster's items together with a map that counts, for each term, how many of those
 * items contain it, and addItem keeps that map in step with the item list. The clustering code
 * scores the cluster from this map and stores the score with setRMcut. Core terms record the terms
 * the cluster was split on, and getTermListInFreqDesc ranks the other terms by count so that split
 * candidates are tried from most to least common.
 */
package sec.bdc.ml.clustering.termcut;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cluster<T extends TermFreqMapHolder> {

	private int id;
	private double RMcut;
	private List<T> itemList = new ArrayList<T>();
	private Map<String, Integer> termFreqMap = new HashMap<String, Integer>();
	private List<String> coreTerms = new ArrayList<String>();
	
	public int getId() {
		return id;
	}
	
	public List<T> getItemList() {
		return itemList;
	}
	
	public int size() {
		return itemList.size();
	}

	public List<String> getCoreTerms() {
		return coreTerms;
	}
	
	void setId(int id) {
		this.id = id;
	}

	void addItems(Collection<T> items) {
		for (T item : items) {
			addItem(item);
		}
	}
	
	void addItem(T item) {
		itemList.add(item);
		for ( Map.Entry<String, Integer> termFreq : item.getTermFreqMap().entrySet() ) {
			if ( termFreqMap.containsKey(termFreq.getKey()) ) {
				// Adds 1 per item whatever the item's own frequency is, so a term appearing 5
				// times in one item still counts as 1 here.
				termFreqMap.put(termFreq.getKey(), termFreqMap.get(termFreq.getKey()) + 1 );
			} else {
				termFreqMap.put(termFreq.getKey(), 1);
			}
		}
	}
	
	Map<String, Integer> getTermFreqMap() {
		return termFreqMap;
	}
	
	void addCoreTerm(String coreTerm) {
		coreTerms.add(coreTerm);
	}

	void addCoreTerms(List<String> coreTerms) {
		this.coreTerms.addAll(coreTerms);
	}

	double getRMcut() {
		return RMcut;
	}

	void setRMcut(double rMcut) {
		RMcut = rMcut;
	}
	
	/**
	 * Core terms are skipped because every item in a cluster made from a split contains that
	 * cluster's split term, so splitting on it again would leave the other half empty.
	 */
	List<String> getTermListInFreqDesc() {
		List<String> termList = new ArrayList<String>();
		List<Map.Entry<String, Integer>> sortedTermFreqList = getSortedTermFreqList();
		
		for ( Map.Entry<String, Integer> entry : sortedTermFreqList ) {
			if ( !coreTerms.contains(entry.getKey()) ) {
				termList.add(entry.getKey());
			}
		}
		
		return termList;
	}
	
	private List<Map.Entry<String,Integer>> getSortedTermFreqList() {
		List<Map.Entry<String, Integer>> termFreqList = new ArrayList<Map.Entry<String,Integer>>(termFreqMap.entrySet());
		
		Collections.sort( termFreqList, new Comparator<Map.Entry<String, Integer>>() {
            public int compare( Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2 )
            {
                // Sorts by count, highest first; Collections.sort is stable, so equal counts keep
                // the HashMap's iteration order.
                return Integer.compare(o2.getValue(), o1.getValue());
            }
		});
		
		return termFreqList;
	}
	
}
