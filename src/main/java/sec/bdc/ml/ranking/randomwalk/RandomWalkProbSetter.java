/*
 * Runs the default random walk on a graph and stores each resulting probability on the node with
 * that index.
 */
package sec.bdc.ml.ranking.randomwalk;

import sec.bdc.ml.common.ds.graph.Graph;

public class RandomWalkProbSetter {

	public static void setProb(Graph<? extends ProbableNode> graph) {
		RandomWalk rw = RandomWalkFactory.getInstance(graph);
		double[] probs = rw.walk();
		for (ProbableNode node : graph.getNodes()) {
			node.setProb(probs[node.getIndex()]);
		}
	}
}
