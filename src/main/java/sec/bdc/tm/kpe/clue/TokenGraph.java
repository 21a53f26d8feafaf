/*
 * Adds keyed lookups to the generic graph. nodeMap finds a token node by its form/POS key, and
 * edgeMap finds an edge by its "low:high" index key, alongside the arrays passed to the
 * superclass.
 */
package sec.bdc.tm.kpe.clue;

import java.util.Map;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;

public class TokenGraph extends Graph<TokenNode> {
	private Map<String, TokenNode> nodeMap = null;
	private Map<String, Edge> edgeMap = null;
	
	public TokenGraph(TokenNode[] nodes, Edge[] edges, Map<String, TokenNode> nodeMap, Map<String, Edge> edgeMap) {
		super(nodes, edges);
		this.nodeMap = nodeMap;
		this.edgeMap = edgeMap;
	}
	
	public Map<String, TokenNode> getNodeMap() {
		return nodeMap;
	}
	
	public void setNodeMap(Map<String, TokenNode> nodeMap) {
		this.nodeMap = nodeMap;
	}
	
	public Map<String, Edge> getEdgeMap() {
		return edgeMap;
	}
	
	public void setEdgeMap(Map<String, Edge> edgeMap) {
		this.edgeMap = edgeMap;
	}
}
