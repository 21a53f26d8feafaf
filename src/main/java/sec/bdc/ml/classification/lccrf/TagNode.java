package sec.bdc.ml.classification.lccrf;

/**
 * One tag at one position of the CRF lattice: its unigram features, and the best path reaching it.
 */
public class TagNode {

	private final int y;

	/**
	 * Base offsets of the node's features into the weights; -1 for a feature the model lacks.
	 */
	private final int[] featureIndexes;

	private double bestCostL;

	private TagNode bestPrevNode;

	public TagNode(int y, int[] featureIndexes) {
		this.y = y;
		this.featureIndexes = featureIndexes;
	}

	public int getY() {
		return y;
	}

	/**
	 * The sum of the weights of this tag for each known feature, times the cost factor.
	 */
	public double calcCost(float[] alphas, double costFactor) {
		double cost = 0.0;
		for (int f : featureIndexes) {
			if (f >= 0) {
				cost += alphas[f + y];
			}
		}
		return cost * costFactor;
	}

	public double getBestCostL() {
		return bestCostL;
	}

	public void setBestCostL(double bestCostL) {
		this.bestCostL = bestCostL;
	}

	public TagNode getBestPrevNode() {
		return bestPrevNode;
	}

	public void setBestPrevNode(TagNode bestPrevNode) {
		this.bestPrevNode = bestPrevNode;
	}

	public void addLeft(Path path) {
		// Nothing reads a node's paths (the best path is kept in bestPrevNode), so none are stored.
	}

	public void addRight(Path path) {
		// Nothing reads a node's paths (the best path is kept in bestPrevNode), so none are stored.
	}

}
