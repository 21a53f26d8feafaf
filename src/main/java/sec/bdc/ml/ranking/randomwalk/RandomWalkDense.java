/*
 * Random walk backed by a full size-by-size weight matrix, so each update costs size squared
 * steps.
 */
package sec.bdc.ml.ranking.randomwalk;

import java.lang.reflect.Array;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;

public final class RandomWalkDense extends AbstractRandomWalk {

	private double[][] edgeWeightMatrix = null;
	
	public RandomWalkDense(Graph<?> graph) {
		super(graph);
		this.edgeWeightMatrix = getEdgeWeightMatrix(graph.getEdges());
		this.outWeightSumVector = new double[this.size];
		for (int i = 0; i < this.size; i++) {
			this.outWeightSumVector[i] = sum(this.edgeWeightMatrix[i]);
		}
	}

	 public double[][] getEdgeWeightMatrix(Edge[] edges) {
		int[] dimensions = {this.size, this.size};
		double[][] matrix = (double[][]) Array.newInstance(double.class, dimensions);
		for (Edge edge : edges) {
			int i = edge.getFromIndex();
			int j = edge.getToIndex();
			double weight = edge.getWeight();
			// Each edge is written in both directions, so the graph is treated as undirected; a
			// repeated pair keeps the last weight seen.
			matrix[i][j] = weight;
			matrix[j][i] = weight;
		}
		return matrix;
	}
	
	@Override
	protected void updateProb() {
		System.arraycopy(currNodeProbVector, 0, prevNodeProbVector, 0, this.size);
        for (int i = 0; i < this.size; i++) {
        	double newProb = 0;
            for (int j = 0; j < this.size; j++) {
            	// Zero-weight pairs add nothing, and a node whose total out-weight is zero passes
            	// none of its probability on.
            	if (edgeWeightMatrix[j][i] != 0 && outWeightSumVector[j] != 0) {
                	newProb += prevNodeProbVector[j] * edgeWeightMatrix[j][i] / outWeightSumVector[j];
                }
            }
            // Example: two nodes joined by weight 2, each with restart 0.5, give newProb 0.5*2/2 =
            // 0.5, so 0.15*0.5 + 0.85*0.5 = 0.5.
            currNodeProbVector[i] = (1.0f - dampingFactor) * nodeProbVector[i] + dampingFactor * newProb;
        }

	}
}
