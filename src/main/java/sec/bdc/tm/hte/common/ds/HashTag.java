/*
 * Holds a tag's raw text, kept by the base class, together with a score that can be changed later.
 */
package sec.bdc.tm.hte.common.ds;

import java.io.Serializable;

import sec.bdc.nlp.ds.AbstractRawTextHolder;
import sec.bdc.nlp.ds.KeyPhrase;

public class HashTag extends AbstractRawTextHolder implements Serializable {
	
	private double tagScore;
	
	public HashTag(String tagName, double tagScore) {
		super(tagName);
		this.tagScore = tagScore;
	}
	
	/**
	 * Takes the key phrase's raw text and score; setTagScore later changes only this tag's score.
	 */
	public HashTag(KeyPhrase kp) {
		super(kp.getRawText());
		this.tagScore = kp.getScore();
	}
	
	public double getTagScore() {
		return tagScore;
	}

	public void setTagScore(double tagScore) {
		this.tagScore = tagScore;
	}

}
