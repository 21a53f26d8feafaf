/*
 * Builds HashTagExtractor objects in two ways: from a serialized resource bundle read off a
 * stream, or from a language plus an extractor type. The language path checks the requested type
 * against a fixed per-language table before building. The one-argument language form looks up that
 * language's default type and passes it to the two-argument form, so defaults go through the same
 * check. The remaining static methods only read the two tables.
 */
package sec.bdc.tm.hte.eu;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.baseline.BaselineExtractor;
import sec.bdc.tm.hte.eu.domain.DomainExtractor;
import sec.bdc.tm.hte.eu.ensemble.EnsembleExtractor;
import sec.bdc.tm.hte.eu.ngram.NgramExtractor;
import sec.bdc.tm.hte.eu.pipeline.PipelineExtractor;
import sec.bdc.tm.hte.eu.pipeline.ranker.RankerType;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;
import sec.bdc.tm.hte.eu.tms.TmsExtractor;

/**
 * Factory for hiding the implementations of {@link HashTagExtractor} for different languages and
 * resource types from end user.
 *
 * <p>For more details regarding the different extractor implementations of {@link HashTagExtractor}
 * look at {@link ExtractorType}
 *
 * <p>Depending on the language specified to the factory, then it will provide end user with the
 * suitable {@link ExtractorType} for that specific language.
 */
public class HashTagExtractorFactoryEu {

  /**
   * Allowed types per language: en and es allow all eight types, while fr, it and de allow only
   * BASELINE, PIPELINE and TMS. ImmutableMap keeps insertion order, so getAvailableLanguages
   * iterates en, es, fr, it, de.
   */
  private static final Map<Language, Set<ExtractorType>> LANGUAGE_TO_EXTRACTORS =
      ImmutableMap.of(
          Language.en,
          Sets.newHashSet(
              ExtractorType.BASELINE,
              ExtractorType.PIPELINE,
              ExtractorType.PIPELINE_MLRANKER,
              ExtractorType.NGRAM,
              ExtractorType.TMS,
              ExtractorType.ENSEMBLE,
              ExtractorType.ENSEMBLE_MLRANKER,
              ExtractorType.DOMAIN),
          Language.es,
          Sets.newHashSet(
              ExtractorType.BASELINE,
              ExtractorType.PIPELINE,
              ExtractorType.PIPELINE_MLRANKER,
              ExtractorType.NGRAM,
              ExtractorType.TMS,
              ExtractorType.ENSEMBLE,
              ExtractorType.ENSEMBLE_MLRANKER,
              ExtractorType.DOMAIN),
          Language.fr,
          Sets.newHashSet(
              ExtractorType.BASELINE, ExtractorType.PIPELINE, ExtractorType.TMS),
          Language.it,
          Sets.newHashSet(
              ExtractorType.BASELINE, ExtractorType.PIPELINE, ExtractorType.TMS),
          Language.de,
          Sets.newHashSet(
              ExtractorType.BASELINE, ExtractorType.PIPELINE, ExtractorType.TMS));

  /**
   * Each default is in its language's allowed set (ENSEMBLE for en and es, PIPELINE for fr, it and
   * de), so delegating to the two-argument getInstance passes its check.
   */
  private static final Map<Language, ExtractorType> LANGUAGE_TO_DEFAULT_EXTRACTOR =
      ImmutableMap.of(
          Language.en, ExtractorType.ENSEMBLE,
          Language.fr, ExtractorType.PIPELINE,
          Language.it, ExtractorType.PIPELINE,
          Language.de, ExtractorType.PIPELINE,
          Language.es, ExtractorType.ENSEMBLE);

  private HashTagExtractorFactoryEu() {
    // no instance
  }

  /**
   * The type name comes from inside the deserialized object, and no language check applies here.
   * Enum valueOf throws IllegalArgumentException for a name that is not an ExtractorType. BASELINE
   * and TMS have no case here, so they reach the default branch and throw.
   */
  public static HashTagExtractor getInstance(InputStream is)
      throws NLPModuleException, ResourceLoadingException, UnsupportedLanguageException {
    // The cast throws ClassCastException if the stream holds some other type.
    final ResourceObject resources = (ResourceObject) deSerialize(is);
    final ExtractorType extractorType = ExtractorType.valueOf(resources.getExtractorType());
    final HashTagExtractor extractor;
    switch (extractorType) {
      case PIPELINE:
        extractor = new PipelineExtractor(resources, RankerType.PIPELINE_RANKER);
        break;
      case PIPELINE_MLRANKER:
        extractor = new PipelineExtractor(resources, RankerType.ML_BASED_RANKER);
        break;
      case NGRAM:
        extractor = new NgramExtractor(resources);
        break;
      case ENSEMBLE:
        extractor = new EnsembleExtractor(resources, RankerType.PIPELINE_RANKER, true);
        break;
      case ENSEMBLE_MLRANKER:
        extractor = new EnsembleExtractor(resources, RankerType.ML_BASED_RANKER, true);
        break;
      case DOMAIN:
        extractor = new DomainExtractor(resources);
        break;
      default:
        throw new IllegalArgumentException(
            String.format("Unknown extractor from resources %s.", extractorType));
    }
    return extractor;
  }

