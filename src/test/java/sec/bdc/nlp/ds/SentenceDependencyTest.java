/*
 * Builds a sentence word by word and attaches head-dependent links by word index. It then checks
 * the dependency tree's root, the edge distances, the label path between two words, and the raw
 * text between two tokens.
 */
package sec.bdc.nlp.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SentenceDependencyTest {

    @Test
    public void treeAnswersRootDistanceAndPath() {
        // "the cat sat on mats": sat is the root, cat and on hang from it, the from cat, mats from on.
        Sentence s = new Sentence(0, "the cat sat on mats");
        int pos = 0;
        for (String w : s.getRawText().split(" ")) {
            Word word = new Word(new Token(pos, w));
            // The word index is the current list size; before the first addWord the list is null,
            // so the first word gets 0.
            word.setIndex(s.getWordList() == null ? 0 : s.getWordList().size());
            s.addWord(word);
            // Advances to the next word's character offset: its length plus one for the single
            // space.
            pos += w.length() + 1;
        }
        // Each link is (head index, dependent index, label), and head -1 marks the root. The links
        // are given out of word order.
        s.setDependencyList(Arrays.asList(new DependencyTree.DependencyByWordIndex(2, 1, "nsubj"),
                new DependencyTree.DependencyByWordIndex(-1, 2, "root"),
                new DependencyTree.DependencyByWordIndex(1, 0, "det"),
                new DependencyTree.DependencyByWordIndex(2, 3, "prep"),
                new DependencyTree.DependencyByWordIndex(3, 4, "pobj")));
        List<Word> w = s.getWordList();
        DependencyTree tree = s.dependencyTree();

        assertSame(w.get(2), tree.root());
        // The path the, cat, sat, on, mats covers four edges.
        assertEquals(4, tree.distance(w.get(0), w.get(4)));
        assertEquals(1, tree.distance(w.get(2), w.get(3)));
        List<String> labels = new ArrayList<>();
        for (Dependency d : tree.path(w.get(0), w.get(4))) labels.add(d.getLabel());
        assertEquals(Arrays.asList("det", "nsubj", "prep", "pobj"), labels);
        assertEquals(5, s.getDependencyList().size());
        // The range runs from the first token of "cat" to the last token of "on", taken from the
        // sentence's raw text.
        assertEquals("cat sat on", s.subRawText(w.get(1).firstToken(), w.get(3).lastToken()));
    }
}
