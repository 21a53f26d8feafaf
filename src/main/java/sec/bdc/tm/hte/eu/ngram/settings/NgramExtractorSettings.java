/*
 * Adds n-gram extraction and clustering settings on top of the general ones. The parent
 * constructor first loads "kpe.properties" for the language. The same source then supplies
 * "kpe-open.properties", which is applied to the same properties. The getters parse the extra keys
 * named in PropertyConstants on each call, as the parent's do.
 */
package sec.bdc.tm.hte.eu.ngram.settings;

import java.io.IOException;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 ***********************************************************************
 *
 * NgramExtractorSettings manages all the ngram extraction-related settings
 * specified in properties file.
 *
 * ***********************************************************************
 */
public class NgramExtractorSettings extends GeneralSettings {

  /**
   * Both constants are private, so each class's constructors use their own template and the parent
   * file is never replaced.
   */
  private static final String DEFAULT_PROPERTIES_PATH_TEMPLATE = "%s/kpe-open.properties";


  /**
   * The parent file has to be loaded first, and super(language) makes that order fixed; a missing
   * general file stops construction before the second file is read.
   */
  public NgramExtractorSettings(Language language) throws IOException {
    super(language);
    updateFromResource(String.format(DEFAULT_PROPERTIES_PATH_TEMPLATE, language.toString()));
  }

  /**
   * Formats the path with getLanguage().toString(), the same string the parent's %s gives, so both
   * files come from the same language folder of the resource.
   */
  public NgramExtractorSettings(ResourceObject resourceObject) throws IOException {
    super(resourceObject);
    updateFromResourceObject(
        String.format(DEFAULT_PROPERTIES_PATH_TEMPLATE, resourceObject.getLanguage().toString()),
        resourceObject);
  }


  /**
   * Like the parent's getters, these parse on each call, so changing a value through a later
   * update is seen at once.
   */
  public int getNgramMinCount() {
    return Integer.parseInt(properties.getProperty(PropertyConstants.PROPERTY_NAME_NGRAM_MIN_COUNT));
  }

  public int getNgramMaxSize() {
    return Integer.parseInt(properties.getProperty(PropertyConstants.PROPERTY_NAME_NGRAM_MAX_SIZE));
  }

  public PropertyConstantsEnums.ExtractorType getExtractorType() {
    return PropertyConstantsEnums.ExtractorType.valueOf(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_EXTRACTOR_TYPE));
  }

  public double getNgramSubgramFactor() {
    return Double.parseDouble(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_NGRAM_SUBGRAM_FACTOR));
  }

  public boolean getNgramTrim() {
    return Boolean.parseBoolean(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_NGRAM_TRIM));
  }

  public PropertyConstantsEnums.TokenizerType getNgramTokenizerType() {
    return PropertyConstantsEnums.TokenizerType.valueOf(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_NGRAM_TOKENIZER));
  }

  public double getClusteringJaccardCoefficient() {
    return Double.parseDouble(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_CLUST_JACCARD_COEFFICIENT));
  }

  public int getClusteringMinWordsLongPhrase() {
    return Integer.parseInt(
        properties.getProperty(PropertyConstants.PROPERTY_NAME_CLUST_WORDS_LPHRASE));
  }

}
