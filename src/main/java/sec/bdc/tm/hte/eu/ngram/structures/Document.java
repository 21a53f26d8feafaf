package sec.bdc.tm.hte.eu.ngram.structures;

/**
 * One input text of the corpus that the ngram extractor reads.
 */
public class Document {

	private final String text;

	public Document(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
