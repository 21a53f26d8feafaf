/*
 * Loads a liblinear SVM model from two companion resources, the prefix plus ".model" and the
 * prefix plus ".labels", taken either from the classpath or from a ResourceObject. Each public
 * loadSVMModel opens both streams through the matching private getters and hands them together to
 * SVMModelSerializer. An IOException is wrapped in ResourceLoadingException naming the prefix.
 */
package sec.bdc.tm.hte.eu.domain;

import static sec.bdc.nlp.exception.ResourceLoadingException.createUnableToLoad;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import sec.bdc.ml.classification.external.liblinear.svm.SVMModel;
import sec.bdc.ml.classification.external.liblinear.svm.SVMModelSerializer;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class SVMModelHelper {

  private SVMModelHelper() {}

  public static SVMModel loadSVMModel(String modelResourcePathPrefix) throws ResourceLoadingException {
    // Try-with-resources closes both streams after deserializing, and if the labels lookup throws,
    // the model stream that is already open is still closed.
    try(
        InputStream modelFile = getModelInputStream(modelResourcePathPrefix);
        InputStream labelsFile = getLabelsInputStream(modelResourcePathPrefix)) {
      final SVMModelSerializer serializer = new SVMModelSerializer();
      return serializer.deserialize(modelFile, labelsFile);
    } catch (IOException ex) {
      // The message names only the prefix; a missing file is reported by the getters under its
      // full name.
      throw createUnableToLoad(modelResourcePathPrefix, ex);
    }

  }

  public static SVMModel loadSVMModel(ResourceObject resources, String modelResourcePathPrefix) throws ResourceLoadingException {
    try (
        InputStream modelFile = getModelInputStream(resources, modelResourcePathPrefix);
        InputStream labelsFile = getLabelsInputStream(resources, modelResourcePathPrefix)) {

      final SVMModelSerializer serializer = new SVMModelSerializer();
      return serializer.deserialize(modelFile, labelsFile);

    } catch (IOException ex) {
      throw createUnableToLoad(modelResourcePathPrefix, ex);
    }
  }

  private static InputStream getLabelsInputStream(ResourceObject resources, String modelResourcePathPrefix) throws ResourceLoadingException {
    // For a prefix P the key is "P.labels", which must exist in the ResourceObject.
    String url = modelResourcePathPrefix + ".labels";
    byte[] bytes = resources.get(url);
    try(InputStream inputStream = new ByteArrayInputStream(bytes)) {
      return inputStream;
    } catch (IOException ex) {
      throw new ResourceLoadingException(ex);
    }
  }

  private static InputStream getLabelsInputStream(String modelResourcePathPrefix) throws ResourceLoadingException {
    String url = modelResourcePathPrefix + ".labels";
    // Resolved relative to this class's package unless the prefix starts with "/"; a missing
    // resource yields null, which becomes a ResourceLoadingException naming the full path.
    InputStream inputStream = SVMModelHelper.class.getResourceAsStream(url);
    if (inputStream == null) {
      throw createUnableToLoad(url);
    }
    return inputStream;
  }

  private static InputStream getModelInputStream(String modelResourcePathPrefix) throws ResourceLoadingException {
    String url = modelResourcePathPrefix + ".model";
    // Same lookup as the labels stream, with the ".model" suffix.
    InputStream inputStream = SVMModelHelper.class.getResourceAsStream(url);
    if (inputStream == null) {
      throw createUnableToLoad(url);
    }
    return inputStream;
  }

  private static InputStream getModelInputStream(ResourceObject resources, String modelResourcePathPrefix) throws ResourceLoadingException {
    // The key is the prefix plus ".model", matching the classpath file name.
    String url = modelResourcePathPrefix + ".model";
    byte[] bytes = resources.get(url);
    try(InputStream modelFile = new ByteArrayInputStream(bytes)) {
      return modelFile;
    } catch (IOException ex) {
      throw new ResourceLoadingException(ex);
    }
  }

}
