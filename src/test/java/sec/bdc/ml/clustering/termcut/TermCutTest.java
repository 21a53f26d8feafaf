/*
 * Clusters short texts by shared terms. It checks that two topics of two texts each come out as
 * two clusters of two, and that every member of a cluster contains the first word of the cluster's
 * first text.
 */
package sec.bdc.ml.clustering.termcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TermCutTest {
    /**
     * Builds a ShortText with a term-frequency map; merge adds up repeated words, so "a a b" gives
     * a=2 and b=1.
     */
    private static ShortText text(String id, String words) {
        Map<String, Integer> tf = new HashMap<>();
        for (String w : words.split(" ")) tf.merge(w, 1, Integer::sum);
        return new ShortText(id, words, tf);
    }

    @Test
    public void splitsTextsByTheirCoreTerm() {
        List<ShortText> items = new ArrayList<>();
        items.add(text("1", "camera photo lens"));
        items.add(text("2", "camera photo zoom"));
        items.add(text("3", "soccer goal match"));
        items.add(text("4", "soccer goal team"));
        List<Cluster<ShortText>> clusters = new TermCutImpl<ShortText>().cluster(items, 2);
        assertEquals(2, clusters.size());
        for (Cluster<ShortText> c : clusters) {
            assertEquals(2, c.size());
            // Item order inside a cluster is not fixed, but in this data either text's opening
            // word is the term its cluster shares.
            String first = c.getItemList().get(0).getText().split(" ")[0];
            for (ShortText t : c.getItemList()) assertTrue(t.hasTerm(first));
        }
    }
}
