package sec.bdc.tm.kpe.vis;

/**
 * A node of {@link VisGraph} in the vis.js network form: id, value, label, group and shape.
 */
public class VisNode {
	private final int id;
	private final double value;
	private final String label;
	private int group;
	private String shape;

	public VisNode(int id, double value, String label, int group) {
		this.id = id;
		this.value = value;
		this.label = label;
		this.group = group;
	}

	public double getValue() {
		return value;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}
}