  /**
   * Returns the default extractor for the given language.
   *
   * @throws NLPModuleException
   * @throws UnsupportedLanguageException
   * @throws ResourceLoadingException
   */
  public static HashTagExtractor getInstance(Language language)
      throws NLPModuleException, UnsupportedLanguageException, ResourceLoadingException {
    // Checking here makes an unknown language raise UnsupportedLanguageException instead of the
    // two-argument form's IllegalArgumentException.
    if (!LANGUAGE_TO_DEFAULT_EXTRACTOR.containsKey(language)) {
      throw UnsupportedLanguageException.create(language);
    }
    return getInstance(language, LANGUAGE_TO_DEFAULT_EXTRACTOR.get(language));
  }

  public static HashTagExtractor getInstance(Language language, ExtractorType extractorType)
      throws NLPModuleException, UnsupportedLanguageException, ResourceLoadingException {
    // An unlisted language gets an empty set, so every type fails and IllegalArgumentException is
    // thrown. Likewise getInstance(Language.de, NGRAM) throws, because de allows only three types.
    final Set<ExtractorType> availableExtractors =
        LANGUAGE_TO_EXTRACTORS.getOrDefault(language, Collections.emptySet());
    if (!availableExtractors.contains(extractorType)) {
      throw new IllegalArgumentException(
          String.format(
              "Extractor type %s for language '%s' not supported yet.", extractorType, language));
    }
    final HashTagExtractor extractor;
    // Every enum constant has a case, so default is reached only if the check above let through a
    // type without one.
    switch (extractorType) {
      case PIPELINE:
        extractor = new PipelineExtractor(language, RankerType.PIPELINE_RANKER);
        break;
      case PIPELINE_MLRANKER:
        extractor = new PipelineExtractor(language, RankerType.ML_BASED_RANKER);
        break;
      case NGRAM:
        extractor = new NgramExtractor(language);
        break;
      case ENSEMBLE:
        extractor = new EnsembleExtractor(language, RankerType.PIPELINE_RANKER, true);
        break;
      case ENSEMBLE_MLRANKER:
        extractor = new EnsembleExtractor(language, RankerType.ML_BASED_RANKER, true);
        break;
      case DOMAIN:
        extractor = new DomainExtractor(language);
        break;
      // BASELINE is the only type built without the language.
      case BASELINE:
        extractor = new BaselineExtractor();
        break;
      case TMS:
        extractor = new TmsExtractor(language);
        break;
      default:
        throw new IllegalArgumentException(
            String.format("Unknown extractor type %s.", extractorType));
    }
    return extractor;
  }

  /**
   * Returns an empty set for an unsupported language instead of throwing.
   */
  public static Set<ExtractorType> getExtractorTypesForLanguage(Language language) {
    return LANGUAGE_TO_EXTRACTORS.getOrDefault(language, Collections.emptySet());
  }

  public static Set<Language> getAvailableLanguages() {
    return LANGUAGE_TO_EXTRACTORS.keySet();
  }

  /**
   * Same guard as getInstance(Language), so both report an unknown language the same way.
   */
  public static ExtractorType getDefaultExtractorType(Language language)
      throws UnsupportedLanguageException {
    if (!LANGUAGE_TO_DEFAULT_EXTRACTOR.containsKey(language)) {
      throw UnsupportedLanguageException.create(language);
    }
    return LANGUAGE_TO_DEFAULT_EXTRACTOR.get(language);
  }

  /**
   * Wraps both read and class-resolution failures in ResourceLoadingException. Try-with-resources
   * closes the ObjectInputStream, which also closes the caller's stream.
   */
  private static Object deSerialize(InputStream is) throws ResourceLoadingException {
    try (ObjectInputStream inputStream = new ObjectInputStream(is); ) {
      return inputStream.readObject();
    } catch (IOException | ClassNotFoundException ex) {
      throw new ResourceLoadingException(ex);
    }
  }
}
