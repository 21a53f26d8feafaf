/*
 * Loads a set of emoticon strings once, at class initialization, from a classpath resource, and
 * answers membership checks against it. The static block builds the path with getPath, reads the
 * non-comment lines with readLines, and stores each quoted entry without its quotes. If reading
 * throws, the error is logged and the collection stays empty, so isEmoticon returns false.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.SeparatedStringBuilder;

class EmoticonsClassifier {
  private static final Logger LOG = LoggerFactory.getLogger(EmoticonsClassifier.class);
  private static Collection<String> all = new ArrayList<>();
  static {
    try (InputStream emoticonsStream = EmoticonsClassifier.class
        .getResourceAsStream(getPath("eu-common/emoticons"))) {
      final List<String> emoticonFileLines = readLines(emoticonsStream);
      for (final String line : emoticonFileLines) {
        // line format: <name>: "<emoticon>", "<emoticon>", ...
        String[] emoticons = line.split(":", 2)[1].trim().split(", ");
        for (String e : emoticons) {
          // Drops the first and last characters, which are the surrounding quotes.
          final String withoutQuotes = e.substring(1, e.length() - 1);
          all.add(withoutQuotes);
        }
      }
    } catch (IOException e) {
      LOG.error("emoticons file not found", e);
    }
  }

  private EmoticonsClassifier() {

  }

  public static boolean isEmoticon(String candidate) {
    return all != null && all.contains(candidate);
  }

  public static String getPath(String... paths) {
    // Adds a leading slash unless there is one already, so getPath("eu-common/emoticons") gives
    // "/eu-common/emoticons", an absolute classpath lookup.
    if (paths[0].startsWith("/")) {
      return SeparatedStringBuilder.build("/", paths);
    } else {
      return "/" + SeparatedStringBuilder.build("/", paths);
    }
  }

  private static List<String> readLines(InputStream inputStream) throws IOException {
    // A missing resource, or one whose available() reports zero, gives an empty list.
    if (inputStream == null || inputStream.available() == 0)
      return new ArrayList<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    List<String> lines = new ArrayList<String>();
    String line;
    while ((line = reader.readLine()) != null) {
      if (!line.startsWith("#"))
        lines.add(line.trim());
    }
    inputStream.close();
    reader.close();
    return lines;

  }

}
