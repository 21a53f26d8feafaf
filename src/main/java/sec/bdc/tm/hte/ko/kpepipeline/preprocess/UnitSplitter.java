/*
 * Contract for cutting raw characters into typed, positioned units.
 */
package sec.bdc.tm.hte.ko.kpepipeline.preprocess;

import java.util.List;

public interface UnitSplitter {
    List<Unit> split(char[] textAry);

}
