package sec.bdc.tm.hte.ko.kpepipeline.ss;

/**
 * A span of a shared char array: the array, a start offset and a length. Units and sentence spans
 * extend it.
 */
public class CharArray {
    protected final char[] array;
    public int start;
    protected int length;

    public CharArray(char[] array, int start, int length) {
	this.array = array;
	this.start = start;
	this.length = length;
    }

    public String getString() {
	return new String(array, start, length);
    }

    public char[] getWord() {
	char[] word = new char[length];
	System.arraycopy(array, start, word, 0, length);
	return word;
    }

    @Override
    public String toString() {
	return getString();
    }
}
