package sec.bdc.nlp.ds;

/**
 * A candidate key phrase with the number of times it occurs.
 */
public class CountedKeyPhrase extends CandidateKeyPhrase {

	protected int count;

	public CountedKeyPhrase(CandidateKeyPhrase candidate, int count) {
		super(candidate);
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void addCount(int count) {
		this.count += count;
	}

}
