/*
 * Base for affinity propagation clustering: a subclass computes one exemplar index per node, and
 * cluster turns those into exemplar ids and consecutive cluster ids on the nodes. lambda damps
 * each message update, and the loop stops after convergence unchanged iterations or after maxIter.
 */
package sec.bdc.ml.clustering.apcluster;

import java.util.HashMap;
import java.util.Map;

import sec.bdc.ml.common.ds.graph.Graph;

public abstract class APCluster {
	protected double	lambda		= 0.5;
	protected int		convergence	= 10;
	protected int		maxIter		= 1000;

	public APCluster() {

	}

	public APCluster(double lambda, int convergence, int maxIter) {
		this.lambda = lambda;
		this.convergence = convergence;
		this.maxIter = maxIter;
	}

	public int cluster(Graph<? extends ClusterableNode> graph) {
		int[] exemplarIds = getExemplarIds(graph);
		// Cluster ids start at 1 and follow the order in which getNodes first meets each exemplar;
		// the count is returned.
		int clusterCnt = 0;
		Map<Integer, Integer> clusterIdMap = new HashMap<>();

		for (ClusterableNode node : graph.getNodes()) {
			int exemplarId = exemplarIds[node.getIndex()];
			// A node without an exemplar is its own exemplar
			if(exemplarId == -1)
				exemplarId = node.getIndex();

			node.setExemplarId(exemplarId);

			if (clusterIdMap.containsKey(exemplarId)) {
				node.setClusterId(clusterIdMap.get(exemplarId));
			} else {
				clusterCnt++;
				clusterIdMap.put(exemplarId, clusterCnt);
				node.setClusterId(clusterCnt);
			}
		}

		return clusterCnt;
	}

	protected abstract int[] getExemplarIds(Graph<?> g);
}
