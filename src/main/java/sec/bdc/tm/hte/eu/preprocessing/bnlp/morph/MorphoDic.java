/*
 * Dictionary lookup of a text; callers treat an empty list as a miss.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.morph;

import java.util.List;

public interface MorphoDic {

  List<Interpretation> find(String text);

}
