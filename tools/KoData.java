// Build step (run by exec-maven-plugin at process-classes, after compile): makes the binary Korean
// text-mining data from the text sources in src/main/data with the project's own writers.
//  - tag_kr/tok-crf-model.txt (CRF++ text model): CRFModelTextSerializer -> CRFModelBinarySerializer,
//    written to the app asset tag_kr/tok-crf-model.ser and copied to the class path as ko/default/tokenizer/tok-crf-model.ser;
//  - sec/bdc/tm/hte/ko/kpepipeline/{blacklist,whitelist}.txt (one entry a line) -> ImmutableStringHashSet .ser;
//  - sec/bdc/tm/stats/dc-<lang>.txt (total document count, then "word<TAB>count" lines) -> ImmutableHashDocCountMap .dat.
// Usage: java -cp <classpath> KoData.java <data dir> <classes dir> <assets dir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import sec.bdc.ml.classification.lccrf.CRFModel;
import sec.bdc.ml.classification.lccrf.CRFModelBinarySerializer;
import sec.bdc.ml.classification.lccrf.CRFModelTextSerializer;
import sec.bdc.nlp.collection.hash.ImmutableStringHashSet;
import sec.bdc.tm.stats.ImmutableHashDocCountMap;
import sec.bdc.tm.stats.ImmutableHashDocCountMapSerializer;

public class KoData {
  public static void main(String[] a) throws Exception {
    Path data = Path.of(a[0]), classes = Path.of(a[1]), assets = Path.of(a[2]);
    CRFModel model;
    try (InputStream is = Files.newInputStream(data.resolve("tag_kr/tok-crf-model.txt"))) {
      model = new CRFModelTextSerializer().deserialize(is);
    }
    Path crfAsset = assets.resolve("tag_kr/tok-crf-model.ser");
    try (OutputStream os = create(crfAsset)) {
      new CRFModelBinarySerializer().serialize(os, model);
    }
    Path crfCopy = classes.resolve("ko/default/tokenizer/tok-crf-model.ser");
    Files.createDirectories(crfCopy.getParent());
    Files.copy(crfAsset, crfCopy, StandardCopyOption.REPLACE_EXISTING);
    for (String name : List.of("blacklist", "whitelist")) {
      String rel = "sec/bdc/tm/hte/ko/kpepipeline/" + name;
      List<String> lines = new ArrayList<>();
      for (String line : Files.readAllLines(data.resolve(rel + ".txt"), StandardCharsets.UTF_8)) {
        if (!line.isEmpty()) lines.add(line);
      }
      try (OutputStream os = create(classes.resolve(rel + ".ser"))) {
        new ImmutableStringHashSet(lines).serialize(os);
      }
    }
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(data.resolve("sec/bdc/tm/stats"), "dc-*.txt")) {
      for (Path p : ds) {
        List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
        Map<String, Integer> counts = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
          String[] kv = line.split("\t");
          counts.put(kv[0], Integer.parseInt(kv[1]));
        }
        String name = p.getFileName().toString().replace(".txt", ".dat");
        try (OutputStream os = create(classes.resolve("sec/bdc/tm/stats/" + name))) {
          new ImmutableHashDocCountMapSerializer().serialize(os, new ImmutableHashDocCountMap(Integer.parseInt(lines.get(0).trim()), counts));
        }
      }
    }
  }

  static OutputStream create(Path p) throws IOException {
    Files.createDirectories(p.getParent());
    return new BufferedOutputStream(Files.newOutputStream(p));
  }
}
