/*
 * Contract for cutting raw characters into typed sentence spans.
 */
package sec.bdc.tm.hte.ko.kpepipeline.ss;

import java.util.List;

public interface SentSplitter {
    List<Sent> split(char[] textAry);

}
