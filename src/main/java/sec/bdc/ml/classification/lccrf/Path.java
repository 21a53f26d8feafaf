/*
 * Links a left and right TagNode, registering itself with both in build, and caches a cost read
 * from the weights at leftY*tagSetSize + ind + rightY; e.g. tags 1 to 2, 3 tags, ind 30 gives
 * index 35.
 */
package sec.bdc.ml.classification.lccrf;

public class Path {

	private double cost = 0.0f;

	public final TagNode leftNode;

	public final TagNode rightNode;

	private Path(TagNode leftNode, TagNode rightNode) {
		this.leftNode = leftNode;
		this.rightNode = rightNode;
	}

	public static Path build(TagNode leftNode, TagNode rightNode) {
		return new Path(leftNode, rightNode).add();
	}

	private Path add() {
		this.leftNode.addRight(this);
		this.rightNode.addLeft(this);
		return this;
	}

	public double calcCost(int ind, float[] alphaArray, double costFactor, int tagSetSize) {
		double pathCost = alphaArray[leftNode.getY() * tagSetSize + ind + rightNode.getY()];
		this.cost = pathCost * costFactor;
		return this.cost;
	}

	public double getCost() {
		return this.cost;
	}

}
