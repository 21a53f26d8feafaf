/*
 * A short text item holding an id, its raw text, the term-frequency map given at construction, and
 * a cluster id that callers set after clustering.
 */
package sec.bdc.ml.clustering.termcut;

import java.util.Map;

public class ShortText implements TermFreqMapHolder {

	private String id;
	private String text;
	/**
	 * Stays 0 until setClusterId is called.
	 */
	private int clusterId;
	private Map<String, Integer> termFreqMap;
	
	public ShortText(String id, String text, Map<String, Integer> termFreqMap) {
		this.id = id;
		this.text = text;
		this.termFreqMap = termFreqMap;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
	
	public int getClusterId() {
		return clusterId;
	}

	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	@Override
	public Map<String, Integer> getTermFreqMap() {
		return termFreqMap;
	}

	@Override
	public boolean hasTerm(String term) {
		// Tests key presence only, so a term mapped to 0 still counts as present and sends the
		// item to the term's side of a split.
		return termFreqMap.containsKey(term);
	}
	
	@Override
	public int getTermFreq(String term) {
		return termFreqMap.containsKey(term) ? termFreqMap.get(term) : 0;
	}

}
