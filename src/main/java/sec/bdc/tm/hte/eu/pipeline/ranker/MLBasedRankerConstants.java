/*
 * Feature names and limits shared by the ML ranker's feature builder; the names must match the
 * PMML model's input field names, since values are looked up by them.
 */
package sec.bdc.tm.hte.eu.pipeline.ranker;

public class MLBasedRankerConstants {
    public static final String FREQUENCY = "frequency";
    public static final String IS_NER = "is_ner";
    public static final String LENGTH = "length";
    public static final int MAX_SHAPE_CHARS = 3;
    public static final int MAX_TOKENS = 3;
    public static final String NO_TOKENS = "no_tokens";
    public static final String POSITION = "position";
    public static final String POS_TAG = "pos_tag";
    public static final String SCORE = "score";
    public static final String SHAPE = "shape";
    static final String[] possiblePosTags = {"abbr", "adj", "adv", "compound", "conj", "curr", "det", "excl", "fix", "foreign",
            "interp", "num", "part", "post", "prep", "pron", "subst", "unit", "unk", "verb", "xxx"};
    /**
     * Lists every value getPhraseShape can return: case runs cut to three characters, or "x" when
     * there are no letters.
     */
    static final String[] possibleShapes = {"x", "a", "A", "aA", "Aa", "aAa", "AaA"};

    private MLBasedRankerConstants() {
    }
}
