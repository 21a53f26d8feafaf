// Build step (exec-maven-plugin, process-classes): makes the binary data of the European hashtag
// extraction (sec.bdc.tm.hte.eu) from the text sources on the class path, with the project's own
// writers, so that it always matches the classes:
//   - <l>-morpho-dict.dict from <l>-morpho-dict.tsv + .info (morfologik DictCompile),
//   - <l>-vectorizer.bin (SVMVectorizer), <l>-svm.model + <l>-svm.labels (SVMModelTrainer,
//     SVMModelSerializer) from <l>-svm-train.tsv (domain<TAB>text),
//   - the app asset tag_en/ensemble-en.ser: a Java-serialized ResourceObject(en, "ENSEMBLE") with
//     every English entry of the stream route, and the same bundle for each other stream-route
//     type in <bundles>/en-<TYPE>.ser.
// Usage: java -cp <test class path> tools/EuModelData.java <classes dir> <assets dir> <bundles dir>
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import morfologik.tools.DictCompile;
import sec.bdc.ml.classification.external.liblinear.svm.SVMModel;
import sec.bdc.ml.classification.external.liblinear.svm.SVMModelSerializer;
import sec.bdc.ml.classification.external.liblinear.svm.SVMModelTrainer;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;
import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.ExtractorType;
import sec.bdc.tm.hte.eu.domain.DomainExtractor;
import sec.bdc.tm.hte.eu.domain.SVMPreprocessor;
import sec.bdc.tm.hte.eu.domain.SVMVectorizer;
import sec.bdc.tm.hte.eu.domain.SerializationUtils;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class EuModelData {
  private static final String EU = "sec/bdc/tm/hte/eu/";
  private static final String MORPH = EU + "preprocessing/bnlp/morph/";
  private static final String DOMAIN = EU + "domain/";

  public static void main(String[] args) throws Exception {
    Path classes = Path.of(args[0]);
    for (Language l : List.of(Language.en, Language.es, Language.fr, Language.it, Language.de)) {
      Object status = new DictCompile(classes.resolve(MORPH + l + "-morpho-dict.tsv"), true, true, false, false, false).call();
      if (!"SUCCESS".equals(String.valueOf(status))) {
        throw new IllegalStateException("morfologik dictionary " + l + ": " + status);
      }
    }
    for (Language l : List.of(Language.en, Language.es)) {
      domainModel(classes, l);
    }
    Map<String, byte[]> entries = bundleEntries(classes, Language.en);
    for (ExtractorType type : List.of(ExtractorType.ENSEMBLE, ExtractorType.PIPELINE, ExtractorType.PIPELINE_MLRANKER,
        ExtractorType.NGRAM, ExtractorType.ENSEMBLE_MLRANKER, ExtractorType.DOMAIN)) {
      Path out = type == ExtractorType.ENSEMBLE ? Path.of(args[1], "tag_en", "ensemble-en.ser")
          : Path.of(args[2], "en-" + type + ".ser");
      bundle(entries, Language.en, type, out);
    }
  }

  private static void domainModel(Path classes, Language l) throws Exception {
    SVMPreprocessor preprocessor = new SVMPreprocessor(l);
    List<List<String>> documents = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    for (String line : Files.readAllLines(classes.resolve(DOMAIN + l + "-svm-train.tsv"), StandardCharsets.UTF_8)) {
      String[] split = line.split("\t");
      labels.add(split[0]);
      documents.add(preprocessor.preprocess(split[1]));
    }
    SVMVectorizer vectorizer = new SVMVectorizer();
    vectorizer.fit(documents);
    SerializationUtils.serialize(vectorizer, classes.resolve(DOMAIN + l + "-vectorizer.bin").toFile());

    DoubleFeaturesVector[] vectors = new DoubleFeaturesVector[documents.size()];
    for (int i = 0; i < vectors.length; i++) {
      vectors[i] = DomainExtractor.convert(vectorizer.transform(documents.get(i)));
    }
    SVMModel model = SVMModelTrainer.doTraining(vectors, labels.toArray(new String[0]));
    try (OutputStream modelOut = Files.newOutputStream(classes.resolve(DOMAIN + l + "-svm.model"));
        OutputStream labelsOut = Files.newOutputStream(classes.resolve(DOMAIN + l + "-svm.labels"))) {
      new SVMModelSerializer().serialize(modelOut, labelsOut, model);
    }
  }

  /**
   * Each entry under the key the stream route reads, taken from the package its classes read; read
   * once for all bundles, in this order.
   */
  private static Map<String, byte[]> bundleEntries(Path classes, Language l) throws Exception {
    String[][] entries = {
        {"preprocessing/", "ner/" + l + "-dict.txt"},
        {"preprocessing/bnlp/sentsplit/", "segment.srx"},
        {"preprocessing/bnlp/segment/", l + "-prefixes"},
        {"preprocessing/bnlp/segment/", l + "-suffixes"},
        {"preprocessing/bnlp/segment/", l + "-word-infixes"},
        {"preprocessing/bnlp/morph/", l + "-morpho-dict.dict"},
        {"preprocessing/bnlp/morph/", l + "-morpho-dict.info"},
        {"pipeline/detector/patternmatcher/", l + "-rules.txt"},
        {"pipeline/detector/patternmatcher/", l + "-excluded-rules.txt"},
        {"pipeline/ranker/", l + "-ranker_20.pmml"},
        {"ngram/settings/", l + "/kpe.properties"},
        {"ngram/settings/", l + "/kpe-open.properties"},
        {"ngram/extraction/", l + "/stop_prefix.txt"},
        {"ngram/extraction/", l + "/stop_suffix.txt"},
        {"ngram/extraction/", l + "/stop_unigram.txt"},
        {"ngram/extraction/", l + "/stop_ngram.txt"},
        {"domain/", l + "-vectorizer.bin"},
        {"domain/", l + "-svm.model"},
        {"domain/", l + "-svm.labels"},
        {"domain/", l + "-phrases.tsv"}};
    Map<String, byte[]> bytes = new LinkedHashMap<>();
    for (String[] entry : entries) {
      bytes.put(entry[1], Files.readAllBytes(classes.resolve(EU + entry[0] + entry[1])));
    }
    return bytes;
  }

  /** A Java-serialized ResourceObject(l, type) with every one of the entries. */
  private static void bundle(Map<String, byte[]> entries, Language l, ExtractorType type, Path out) throws Exception {
    ResourceObject resources = new ResourceObject(l, type.name());
    for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
      resources.set(entry.getKey(), entry.getValue());
    }
    SerializationUtils.serialize(resources, out.toFile());
  }
}
