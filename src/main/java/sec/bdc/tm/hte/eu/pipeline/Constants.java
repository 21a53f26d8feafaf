package sec.bdc.tm.hte.eu.pipeline;

/**
 * String constants used in the pipeline and ranking classes.
 *
 */
public class Constants {

    /**
     * Phrase-type tag for named-entity phrases, shared by pipeline and ranking classes.
     */
    public static final String NE_PHRASE_TYPE = "ne";

    private Constants() {

    }
}
