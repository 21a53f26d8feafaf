/*
 * Assigns a text to domains with a linear SVM and turns each confident domain into a hashtag
 * phrase. Either constructor loads the same per-language resources (a preprocessor, a vectorizer,
 * an SVM model and a domain-to-phrase table) from the classpath or from a ResourceObject, deriving
 * their names from the language. extract runs the text through preprocessing, vectorizing,
 * conversion and classification. It then maps each domain to its phrase and keeps only phrases
 * scoring at or above their threshold.
 */
package sec.bdc.tm.hte.eu.domain;

import static java.lang.String.format;
import static sec.bdc.nlp.exception.ResourceLoadingException.createUnableToLoad;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

import sec.bdc.ml.classification.common.ClassificationResult;
import sec.bdc.ml.classification.external.liblinear.svm.SVMClassifier;
import sec.bdc.ml.classification.external.liblinear.svm.SVMModel;
import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.feature.DoubleFeatureImpl;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;
import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.Constants;
import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class DomainExtractor implements HashTagExtractor {

  /**
   * Threshold given to a phrase whose line in the phrases file has no third column.
   */
  private static final double MIN_CONFIDENCE = 0.1;
  /**
   * Expanded with the language into the prefix to which SVMModelHelper appends ".model" and
   * ".labels".
   */
  private static final String MODEL_RESOURCE_PATH_PREFIX_TEMPLATE = "%s-svm";
  private static final String PHRASES_RESOURCE_PATH_TEMPLATE = "%s-phrases.tsv";
  private static final String VECTORIZER_RESOURCE_PATH_TEMPLATE = "%s-vectorizer.bin";

  private final SVMPreprocessor preprocessor;
  private final SVMVectorizer vectorizer;
  private final SVMClassifier classifier;
  private final DomainMapping domainMapping;

  /**
   * Classpath variant: a missing mapping or model resource makes construction fail with
   * ResourceLoadingException.
   */
  public DomainExtractor(Language language) throws ResourceLoadingException, UnsupportedLanguageException {
    this.preprocessor = new SVMPreprocessor(language);
    this.vectorizer = loadVectorizer(language);
    this.classifier = loadSVMClassifier(language);
    this.domainMapping = loadDomainMapping(language);
  }

  /**
   * Loads the same resources from the ResourceObject, taking the language from it rather than from
   * a parameter.
   */
  public DomainExtractor(ResourceObject resources) throws UnsupportedLanguageException, ResourceLoadingException {
    this.preprocessor = new SVMPreprocessor(resources);
    this.vectorizer = loadVectorizer(resources);
    this.classifier = loadSVMClassifier(resources);
    this.domainMapping = loadDomainMapping(resources);
  }

  private DomainMapping loadDomainMapping(ResourceObject resources) throws ResourceLoadingException {
    byte[] bytes = resources.get(format(PHRASES_RESOURCE_PATH_TEMPLATE, resources.getLanguage()));
    try(InputStream inputStream = new ByteArrayInputStream(bytes)) {
      return getDomainMappingFromStream(inputStream);
    } catch (IOException ex) {
      throw new ResourceLoadingException(ex);
    }
  }

  private DomainMapping loadDomainMapping(Language language) throws ResourceLoadingException {
    String resourcePath = format(PHRASES_RESOURCE_PATH_TEMPLATE, language);
    // A relative name resolves against this class's package, so the file must sit beside the class
    // on the classpath.
    try(InputStream inputStream = DomainExtractor.class.getResourceAsStream(resourcePath)) {
      if (inputStream == null) {
        throw createUnableToLoad(resourcePath);
      }
      return getDomainMappingFromStream(inputStream);
    } catch (IOException ex) {
      throw createUnableToLoad(resourcePath);
    }
  }

  private DomainMapping getDomainMappingFromStream(InputStream inputStream) throws IOException {
    Map<String, String> domain2phrase = new HashMap<>();
    Map<String, Double> phrase2threshold = new HashMap<>();

    // each line: domain <TAB> phrase [<TAB> threshold]
    String[] lines = IOUtils.toString(inputStream, Constants.CHARSET).split("\n");
    for (String s : lines) {
      String[] split = s.split("\t");
      String domain = split[0];
      String phrase = split[1];
      // A line with exactly two fields gets MIN_CONFIDENCE, while a third field is parsed as a
      // double; for example "sports<TAB>football<TAB>0.4" gives football the threshold 0.4. A line
      // with fewer than two fields fails with an index error.
      Double threshold = (split.length == 2) ? MIN_CONFIDENCE : Double.parseDouble(split[2]);
      // A repeated domain keeps the last phrase read for it, and a phrase shared by several
      // domains keeps the last threshold read for it.
      domain2phrase.put(domain, phrase);
      phrase2threshold.put(phrase, threshold);
    }

    return new DomainMapping(domain2phrase, phrase2threshold);
  }

  private SVMVectorizer loadVectorizer(Language language) throws ResourceLoadingException {
    return SerializationUtils.deserializeResource(format(VECTORIZER_RESOURCE_PATH_TEMPLATE, language));
  }

  private SVMVectorizer loadVectorizer(ResourceObject resources) throws ResourceLoadingException {
    String url = format(VECTORIZER_RESOURCE_PATH_TEMPLATE, resources.getLanguage());
    try(InputStream inputStream = new ByteArrayInputStream(resources.get(url))) {
      return SerializationUtils.deserializeResource(inputStream);
    } catch (IOException ex) {
      throw new ResourceLoadingException(ex);
    }
  }

  private SVMClassifier loadSVMClassifier(Language language) throws ResourceLoadingException {
    String modelResourcePathPrefix = format(MODEL_RESOURCE_PATH_PREFIX_TEMPLATE, language);
    SVMModel svmModel = SVMModelHelper.loadSVMModel(modelResourcePathPrefix);
    return new SVMClassifier(svmModel);
  }

  private SVMClassifier loadSVMClassifier(ResourceObject resources) throws ResourceLoadingException {
    // The prefix is built from the ResourceObject's own language, so the stored keys must follow
    // the same naming.
    SVMModel svmModel = SVMModelHelper.loadSVMModel(resources, format(MODEL_RESOURCE_PATH_PREFIX_TEMPLATE, resources.getLanguage()));
    return new SVMClassifier(svmModel);
  }

  @Override
  public List<HashTag> extract(String text) {
    List<String> tokenStems = preprocessor.preprocess(text);
    FeatureVector features = vectorizer.transform(tokenStems);
    DoubleFeaturesVector featureVector = convert(features);
    ClassificationResult result = classifier.classify(featureVector);

    return result.getResults()
        .entrySet()
        .stream()
        .map(e -> new HashTag(domainMapping.mapDomain2phrase(e.getKey()), e.getValue()))
        .filter(h -> h.getRawText() != null)
        .filter(h -> h.getTagScore() >= domainMapping.mapDomain2threshold(h.getRawText()))
        .sorted(Comparator.comparing(HashTag::getTagScore).reversed())
        .collect(Collectors.toList());
  }

  /**
   * Copies the sparse index-to-value map into DoubleFeatureImpl entries in the map's iteration
   * order. The array is sized by getSize(), so that count is expected to equal the number of map
   * entries, while getDimensionCount() carries the full width of the feature space.
   */
  public static DoubleFeaturesVector convert(FeatureVector features) {
    DoubleFeature[] values =
        new DoubleFeature[features.getSize()];
    int index = 0;
    for (Map.Entry<Integer, Double> entry : features.getFeatureIndex2Value().entrySet()) {
      values[index++] = new DoubleFeatureImpl(entry.getKey(), entry.getValue());
    }
    return new DoubleFeaturesVector(values, features.getDimensionCount());
  }

}
