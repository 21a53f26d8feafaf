package sec.bdc.tm.kpe.vis;

/**
 * An edge of {@link VisGraph} in the vis.js network form: from, to and value.
 */
public class VisEdge {
	private final int from;
	private final int to;
	private final double value;

	public VisEdge(int from, int to, double value) {
		this.from = from;
		this.to = to;
		this.value = value;
	}
}
