/*
 * Graph node that can receive its cluster id and exemplar id.
 */
package sec.bdc.ml.clustering.apcluster;

import sec.bdc.ml.common.ds.graph.Node;

public interface ClusterableNode extends Node {
	public void setClusterId(int clusterId);

	public void setExemplarId(int exemplarId);
}
