/*
 * Graph node that can hold the probability a random walk assigns it.
 */
package sec.bdc.ml.ranking.randomwalk;

import sec.bdc.ml.common.ds.graph.Node;

public interface ProbableNode extends Node {
	
	public double getProb();
	
	public void setProb(double prob);

}
