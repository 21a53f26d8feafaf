/*
 * Affinity propagation over full size-by-size matrices, with similarities taken from the graph's
 * edges and 0 for every pair without one, including the diagonal unless a self edge sets it. Each
 * iteration updates responsibilities, then availabilities, then reassigns every node to the column
 * maximizing a + r.
 */
package sec.bdc.ml.clustering.apcluster;

import java.lang.reflect.Array;
import java.util.Arrays;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;

public class APClusterDense extends APCluster {

	public APClusterDense() {

	}

	public APClusterDense(double lambda, int convergence, int maxIter) {
		super(lambda, convergence, maxIter);
	}

	@Override
	public int[] getExemplarIds(Graph<?> graph) {
		int size = graph.size();
		int[] assignment = new int[size];

		double[][] s = getSimMatrix(size, graph.getEdges());
		double[][] r = new double[size][size];
		double[][] a = new double[size][size];

		for (double[] vec : a)
			Arrays.fill(vec, 0);

		int inactive = 0;

		for (int iteration = 0; iteration < maxIter && inactive < convergence; iteration++) {
			// calculate R
			for (int i = 0; i < size; i++) {
				int maxj = -1;

				double[] ai = a[i];
				double[] ri = r[i];
				double[] si = s[i];

				double max1 = Double.NEGATIVE_INFINITY;
				double max2 = Double.NEGATIVE_INFINITY;

				// Keeping the top two of s + a lets every j exclude itself in one pass: with row
				// values 3, 5, 1, column 1 subtracts 3 and the others subtract 5.
				for (int j = 0; j < size; j++) {

					double val = si[j] + ai[j];

					if (val > max1) {
						max2 = max1;
						max1 = val;
						maxj = j;
					} else if (val > max2)
						max2 = val;
				}

				for (int j = 0; j < size; j++) {
					double val = si[j] - (j != maxj ? max1 : max2);
					ri[j] = ri[j] * lambda + ((1 - lambda) * val);
				}
			}

			// calculate A
			for (int j = 0; j < size; j++) {
				double sum = 0;

				for (int i = 0; i < size; i++)
					if (i == j || r[i][j] > 0)
						sum += r[i][j];

				for (int i = 0; i < size; i++) {
					double val = sum;
					if (i == j || r[i][j] > 0)
						val -= r[i][j];

					// Off-diagonal availability is capped at 0; the self availability keeps the
					// full sum of the other rows' positive support.
					if (i != j && val > 0)
						val = 0;

					a[i][j] = a[i][j] * lambda + ((1 - lambda) * val);
				}
			}

			// Classify
			int changed = 0;
			for (int i = 0; i < size; i++) {
				double[] ai = a[i];
				double[] ri = r[i];

				double max = Double.NEGATIVE_INFINITY;
				int maxj = -1;

				for (int j = 0; j < size; j++) {
					double v = ai[j] + ri[j];

					// The >= on the diagonal lets a tie resolve to the node itself.
					if (v > max || (i == j && v >= max)) {
						max = v;
						maxj = j;
					}

				}
				if (assignment[i] != maxj) {
					changed++;
					assignment[i] = maxj;
				}
			}

			if (changed > 0)
				inactive = 0;
			else
				inactive++;
		}

		return assignment;
	}

	private double[][] getSimMatrix(int size, Edge[] edges) {
		// Array.newInstance with two dimensions yields a double[size][size]; each edge is written
		// both ways, so later edges overwrite earlier ones for the same pair.
		int[] dims = new int[] { size, size };
		double[][] matrix = (double[][])Array.newInstance(double.class, dims);

		for (double[] ds : matrix)
			Arrays.fill(ds, 0);

		for (Edge edge : edges) {
			int i = edge.getFromIndex();
			int j = edge.getToIndex();
			double sim = edge.getWeight();

			matrix[i][j] = sim;
			matrix[j][i] = sim;
		}

		return matrix;
	}
}
