/*
 * Always hands out the sparse, map-based random walk for a graph.
 */
package sec.bdc.ml.ranking.randomwalk;

import sec.bdc.ml.common.ds.graph.Graph;

public class RandomWalkFactory {

	public static RandomWalk getInstance(Graph<?> graph) {
		RandomWalk rw = null;
		rw = new RandomWalkSparse(graph);
		return rw;
	}
}
