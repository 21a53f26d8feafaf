/*
 * Contract for term-based clustering: split until the total score falls to a threshold, or until a
 * target cluster count is reached.
 */
package sec.bdc.ml.clustering.termcut;

import java.util.List;

public interface TermCut<T extends TermFreqMapHolder> {
	
	List<Cluster<T>> cluster(List<T> items, double threshold);
	
	List<Cluster<T>> cluster(List<T> items, int clusterNum);

}
