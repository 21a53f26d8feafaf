/*
 * Computes information gain for each feature column over labelled string rows and checks both
 * extremes.
 */
package sec.bdc.ml.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InformationGainTest {

    @Test
    public void aColumnThatSplitsTheLabelsGainsTheirEntropy() {
        InformationGain ig = new InformationGain();
        String[][] rows = { { "spam", "free", "x" }, { "spam", "free", "y" }, { "ham", "hello", "x" },
                { "ham", "hello", "y" } };
        List<InformationGain.FeatureVector> list = new ArrayList<>();
        for (String[] r : rows) {
            // FeatureVector is an inner class, so each instance is created through the
            // InformationGain object.
            InformationGain.FeatureVector v = ig.new FeatureVector();
            v.label = r[0];
            v.lstValue.addAll(Arrays.asList(r[1], r[2]));
            list.add(v);
        }
        ig.setFeatureList(list);
        ig.calcInformationGain();
        // Column 0 (free or hello) splits spam from ham exactly, so it gains the full label
        // entropy: two of each class gives -2 * 0.5 * log2(0.5) = 1 bit.
        assertEquals(1.0, ig.getValueEntropyList().get(0), 1e-9);
        // Column 1 puts one spam and one ham under each of x and y, which leaves the entropy
        // unchanged, so the gain is 0.
        assertEquals(0.0, ig.getValueEntropyList().get(1), 1e-9);
    }
}
