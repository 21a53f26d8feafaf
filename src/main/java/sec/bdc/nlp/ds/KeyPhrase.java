package sec.bdc.nlp.ds;

/**
 * An extracted key phrase with its type and score.
 */
public class KeyPhrase extends AbstractRawTextHolder {

	protected CandidateKeyPhrase.Type type;
	protected double score;

	public KeyPhrase(String rawText, CandidateKeyPhrase.Type type, double score) {
		super(rawText);
		this.type = type;
		this.score = score;
	}

	public double getScore() {
		return score;
	}

}
