/*
 * A span of a shared char array marked either as a sentence or as other text, and ordered by its
 * start offset.
 */
package sec.bdc.tm.hte.ko.kpepipeline.ss;

public class Sent extends CharArray implements Comparable<Sent> {
    protected SentType tokenType = SentType.ETC;

    public Sent(char[] array, int start, int length, SentType tokenType) {
	super(array, start, length);
	this.tokenType = tokenType;
    }

    public SentType getTokenType() {
	return tokenType;
    }

    public void setTokenType(SentType charSet) {
	this.tokenType = charSet;
    }

    @Override
    public int compareTo(Sent tk) {
	// Ascending start offset; spans with equal starts compare as equal.
	return this.start - tk.start;
    }

    @Override
    public String toString() {
	return "[" + super.toString() + "] => " + start + ":" + tokenType;
    }
}
