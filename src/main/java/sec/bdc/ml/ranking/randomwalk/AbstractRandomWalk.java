/*
 * Computes stationary node probabilities of a damped random walk by power iteration, restarting at
 * node weights normalised to sum to one. Subclass constructors fill outWeightSumVector and their
 * edge storage. walk then resets the current vector to the restart vector and repeats the subclass
 * updateProb, which moves current into previous and recomputes current. It stops once isStable
 * sees no node change beyond the threshold, or after 1000 rounds.
 */
package sec.bdc.ml.ranking.randomwalk;

import java.util.Arrays;

import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.ml.common.ds.graph.Node;

public abstract class AbstractRandomWalk implements RandomWalk {

	protected int size = 0;
	
	protected double[] nodeProbVector = null;

	protected double[] outWeightSumVector = null;
	
	protected double dampingFactor = DEFAULT_DAMPING_FACTOR;
	protected double threshold = DEFAULT_THRESHOLD;
	
	protected double[] prevNodeProbVector = null;
	protected double[] currNodeProbVector = null;
	
	protected Graph<?> graph = null;
	
	public AbstractRandomWalk(Graph<?> graph) {
		this.graph = graph;
		this.size = graph.size();
		double[] nodeWeightVector = getNodeWeightVector(graph.getNodes());
		double nodeWeightSum = sum(nodeWeightVector);
		this.nodeProbVector = new double[this.size];
		for (int i = 0; i < this.size; i++) {
			this.nodeProbVector[i] = nodeWeightVector[i] / nodeWeightSum;
		}
	}
	
	protected double[] getNodeWeightVector(Node[] nodes) {
		double[] vector = new double[size];
		for (Node node : nodes) {
			vector[node.getIndex()] = node.getWeight();
		}
		return vector;
	}

	protected double sum(double[] array) {
		double sum = 0;
        for (int i = 0; i < array.length; i++) {
        	sum += array[i];
        }
        return sum;
	}

	@Override
	public double[] walk(){
		// The cast to double comes before the product, so size squared cannot overflow int. With
		// 10 nodes the threshold is max(0.01, 1e-12) = 0.01.
		return walk(DEFAULT_DAMPING_FACTOR, Math.max(1d / ((double) this.size * this.size), DEFAULT_THRESHOLD));
	}
	
	@Override
	public double[] walk(double dampingFactor, double threshold) {
		this.dampingFactor = dampingFactor;
		this.threshold = threshold;
		
        // initialization
        prevNodeProbVector = new double[this.size];
        // A fresh copy per call means a vector returned by an earlier walk is never overwritten by
        // a later one.
        currNodeProbVector = Arrays.copyOf(this.nodeProbVector, this.size);

        //iterative update
        int maxIter = 1000;
        for (int iter = 0; iter < maxIter; iter++) {
        	updateProb();
            if (isStable()) {
            	break;
            }
        }
        
        return currNodeProbVector;
	}
	
	protected abstract void updateProb();
	
	protected boolean isStable() {
        boolean stable = true;
        for (int i = 0; i < this.size; i++) {
            double diff = Math.abs(currNodeProbVector[i] - prevNodeProbVector[i]);
            if (diff > threshold) {
                stable = false;
                break;
            }
        }
        return stable;
    }
	
}
