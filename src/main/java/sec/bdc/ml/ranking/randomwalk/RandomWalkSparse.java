/*
 * Random walk that keeps each node's neighbour weights in a per-row hash map. Each update
 * therefore costs time proportional to the number of stored entries, not size squared.
 */
package sec.bdc.ml.ranking.randomwalk;

import java.util.HashMap;
import java.util.Map;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;

public final class RandomWalkSparse extends AbstractRandomWalk {

	private Map<Integer, Double>[] edgeWeightMatrix = null; //compressed row stores
	
	public RandomWalkSparse(Graph<?> graph) {
		super(graph);
		this.edgeWeightMatrix = getSparseEdgeWeightMatrix(graph.getEdges());
		this.outWeightSumVector = new double[this.size];
		for (int i = 0; i < this.size; i++) {
			this.outWeightSumVector[i] = sum(this.edgeWeightMatrix[i]);
		}
	}

	public Map<Integer, Double>[] getSparseEdgeWeightMatrix(Edge[] edges) {
		// Rows stay null for nodes without edges; sum and updateProb treat a null row as empty.
		Map<Integer, Double>[] matrix = new Map[this.size];
		for (Edge edge : edges) {
			int i = edge.getFromIndex();
			int j = edge.getToIndex();
			double weight = edge.getWeight();
			if (matrix[i] == null) {
				matrix[i] = new HashMap<>();
			}
			matrix[i].put(j, weight);
			if (matrix[j] == null) {
				matrix[j] = new HashMap<>();
			}
			// Storing the reverse entry keeps the matrix symmetric, which updateProb relies on. It
			// also puts i into row j, so row j's out-weight sum includes this edge.
			matrix[j].put(i, weight);
		}
		return matrix;
	}
	
	protected double sum(Map<Integer, Double> edgeWeight) {
		double sum;
		if (edgeWeight == null || edgeWeight.isEmpty()) {
			sum = 0;
		} else {
			sum = 0;
			for (double v : edgeWeight.values()) {
				sum += v;
			}
		}
        return sum;
	}
	
	@Override
	protected void updateProb(){
		System.arraycopy(currNodeProbVector, 0, prevNodeProbVector, 0, this.size);
        for (int i = 0; i < this.size; i++) {
        	double newProb = 0;
            if (edgeWeightMatrix[i] == null || edgeWeightMatrix[i].isEmpty()) {
            	//do nothing
            } else {
            	for (Map.Entry<Integer, Double> ew : edgeWeightMatrix[i].entrySet()){
            		// Row i yields weight w(i,j), which by symmetry equals the w(j,i) the dense
            		// version reads from column i. Probability thus flows in from each neighbour j
            		// in proportion to its share of j's out-weight.
            		newProb += prevNodeProbVector[ew.getKey()] * ew.getValue() / outWeightSumVector[ew.getKey()];
            	}
            }
            currNodeProbVector[i] = (1.0f - dampingFactor) * nodeProbVector[i] + dampingFactor * newProb;
        }
	}
}
