package sec.bdc.nlp.ds;

/**
 * Base Class for {@link PositionedRawTextHolder}
 */
public abstract class AbstractPositionedRawTextHolder extends AbstractRawTextHolder implements PositionedRawTextHolder {

	/** start position of the raw text in the enclosing text */
	protected int position;

	public AbstractPositionedRawTextHolder() {
	}

	public AbstractPositionedRawTextHolder(String rawText) {
		super(rawText);
	}

	public AbstractPositionedRawTextHolder(int position, String rawText) {
		super(rawText);
		this.position = position;
	}

	@Override
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int endPosition() {
		return position + length();
	}

}
