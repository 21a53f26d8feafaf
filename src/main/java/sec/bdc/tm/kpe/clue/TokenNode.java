/*
 * Holds one graph vertex per distinct clue token: its index, the token that first created it,
 * occurrence and document counts set by the builder, a weight from a TokenNodeWeighter, and a
 * probability exposed through ProbableNode.
 */
package sec.bdc.tm.kpe.clue;

import sec.bdc.ml.ranking.randomwalk.ProbableNode;
import sec.bdc.nlp.ds.Token;

public class TokenNode implements ProbableNode, Comparable<TokenNode>  {  
  private int index = 0;
	private double weight = 1.0;
	private double prob = 0.0;
	private Token token = null;
	private int tokenFreq = 1;
	private int docFreq = 0; // the number of docs that include the word

	public TokenNode(int index, Token token) {
	  this.index = index;
		this.token = token;
		this.setTokenFreq(1);
	}

	@Override
	public int getIndex() {
	  return this.index;
	}
	
	public void setIndex(int index) {
	  this.index = index;
	}
	
	@Override
	public double getWeight() {
		return this.weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	@Override
	public double getProb() {
		return this.prob;
	}
	
	@Override
	public void setProb(double prob) {
		this.prob = prob;
	}
	
	public Token getToken() {
		return this.token;
	}
	
	public int getTokenFreq() {
		return this.tokenFreq;
	}
	
	public void setTokenFreq(int tokenFreq) {
		this.tokenFreq = tokenFreq;
	}
	
	public void addTokenFreq(int tokenFreq) {
		this.tokenFreq += tokenFreq;
	}
	
	public int getDocFreq() {
		return this.docFreq;
	}
	
	public void setDocFreq(int df) {
		this.docFreq = df;
	}

	/**
	 * The label uses raw text while the map key uses the extracted form, so tokens merged under
	 * one key show only the first token's text.
	 */
	public String getLabel() {
		return this.token.getRawText() + "/" + this.token.getPosTag();
	}

	@Override
	public String toString() {
		return "TokenNode [label=" + this.getLabel() + ", frequency=" + this.tokenFreq
				+ ", weight=" + this.weight + ", prob=" + this.prob + "]";
	}
	
  @Override
  public int compareTo(TokenNode other) {
    // Compares other against this so higher weights sort first; ties fall back to ascending raw
    // text, so weights 0.5 and 0.2 put the 0.5 node first.
    int comp = Double.compare(other.getWeight(), this.getWeight());
    if (comp == 0) {
      comp = this.getToken().getRawText().compareTo(other.getToken().getRawText());
    }
    return comp;
  }
}
