/*
 * Tests two graph algorithms on one node type. The first is a random walk that writes a
 * probability into each node. The second is affinity propagation, in sparse and dense forms, which
 * writes cluster and exemplar ids. Both read a Graph of nodes and weighted SimpleEdge links, and
 * they report only through the nodes' setters, so each test builds fresh nodes and inspects their
 * fields afterwards.
 */
package sec.bdc.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sec.bdc.ml.clustering.apcluster.APCluster;
import sec.bdc.ml.clustering.apcluster.APClusterDense;
import sec.bdc.ml.clustering.apcluster.APClusterSparse;
import sec.bdc.ml.clustering.apcluster.ClusterableNode;
import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.ml.common.ds.graph.SimpleEdge;
import sec.bdc.ml.ranking.randomwalk.ProbableNode;
import sec.bdc.ml.ranking.randomwalk.RandomWalkProbSetter;

public class GraphRankingAndClusteringTest {

    /**
     * Implements both node interfaces, with a weight of 1 for every node. Its index must equal its
     * slot in the array, because edges name nodes by index.
     */
    static class N implements ProbableNode, ClusterableNode {
        final int index;
        double prob;
        int clusterId, exemplarId;

        N(int index) { this.index = index; }
        public int getIndex() { return index; }
        public double getWeight() { return 1; }
        public double getProb() { return prob; }
        public void setProb(double prob) { this.prob = prob; }
        public void setClusterId(int clusterId) { this.clusterId = clusterId; }
        public void setExemplarId(int exemplarId) { this.exemplarId = exemplarId; }
    }

    private static N[] nodes(int n) {
        N[] nodes = new N[n];
        for (int i = 0; i < n; i++) nodes[i] = new N(i);
        return nodes;
    }

    @Test
    public void randomWalkRanksTheHubFirst() {
        N[] n = nodes(4);
        // A star with hub 0 linked to 1, 2 and 3 at weight 1, plus a weak 0.2 link between 1 and
        // 2. That link lifts nodes 1 and 2 above leaf 3 while keeping them symmetric, so their
        // probabilities match.
        RandomWalkProbSetter.setProb(new Graph<>(n, new Edge[] { new SimpleEdge(0, 1, 1), new SimpleEdge(0, 2, 1),
                new SimpleEdge(0, 3, 1), new SimpleEdge(1, 2, 0.2) }));
        // The walk's probabilities form a distribution, so the four values must sum to 1.
        assertEquals(1.0, n[0].prob + n[1].prob + n[2].prob + n[3].prob, 1e-6);
        assertTrue(n[0].prob > n[1].prob && n[1].prob > n[3].prob);
        assertEquals(n[1].prob, n[2].prob, 1e-9);
    }

    @Test
    public void affinityPropagationFindsTwoGroups() {
        double[] x = { 0, 1, 2, 10, 11, 12 };
        List<Edge> edges = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            // Self-edges carry the preference -20; every other pair gets the negated squared
            // distance, for example -(0-2)^2 = -4 between points 0 and 2.
            edges.add(new SimpleEdge(i, i, -20));
            for (int j = i + 1; j < x.length; j++) edges.add(new SimpleEdge(i, j, -(x[i] - x[j]) * (x[i] - x[j])));
        }
        // Both implementations must give the same answer on the same edges, so each one gets its
        // own fresh nodes.
        for (APCluster ap : new APCluster[] { new APClusterSparse(), new APClusterDense() }) {
            N[] n = nodes(x.length);
            assertEquals(2, ap.cluster(new Graph<>(n, edges.toArray(new Edge[0]))));
            // The middle point of each group wins: exemplar 1 costs 1 + 1 = 2 for its group, while
            // exemplar 0 would cost 1 + 4 = 5.
            assertEquals(1, n[0].exemplarId);
            assertEquals(4, n[5].exemplarId);
            assertTrue(n[0].clusterId == n[2].clusterId && n[3].clusterId == n[5].clusterId);
            assertNotEquals(n[0].clusterId, n[3].clusterId);
        }
    }

    @Test
    public void sparseLeafWithOneEdgeJoinsItsNeighbour() {
        N[] n = nodes(3);
        // Only node 0 has a self-edge. Nodes 1 and 2, each with a single edge to 0, must take 0 as
        // exemplar, which leaves one cluster.
        assertEquals(1, new APClusterSparse().cluster(new Graph<>(n, new Edge[] { new SimpleEdge(0, 0, -1),
                new SimpleEdge(0, 1, -1), new SimpleEdge(0, 2, -1) })));
        assertEquals(0, n[1].exemplarId);
        assertEquals(0, n[2].exemplarId);
    }
}
