/*
 * Clusters items by repeatedly splitting one cluster into the items that contain a chosen term and
 * the items that do not. Document frequencies and squared IDFs are computed once over all items,
 * and every item starts in cluster 0. Each round tries up to maxTermCount of each cluster's most
 * common non-core terms and keeps the split that lowers the score most. A cluster's id is also its
 * index: the half with the term replaces the parent at that index, and the other half is appended
 * with an id equal to the old list size.
 */
package sec.bdc.ml.clustering.termcut;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermCutImpl<T extends TermFreqMapHolder> implements TermCut<T> {

	public static final int DEFAULT_MAX_TERM_COUNT = 10;
	
	private int maxTermCount = DEFAULT_MAX_TERM_COUNT;
	
	public int getMaxTermCount() {
		return maxTermCount;
	}

	public void setMaxTermCount(int maxTermCount) {
		this.maxTermCount = maxTermCount;
	}

	@Override
	public List<Cluster<T>> cluster(List<T> items, double threshold) {
		
		Map<String, TermDF> termDFMap = getTermDFMap(items);
		List<Cluster<T>> clusterList = getInitialClusterList(items, termDFMap);
		
		double RMcut;
		do {
			
			ClusterToSplit clusterToSplit = getClusterToSplit(clusterList, termDFMap);
			if ( clusterToSplit == null ) {
				System.err.println( "ERROR" );
				break;
			}
			
			// Depends on the id-equals-index rule; cluster1 has already been given the parent's
			// id.
			clusterList.set(clusterToSplit.cluster1.getId(), clusterToSplit.cluster1);
			clusterList.add(clusterToSplit.cluster2);
			
			RMcut = getRMcut(clusterList);
			System.out.println( String.format("%.10f %s", RMcut, clusterToSplit.coreTerm) );
			
		} while ( !(RMcut <= threshold) ); 

		return clusterList;
	}
	
	@Override
	public List<Cluster<T>> cluster(List<T> items, int clusterNum) {

		Map<String, TermDF> termDFMap = getTermDFMap(items);
		List<Cluster<T>> clusterList = getInitialClusterList(items, termDFMap);
		
		// Each accepted split makes two non-empty clusters, because the term comes from the
		// cluster's own items and cluster2 must be non-empty, so no more clusters than items can
		// exist.
		int maxClusterSize = Math.min(clusterNum, items.size());
		
		while ( clusterList.size() < maxClusterSize ) {
			
			ClusterToSplit clusterToSplit = getClusterToSplit(clusterList, termDFMap);
			if ( clusterToSplit == null ) {
				System.err.println( "ERROR" );
				break;
			}
			
			clusterList.set(clusterToSplit.cluster1.getId(), clusterToSplit.cluster1);
			clusterList.add(clusterToSplit.cluster2);
			
		}
		
		return clusterList;
	}
	
	/**
	 * df counts items containing a term, not total occurrences: a term that appears 3 times in one
	 * item and once in another gets df 2.
	 */
	private Map<String, TermDF> getTermDFMap(Collection<T> itemList) {
		Map<String, TermDF> termDFMap = new HashMap<String, TermDF>();
		
		for ( T item : itemList  ) {
			for ( Map.Entry<String, Integer> entry : item.getTermFreqMap().entrySet() ) {
				if ( termDFMap.containsKey(entry.getKey()) ) {
					termDFMap.get(entry.getKey()).addDf(1);
				} else {
					termDFMap.put(entry.getKey(), new TermDF(1));
				}
				
			}
		}
		
		int totalDocNum = itemList.size();
		for ( TermDF termValue : termDFMap.values() ) {
			// Runs only after every df is final, since the IDF depends on it.
			termValue.setIdfSquare(totalDocNum);
		}
		
		return termDFMap;
	}
	
	private List<Cluster<T>> getInitialClusterList(List<T> items, Map<String, TermDF> termDFMap) {
		List<Cluster<T>> clusterList = new ArrayList<Cluster<T>>();

		Cluster<T> c0 = new Cluster<T>();
		c0.addItems(items);
		c0.setId(0);
		c0.setRMcut( getRMcut(c0, termDFMap) );
		clusterList.add(c0);
		
		return clusterList;
	}
	
	private double getRMcut(List<Cluster<T>> clusterList) {
		
		double RMcut = 0;
		for ( Cluster<T> cluster : clusterList ) {
			RMcut += cluster.getRMcut();
		}
		
		return RMcut;
	}
	
	/**
	 * For each term, the numerator adds inside×idf²×outside and the denominator adds
	 * inside×idf²×inside, where inside and outside are item counts. The denominator is then
	 * multiplied by the cluster size. Example: a term in 2 of 3 cluster items with df 5 adds
	 * 6·idf² and 4·idf². Returns 0 if the cluster is empty or every idf² is 0.
	 */
	private double getRMcut(Cluster<T> ck, Map<String, TermDF> termDFMap) {
		
		double numerator = 0;
		double denominator = 0;
		
		for ( Map.Entry<String, Integer> termFreq : ck.getTermFreqMap().entrySet() ) {
			TermDF termDfIdfSqaure = termDFMap.get(termFreq.getKey());
			int tfInCk = termFreq.getValue();
			// df covers all items, so subtracting the in-cluster count leaves the items outside
			// this cluster that contain the term.
			int tfOutCk = termDfIdfSqaure.getDf() - tfInCk;
			double idfSquare = termDfIdfSqaure.getIdfSquare();
			
			numerator += tfInCk * idfSquare * tfOutCk;
			denominator += tfInCk * idfSquare * tfInCk;
		}
		
		denominator *= ck.size();
		
		return (denominator == 0) ? 0 : numerator / denominator;
	}
	
	/**
	 * A trial split: the constructor partitions and scores both halves, but ids and core terms are
	 * assigned only to the winning candidate through updateClustersId.
	 */
	class ClusterToSplit {
		
		String coreTerm;
		Cluster<T> cluster;
		Cluster<T> cluster1;
		Cluster<T> cluster2;
		
		
		public ClusterToSplit(Cluster<T> cluster, String coreTerm, Map<String, TermDF> termDFMap) {
			
			this.coreTerm = coreTerm;
			this.cluster = cluster;
			
			cluster1 = new Cluster<T>();
			cluster2 = new Cluster<T>();
			
			for ( T item :  cluster.getItemList() ) {
				if ( item.hasTerm(coreTerm)  ) {
					cluster1.addItem(item);
				} else {
					cluster2.addItem(item);
				} 
			}

			cluster1.setRMcut( getRMcut(cluster1, termDFMap) );
			cluster2.setRMcut( getRMcut(cluster2, termDFMap) );
		}
		
		/**
		 * Positive when the two halves together score lower than the parent, so the largest value
		 * gives the biggest drop in the total.
		 */
		public double getRMcutDiff() {
			return cluster.getRMcut() - cluster1.getRMcut() - cluster2.getRMcut();
		}
		
		/**
		 * Only cluster1 gains the new core term; cluster2 lacks that term and inherits just the
		 * parent's core terms.
		 */
		public void updateClustersId(int clusterSize) {
			
			cluster1.addCoreTerms(cluster.getCoreTerms());
			cluster1.addCoreTerm(coreTerm);
			cluster1.setId(cluster.getId());
			cluster2.addCoreTerms(cluster.getCoreTerms());
			cluster2.setId(clusterSize);
		}

	}
	
	private ClusterToSplit getClusterToSplit(List<Cluster<T>> clusterList, Map<String, TermDF> termDFMap) {
		ClusterToSplit clusterToSplit = null;
		double maxRMcutDiff = Double.NEGATIVE_INFINITY;
		
		for ( Cluster<T> cluster : clusterList  ) {
			int termCheckCounter = 0;
			for ( String term : cluster.getTermListInFreqDesc() ) {
				ClusterToSplit candidateToSplit = new ClusterToSplit(cluster, term, termDFMap);
				
				// An empty cluster2 would leave the cluster unchanged. Strict > keeps the first
				// candidate found when scores tie.
				if ( candidateToSplit.cluster2.size() > 0 && candidateToSplit.getRMcutDiff() > maxRMcutDiff  ) {
					maxRMcutDiff = candidateToSplit.getRMcutDiff();
					clusterToSplit = candidateToSplit;
				}
				
				// Counts every term tried, including rejected ones, so each cluster contributes at
				// most maxTermCount candidates.
				if ( ++termCheckCounter >= maxTermCount ) {
					break;
				}
			}
		}
		
		if ( clusterToSplit != null ) {
			// The current list size is the index at which the caller will append cluster2.
			clusterToSplit.updateClustersId(clusterList.size());
		}
		
		return clusterToSplit;
	}

}
