/*
 * Affinity propagation that stores messages only on cells that exist as graph edges, kept in
 * CellIndex as per-row and per-column lists sharing the same Cell objects. The responsibility pass
 * walks rows and the availability pass walks columns, so a value written through one list is seen
 * through the other. Pairs with no edge take no part at all, unlike APClusterDense, which treats
 * them as similarity 0.
 */
package sec.bdc.ml.clustering.apcluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;

public class APClusterSparse extends APCluster {

	public APClusterSparse() {

	}

	public APClusterSparse(double lambda, int convergence, int maxIter) {
		super(lambda, convergence, maxIter);
	}

	@Override
	public int[] getExemplarIds(Graph<?> graph) {
		int size = graph.size();
		int[] assignment = new int[size];
		CellIndex cellIndex = new CellIndex(size, graph.getEdges());

		int inactive = 0;

		for (int iteration = 0; iteration < maxIter && inactive < convergence; iteration++) {
			// calculate R
			for (int i = 0; i < size; i++) {
				List<Cell> rowIndex = cellIndex.getRow(i);
				int maxj = -1;

				double max1 = Double.NEGATIVE_INFINITY;
				double max2 = Double.NEGATIVE_INFINITY;

				for (Cell cell : rowIndex) {
					double val = cell.s + cell.a;
					if (val > max1) {
						max2 = max1;
						max1 = val;
						maxj = cell.j;
					} else if (val > max2)
						max2 = val;
				}

				for (Cell cell : rowIndex) {
					double other = cell.j != maxj ? max1 : max2;
					// A row with no competing cell has nothing to subtract.
					double val = other == Double.NEGATIVE_INFINITY ? cell.s : cell.s - other;
					cell.r = cell.r * lambda + ((1 - lambda) * val);
				}
			}

			// calculate A
			for (int j = 0; j < size; j++) {
				double sum = 0;
				List<Cell> colIndex = cellIndex.getCol(j);

				for (Cell cell : colIndex) {
					// Same rule as the dense pass, but summed only over the existing cells in
					// column j.
					if (cell.i == j || cell.r > 0)
						sum += cell.r;
				}

				for (Cell cell : colIndex) {
					double val = sum;

					if (cell.i == j || cell.r > 0)
						val -= cell.r;

					if (cell.i != j && val > 0)
						val = 0;

					cell.a = cell.a * lambda + ((1 - lambda) * val);
				}
			}

			// Classify
			int changed = 0;
			for (int i = 0; i < size; i++) {
				List<Cell> rowIndex = cellIndex.getRow(i);
				double max = Double.NEGATIVE_INFINITY;
				// A node with no cells keeps maxj at -1, which APCluster.cluster turns into the
				// node being its own exemplar.
				int maxj = -1;

				for (Cell cell : rowIndex) {
					double v = cell.a + cell.r;

					if (v > max || (i == cell.j && v >= max)) {
						max = v;
						maxj = cell.j;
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

	/**
	 * Coordinates plus the similarity, responsibility and availability for one matrix entry; r and
	 * a start at 0.
	 */
	class Cell {
		int		i	= 0;
		int		j	= 0;
		double	s	= 0d;
		double	r	= 0d;
		double	a	= 0d;

		Cell(int i, int j, double s) {
			this.i = i;
			this.j = j;
			this.s = s;
		}
	}

	class CellIndex {
		List<Cell>[]	rowIndex	= null;
		List<Cell>[]	colIndex	= null;

		@SuppressWarnings("unchecked")
		CellIndex(int size, Edge[] edges) {
			// Lists are created lazily in index, so slots for nodes without edges stay null.
			rowIndex = new List[size];
			colIndex = new List[size];

			for (Edge edge : edges) {
				int i = edge.getFromIndex();
				int j = edge.getToIndex();

				index(new Cell(i, j, edge.getWeight()));
				// Each edge yields a mirrored cell so rows and columns see both directions; a self
				// edge yields a single cell.
				if (i != j)
					index(new Cell(j, i, edge.getWeight()));
			}
		}

		void index(Cell cell) {
			if (rowIndex[cell.i] == null)
				rowIndex[cell.i] = new ArrayList<>();

			rowIndex[cell.i].add(cell);

			if (colIndex[cell.j] == null)
				colIndex[cell.j] = new ArrayList<>();

			colIndex[cell.j].add(cell);
		}

		// Nodes without edges have no cells
		List<Cell> getRow(int i) {
			return rowIndex[i] != null ? rowIndex[i] : Collections.<Cell>emptyList();
		}

		List<Cell> getCol(int j) {
			return colIndex[j] != null ? colIndex[j] : Collections.<Cell>emptyList();
		}
	}
}
