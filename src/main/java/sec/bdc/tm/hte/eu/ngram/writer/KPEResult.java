/*
 * Wraps one KPEValue, built from the keyphrase weights and output settings, in a list; the
 * constructor adds exactly that one entry.
 */
package sec.bdc.tm.hte.eu.ngram.writer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sec.bdc.tm.hte.eu.ngram.settings.GeneralSettings;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;

public class KPEResult {

    private final List<KPEValue> values = new ArrayList<>();

    public KPEResult(Map<Keyphrase, Double> keyphrase2weight, GeneralSettings settings) {
        this.values.add(new KPEValue(keyphrase2weight, settings));
    }

    public List<KPEValue> getValues() {
        return values;
    }
}
