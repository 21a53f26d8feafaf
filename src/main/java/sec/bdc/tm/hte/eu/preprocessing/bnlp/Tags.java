/*
 * Loads a tag set resource once, when the class is initialised, into two groups of static tables:
 * tags in file order, tag to zero-based position, and tag to full name. The parser walks the file
 * as numbered parts. Text before the first "---" line is skipped. The POS part runs until the next
 * blank or "---" line. The morphological part starts after one more "---" line and ends at the
 * next blank or "---" line. Callers read sizes, indices and names through static getters; if the
 * resource cannot be read, the error is logged and every table stays empty.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tags {

  public static final String INTERP_TAG = "interp";

  /**
   * Values of the parser's txtPart counter; part 2, the gap between the POS and morphological
   * parts, has no constant and is skipped like part 0.
   */
  private static final int POS = 1;
  private static final int MORP = 3;

  private static final int PRE_POS = 0;

  /**
   * A tag that appears twice is listed twice here, but the id map keeps only its later position.
   */
  private static final List<String> POS_TAGS;
  private static final Map<String, Integer> POS_TAG_ID_MAP;
  private static final Map<String, String> POS_TAG_NAME_MAP;

  private static final List<String> MORP_TAGS;
  private static final Map<String, Integer> MORP_TAG_ID_MAP;
  private static final Map<String, String> MORP_TAG_NAME_MAP;

  private static final Logger LOG;

  public static final String TAGSET_FILE = "eu-common/tagset.dox";

  static {
    POS_TAGS = new ArrayList<>();
    POS_TAG_ID_MAP = new HashMap<>();
    POS_TAG_NAME_MAP = new HashMap<>();

    MORP_TAGS = new ArrayList<>();
    MORP_TAG_ID_MAP = new HashMap<>();
    MORP_TAG_NAME_MAP = new HashMap<>();

    LOG = LoggerFactory.getLogger(Tags.class);

    // The resource is resolved through the context class loader; a null stream is turned into an
    // IOException so a missing file is logged like a read failure.
    try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(TAGSET_FILE)) {
      if (is == null) {
        throw new IOException();
      }
      int txtPart = PRE_POS;
      // Reset at each part change so ids start at 0 in both the POS and morphological tables.
      int counter = 0;
      try (Scanner s = new Scanner(is, "utf-8")) {
        while (s.hasNextLine()) {
          String line = s.nextLine();
          // Blank lines end only the POS and morphological parts; in the other parts only a "---"
          // line moves the counter on.
          if (line.startsWith("---") || (txtPart == POS && line.trim().isEmpty()) || (txtPart == MORP && line.trim().isEmpty())) {
            txtPart = txtPart + 1;
            counter = 0;
          } else if (line.startsWith("#") || txtPart != POS && txtPart != MORP) {
            // ignore text
          } else {
            // Each data line needs at least one "|", since both the first and second columns are
            // read.
            String[] cols = line.split("\\|");
            // 1st column is the tag
            String tag = cols[0].trim();
            // 2nd column is the full tag name
            String tagName = cols[1].trim();

            if (txtPart == POS) {
              POS_TAGS.add(tag);
              POS_TAG_ID_MAP.put(tag, counter);
              POS_TAG_NAME_MAP.put(tag, tagName);
            } else if (txtPart == MORP) {
              MORP_TAGS.add(tag);
              MORP_TAG_ID_MAP.put(tag, counter);
              MORP_TAG_NAME_MAP.put(tag, tagName);
            }
            // Only data lines advance the id, so "#" lines take no position: "A | x", "# note", "B
            // | y" give A→0 and B→1.
            counter += 1;
          }
        }
      }
    }
    catch (IOException ex) {
      // The exception is swallowed, so the class still loads: sizes are 0, indices -1 and names
      // null.
      LOG.error("Cannot read tags file");
    }

  }

  private Tags() {
  }

  /**
   * Returns the shared list itself, so a caller's changes affect every later lookup.
   */
  public static List<String> getPosTags() {
    return POS_TAGS;
  }

  public static int getPosTagsSize() {
    return POS_TAGS.size();
  }

  /**
   * Returns -1 for an unknown tag, which includes every tag when the file failed to load.
   */
  public static int getPosTagIndex(String posTag) {
    if (POS_TAG_ID_MAP.containsKey(posTag)) {
      return POS_TAG_ID_MAP.get(posTag);
    }
    return -1;
  }

  public static String getPosTagName(String posTag) {
    return POS_TAG_NAME_MAP.get(posTag);
  }

  public static int getMorpTagsSize() {
    return MORP_TAGS.size();
  }

  public static List<String> getMorpTags() {
    return MORP_TAGS;
  }

  /**
   * Same lookup as getPosTagIndex, against the morphological table.
   */
  public static int getMorpTagIndex(String posTag) {
    if (MORP_TAG_ID_MAP.containsKey(posTag)) {
      return MORP_TAG_ID_MAP.get(posTag);
    }
    return -1;
  }

  public static String getMorpTagName(String posTag) {
    return MORP_TAG_NAME_MAP.get(posTag);
  }

}
