/*
 * Turns graphs into plain node and edge lists for visualisation. One factory shows a token graph
 * with its top-K nodes in group 2. Another adds key phrases as group-3 nodes wired to their clue
 * tokens. A third renders a phrase graph with cluster groups and shapes for exemplars and selected
 * phrases.
 */
package sec.bdc.tm.kpe.vis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.Graph;
import sec.bdc.tm.kpe.ScoredPhrase;
import sec.bdc.tm.kpe.clue.TokenNode;

public class VisGraph {
	/**
	 * Both lists stay null until set through the constructor or setters.
	 */
	List<VisNode> visNodeList = null;
	List<VisEdge> visEdgeList = null;

	public VisGraph() {
		
	}

	public VisGraph(List<VisNode> visNodeList, List<VisEdge> visEdgeList) {
		this.visNodeList = visNodeList;
		this.visEdgeList = visEdgeList;
	}
	
	public List<VisNode> getVisNodeList() {
		return visNodeList;
	}
	public void setVisNodeList(List<VisNode> visNodeList) {
		this.visNodeList = visNodeList;
	}
	public List<VisEdge> getVisEdgeList() {
		return visEdgeList;
	}
	public void setVisEdgeList(List<VisEdge> visEdgeList) {
		this.visEdgeList = visEdgeList;
	}

	/**
	 * Translates a token graph to {@link VisGraph}
	 * @param graph token graph
	 * @param topK number of top weighted tokens to be marked
	 * @return {@link VisGraph}
	 */
	public static VisGraph toVisGraph(Graph<TokenNode> graph, int topK) {
		List<VisNode> visNodeList = new ArrayList<>();
		for (TokenNode node : graph.getNodes()) {
			visNodeList.add(new VisNode(node.getIndex(), node.getWeight(), node.getLabel(), 1));
		}
		// Sorting by descending value puts the highest-valued nodes first, so the loop below marks
		// the top K.
		Collections.sort(visNodeList, new Comparator<VisNode>() {

			@Override
			public int compare(VisNode o1, VisNode o2) {
				return Double.compare(o2.getValue(), o1.getValue());
			}
		});
		// A topK beyond the list size is capped, and a topK of 0 or less marks no node.
		for (int i = 0; i < topK && i < visNodeList.size(); i++) {
			visNodeList.get(i).setGroup(2);

		}
		List<VisEdge> visEdgeList = new ArrayList<>();
		for (Edge edge : graph.getEdges()) {
			visEdgeList.add(new VisEdge(edge.getFromIndex(), edge.getToIndex(), edge.getWeight()));
		}

		return new VisGraph(visNodeList, visEdgeList);
	}
	
	/**
	 * Translates {@link ScoredPhrase} with corresponding token graph to {@link VisGraph}
	 * @param graph token graph
	 * @param keyPhraseList list of key phrases
	 * @param topK number of top weighted tokens to be marked
	 * @return {@link VisGraph}
	 */
	public static VisGraph toVisGraph(Graph<TokenNode> graph, List<ScoredPhrase> keyPhraseList, int topK) {
		List<VisNode> visNodeList = new ArrayList<>();
		for (TokenNode node : graph.getNodes()) {
			// Node values here are token probabilities rather than weights, so the top-K ranking
			// differs from the other token factory.
			visNodeList.add(new VisNode(node.getIndex(), node.getProb(), node.getLabel(), 1));
		}
		Collections.sort(visNodeList, new Comparator<VisNode>() {

			@Override
			public int compare(VisNode o1, VisNode o2) {
				return Double.compare(o2.getValue(), o1.getValue());
			}
		});
		for (int i = 0; i < topK && i < visNodeList.size(); i++) {
			visNodeList.get(i).setGroup(2);

		}
		List<VisEdge> visEdgeList = new ArrayList<>();
		for (Edge edge : graph.getEdges()) {
			visEdgeList.add(new VisEdge(edge.getFromIndex(), edge.getToIndex(), edge.getWeight()));
		}

		for (ScoredPhrase cp : keyPhraseList) {
			// Offsetting by 100000 keeps phrase ids apart from token ids only while token indices
			// stay below 100000.
			int spId = 100000 + cp.getIndex();
			VisNode visNode = new VisNode(spId, cp.getWeight(), cp.getRawText(), 3);
			if (cp.getExemplarId() == cp.getIndex()) {
				visNode.setShape("box");
			} else {
				visNode.setShape("ellipse");
			}
			visNodeList.add(visNode);
			for (TokenNode token : cp.getClueList()) {
				// Edge weight is the token probability divided by ten, e.g. 0.5 becomes 0.05.
				visEdgeList.add(new VisEdge(token.getIndex(), spId, (token.getProb()) / 10.0));
			}
		}

		return new VisGraph(visNodeList, visEdgeList);
	}
	
	/**
	 * Translates {@link ScoredPhrase} graph to {@link VisGraph}
	 * @param phraseGraph scored phrase graph
	 * @return {@link VisGraph}
	 */
	public static VisGraph toVisGraph(Graph<ScoredPhrase> phraseGraph) {

		List<VisNode> visNodeList = new ArrayList<>();
		for (ScoredPhrase cp : phraseGraph.getNodes()) {
			// The cluster id serves as the display group, so phrases in one cluster share a group.
			VisNode visNode = new VisNode(cp.getIndex(), cp.getWeight(), cp.getRawText(), cp.getClusterId());
			visNodeList.add(visNode);
			if (cp.getIndex() == cp.getExemplarId()) {
				visNode.setShape("square");
			}
			// Checked after the exemplar test, so a selected exemplar is shown as a star.
			if(cp.isSelected()) {
				visNode.setShape("star");
			}
		}
		List<VisEdge> visEdgeList = new ArrayList<>();

		for (Edge edge : phraseGraph.getEdges()) {
			// Self-loops, which carry phrase weights in the builder's graph, are left out.
			if (edge.getFromIndex()!=edge.getToIndex()) {
				visEdgeList.add(new VisEdge(edge.getFromIndex(), edge.getToIndex(), edge.getWeight()));
			}
		}
		return new VisGraph(visNodeList, visEdgeList);

	}


}
