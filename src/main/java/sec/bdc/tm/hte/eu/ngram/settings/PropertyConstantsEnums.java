package sec.bdc.tm.hte.eu.ngram.settings;

/**
************************************************************************************************
 *
 * PropertyConstantsEnums defines enum constants used to represent property values living the enum constant domain.
 *
 *
************************************************************************************************
 */

public class PropertyConstantsEnums {

  /**
   * Holds only nested enums and is never instantiated.
   */
  private PropertyConstantsEnums() {
  }

  /**
   * Represents possible types of text tokenizer.
   * <p>
   * Tokenizer splits raw text into sequence of words/tokens.
   */
  public enum TokenizerType {
    /**
     * Constant names must match property values exactly because the getters use valueOf. Renaming
     * a constant breaks existing properties files.
     */
    BNLP,
    TWOKENIZER
  }

  /**
   * Represents possible types of extractors.
   */
  public enum ExtractorType {
    NGRAM
  }
}
