/*
 * Turns sentences, each with a repeat count, into a weighted co-occurrence graph of clue tokens. A
 * first pass makes one node per distinct form/POS key, summing counts and looking up document
 * frequencies. All nodes are then weighted from the total count. A second pass links clue tokens
 * that lie close together in one sentence and scales the edge weights by their sum. Node indices
 * come from the order in which keys are first seen, so nodes must exist before edges are built.
 */
package sec.bdc.tm.kpe.clue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sec.bdc.ml.common.ds.graph.Edge;
import sec.bdc.ml.common.ds.graph.SimpleEdge;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.kpe.WithCount;
import sec.bdc.tm.stats.DocCountMap;
import sec.bdc.tm.vectorize.ClueTokenChecker;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class TokenGraphBuilder {
  /**
   * Partners run from position i+1 up to i+distance−1, so the default of 6 links a token to at
   * most the next five tokens.
   */
  private static final int DEFAULT_ALLOWED_MAX_DISTANCE = 6;
  private int allowedMaxDistance = DEFAULT_ALLOWED_MAX_DISTANCE;
  
  private TokenNodeWeighterFactory tokenNodeWeighterFactory = new TokenNodeWeighterFactory();
  private final DocCountMap docCountMap;
  private final ClueTokenChecker clueTokenChecker;
  private final TokenFormExtractor tokenFormExtractor;

  public TokenGraphBuilder(DocCountMap docCountMap, ClueTokenChecker clueTokenChecker,
      TokenFormExtractor tokenFormExtractor, int allowedMaxDistance) {
    this.docCountMap = docCountMap;
    this.clueTokenChecker = clueTokenChecker;
    this.tokenFormExtractor = tokenFormExtractor;
    this.allowedMaxDistance = allowedMaxDistance;
  }
  
  public TokenGraphBuilder(DocCountMap docCountMap, ClueTokenChecker clueTokenChecker,
      TokenFormExtractor tokenFormExtractor) {
    this(docCountMap, clueTokenChecker, tokenFormExtractor, DEFAULT_ALLOWED_MAX_DISTANCE);
  }
  
  public TokenGraph build(List<WithCount<Sentence>> countedSentenceList) {
    // If any step throws, prints the stack trace and rethrows it as an unchecked exception.
    TokenGraph tokenGraph = null;
    try {
      Map<String, TokenNode> nodeMap = this.getNodeMap(countedSentenceList);
      // Array order follows HashMap iteration, so a node's position in the array need not equal
      // its index.
      TokenNode[] tokenNodes = nodeMap.values().toArray(new TokenNode[nodeMap.size()]);
      // Needs every node already counted, because the weighter divides by the sum of all token
      // frequencies.
      this.assignWeight(tokenNodes);
  
      // Edge building looks tokens up in nodeMap, so it relies on using the same checker and key
      // as the node pass.
      Map<String, Edge> edgeMap = this.getEdgeMap(countedSentenceList, nodeMap);
      Edge[] tokenEdges = edgeMap.values().toArray(new Edge[edgeMap.size()]);
  
      tokenGraph = new TokenGraph(tokenNodes, tokenEdges, nodeMap, edgeMap);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  
    return tokenGraph;
  }

  private Map<String, TokenNode> getNodeMap(List<WithCount<Sentence>> countedSentenceList) {
    Map<String, TokenNode> nodeMap = new HashMap<String, TokenNode>();
    int tokenCnt = 0;
    for (WithCount<Sentence> countedSentence : countedSentenceList) {
      for (Word word : countedSentence.getObj().getWordList()) {
        for (Token token : word.getTokenList()) {
          if (this.clueTokenChecker.isClueToken(token)) {
            String tokenNodeKey = StringKeyUtil.getKey(this.tokenFormExtractor, token);
            TokenNode tokenNode = nodeMap.get(tokenNodeKey);
            if (tokenNode == null) {
              // New nodes get consecutive indices 0, 1, 2… in first-seen order.
              tokenNode = new TokenNode(tokenCnt, token);
              nodeMap.put(tokenNodeKey, tokenNode);
              // Document frequency is looked up by form only, so one form under two POS tags gets
              // the same count.
              tokenNode.setDocFreq(getDocCount(token));
              // A sentence seen 3 times counts as 3 occurrences; this replaces the constructor's
              // frequency of 1.
              tokenNode.setTokenFreq(1 * countedSentence.getCount());
              tokenCnt++;
            } else {
              tokenNode.addTokenFreq(countedSentence.getCount());
            }
          }
        }
      }
    }
    return nodeMap;
  }
  
  private int getDocCount(Token token) {
    return this.docCountMap.getDocCount(this.tokenFormExtractor.getForm(token));
  }

  /**
   * Sums frequencies over all nodes (3, 2 and 1 give 6) and passes that sum, with the corpus
   * document total, to the factory's weighter.
   */
  private void assignWeight(TokenNode[] tokenNodes) {
    int totalTokenFreq = 0;
    for (TokenNode node : tokenNodes) {
      totalTokenFreq = totalTokenFreq + node.getTokenFreq();
    }
    TokenNodeWeighter tokenNodeWeighter = tokenNodeWeighterFactory.getInstance(totalTokenFreq,
        this.docCountMap.getTotalDocCount());
    for (TokenNode node : tokenNodes) {
      node.setWeight(tokenNodeWeighter.getWeight(node));
    }
  }

  private Map<String, Edge> getEdgeMap(List<WithCount<Sentence>> countedSentenceList, Map<String, TokenNode> nodeMap) {
    Map<String, Edge> edgeMap = new HashMap<String, Edge>();
    for (WithCount<Sentence> countedSentence : countedSentenceList) {
      // Flattens the words into one token list, so distance is counted in tokens, non-clue tokens
      // included.
      List<Token> tokenList = new ArrayList<Token>();
      for (Word word : countedSentence.getObj().getWordList()) {
        for (Token token : word.getTokenList()) {
          tokenList.add(token);
        }
      }
      int clueTokenSize = tokenList.size();
      // The last token is never a left end, since it has no later partner.
      for (int i = 0; i < clueTokenSize - 1; i++) {
        Token ct1 = tokenList.get(i);
        if (this.clueTokenChecker.isClueToken(ct1)) {
          TokenNode ctn1 = nodeMap.get(StringKeyUtil.getKey(this.tokenFormExtractor, ct1));
          for (int j = i + 1; j < this.allowedMaxDistance + i && j < clueTokenSize; j++) {
            Token ct2 = tokenList.get(j);
            if (this.clueTokenChecker.isClueToken(ct2)) {
              TokenNode ctn2 = nodeMap.get(StringKeyUtil.getKey(this.tokenFormExtractor, ct2));
              // Skips two positions that share a key, so a repeated word gets no self-loop.
              if (ctn1.getIndex() != ctn2.getIndex()) {
                // Decays with distance and scales by the sentence count: tokens 2 apart in a
                // sentence seen 3 times add 0.81 × 3 = 2.43.
                double weight = Math.pow(0.9, j - i) * countedSentence.getCount(); // distance factor
                String edgeKey = StringKeyUtil.getKey(ctn1, ctn2);
                // The key ignores order, so A…B and B…A add to the same edge.
                Edge edge = edgeMap.get(edgeKey);
                if (edge == null) {
                  edge = createEdge(ctn1, ctn2, weight);
                  edgeMap.put(edgeKey, edge);
                } else {
                  ((SimpleEdge) edge).addWeight(weight);
                }
              }
            }
          }
        }
      }
    }

    // Sums all edge weights, then hands that total to each edge's divideWeight; with no edges,
    // both loops do nothing.
    double weightSum = 0;
    for (Edge edge : edgeMap.values()) {
      weightSum = weightSum + (double) edge.getWeight();
    }
    for (Edge edge : edgeMap.values()) {
      ((SimpleEdge) edge).divideWeight(weightSum);
    }
    return edgeMap;
  }
  
  /**
   * Stores the lower index first, so nodes 7 and 3 give an edge from 3 to 7, matching the key
   * "3:7".
   */
  public static final SimpleEdge createEdge(TokenNode tokenNode1, TokenNode tokenNode2, double weight) {
    return tokenNode1.getIndex() < tokenNode2.getIndex()
        ? new SimpleEdge(tokenNode1.getIndex(), tokenNode2.getIndex(), weight)
        : new SimpleEdge(tokenNode2.getIndex(), tokenNode1.getIndex(), weight);
  }
}
