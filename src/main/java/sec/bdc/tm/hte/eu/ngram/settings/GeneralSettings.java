/*
 * Loads keyphrase-extraction settings from a per-language properties file, found either on the
 * classpath or inside a ResourceObject, and hands it to the inherited update method. Each getter
 * reads one key from the inherited properties and parses it on every call. A missing or malformed
 * value shows up as an exception from the getter that reads it: parseInt throws
 * NumberFormatException, parseDouble and enum valueOf throw on null. parseBoolean instead quietly
 * gives false.
 */
package sec.bdc.tm.hte.eu.ngram.settings;

import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.Constants;
import sec.bdc.tm.hte.eu.ngram.settings.general.PropertyConstantsEnums;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 ***********************************************************************
 *
 * GeneralSettings manages all the keyphrase extraction-related settings
 * specified in properties file.
 *
 * ***********************************************************************
 */
public class GeneralSettings extends Settings {

  /**
   * A language whose toString is "EN" gives "EN/kpe.properties"; with no leading slash,
   * getResourceAsStream resolves it against this class's package.
   */
  private static final String DEFAULT_PROPERTIES_PATH_TEMPLATE = "%s/kpe.properties";


  public GeneralSettings(Language language) throws IOException {
    final String path = String.format(DEFAULT_PROPERTIES_PATH_TEMPLATE, language.toString());

    try (
        InputStream inputStream = GeneralSettings.class.getResourceAsStream(path);
    ) {
      // getResourceAsStream returns null rather than throwing when nothing is found, so this check
      // turns a missing file into an IOException naming the path.
      if (inputStream == null) {
        throw new IOException(String.format("Null input stream at: %s", path));
      }
      // Decodes with Constants.CHARSET; try-with-resources closes the reader and then the stream
      // even if update fails.
      try (InputStreamReader reader = new InputStreamReader(inputStream, Constants.CHARSET)) {
        update(reader);
      }
    }
  }

  /**
   * Same path template, but the bytes come from the ResourceObject looked up by that path and are
   * read from memory.
   */
  public GeneralSettings(ResourceObject resource) throws IOException {
    final String path = String.format(DEFAULT_PROPERTIES_PATH_TEMPLATE, resource.getLanguage());

    try (
        InputStream inputStream = new ByteArrayInputStream(resource.get(path))
    ) {
      try (InputStreamReader reader = new InputStreamReader(inputStream, Constants.CHARSET)) {
        update(reader);
      }
    }
  }


  public Language getInputLanguage() {
    final String propertyName = properties.getProperty("input.language");
    return Language.valueOf(propertyName);
  }

  public PropertyConstantsEnums.SourceType getInputSourceType() {
    final String propertyName = properties.getProperty("input.source");
    return PropertyConstantsEnums.SourceType.valueOf(propertyName);
  }

  public int getInputLimit() {
    return Integer.parseInt(properties.getProperty("input.limit"));
  }

  public int getOutputMaxSize() {
    return Integer.parseInt(properties.getProperty("output.max_size"));
  }

  public double getOutputMinWeight() {
    return Double.parseDouble(properties.getProperty("output.min_weight"));
  }

  public int getOutputMaxWords() {
    return Integer.parseInt(properties.getProperty("output.max_words"));
  }

  public int getOutputMinWords() {
    return Integer.parseInt(properties.getProperty("output.min_words"));
  }

  public int getOutputMinCount() {
    return Integer.parseInt(properties.getProperty("output.min_count"));
  }

  /**
   * Gives true only for "true" in any letter case; a missing key or any other text gives false.
   */
  public boolean getOutputScaleWeights() {
    return Boolean.parseBoolean(properties.getProperty("output.scale_weights"));
  }

  public boolean getOutputShowClusters() {
    return Boolean.parseBoolean(properties.getProperty("output.show_clusters"));
  }

  public PropertyConstantsEnums.SortType getOutputSort() {
    return PropertyConstantsEnums.SortType.valueOf(
        properties.getProperty("output.sort"));
  }

  public PropertyConstantsEnums.RankerAggregationType getRankerAggregationType() {
    final String propertyName
        = properties.getProperty("ranker.aggregation");
    return PropertyConstantsEnums.RankerAggregationType.valueOf(propertyName);
  }

  public PropertyConstantsEnums.RankerType getRankerType() {
    final String propertyName
        = properties.getProperty("ranker.type");
    return PropertyConstantsEnums.RankerType.valueOf(propertyName);
  }

  public double getRankerMultiSmoothing() {
    return Double.parseDouble(
        properties.getProperty("ranker.multi.smoothing"));
  }

  /**
   * Splits on commas with any spaces around them, so "FREQ , FREQ" yields two FREQ entries and an
   * empty value fails in valueOf.
   */
  public List<PropertyConstantsEnums.RankerType> getRankerMultiRankers() {
    final String rankersString
        = properties.getProperty("ranker.multi.rankers");

    // Unlike the other getters, a missing key gives an explicit message instead of a parse error.
    if (rankersString == null) {
      throw new IllegalArgumentException("Sub-rankers list not specified!");
    }

    final List<PropertyConstantsEnums.RankerType> rankerTypes = Lists.newArrayList();

    for (String rankerString : rankersString.split(" *, *")) {
      rankerTypes.add(PropertyConstantsEnums.RankerType.valueOf(rankerString));
    }

    return rankerTypes;
  }

}
