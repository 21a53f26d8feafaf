/*
 * Wraps a named entity, a phrase or a single token as one candidate type, taking position, raw
 * text and tokens from the source and recording which kind it came from.
 */
package sec.bdc.nlp.ds;

/**
 * A candidate for a key phrase: a named entity, a phrase or a single noun token.
 */
public class CandidateKeyPhrase extends AbstractTokenListHolder {

	public static enum Type {
		NAMED_ENTITY, PHRASE, SINGLE_NOUN
	}

	protected Type type;

	public CandidateKeyPhrase(NamedEntity namedEntity) {
		super(namedEntity.getPosition(), namedEntity.getRawText(), namedEntity.getTokenList());
		this.type = Type.NAMED_ENTITY;
	}

	public CandidateKeyPhrase(Phrase phrase) {
		super(phrase.getPosition(), phrase.getRawText(), phrase.getTokenList());
		this.type = Type.PHRASE;
	}

	public CandidateKeyPhrase(Token token) {
		super(token);
		this.type = Type.SINGLE_NOUN;
	}

	/**
	 * Passes on the given candidate's position, text, token list and type; CountedKeyPhrase builds
	 * on an existing candidate this way.
	 */
	protected CandidateKeyPhrase(CandidateKeyPhrase candidate) {
		super(candidate.getPosition(), candidate.getRawText(), candidate.getTokenList());
		this.type = candidate.type;
	}

	public Type getType() {
		return type;
	}

}
