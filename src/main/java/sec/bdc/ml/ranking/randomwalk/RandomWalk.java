/*
 * Random-walk ranking contract returning one probability per node index, with default damping and
 * threshold constants.
 */
package sec.bdc.ml.ranking.randomwalk;

public interface RandomWalk {

	public static final double DEFAULT_DAMPING_FACTOR = 0.85d;
	public static final double DEFAULT_THRESHOLD = 0.000000000001;
	
	public double[] walk();
	
	public double[] walk(double dampingFactor, double threshold);
}
