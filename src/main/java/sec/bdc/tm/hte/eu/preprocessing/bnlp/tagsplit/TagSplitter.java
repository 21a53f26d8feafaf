/*
 * Splits hashtags into parts, either as strings or in place within a sentence's words.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;

public interface TagSplitter {
    void fixSentence(Sentence sentence);
    List<String> split(String tag);
}
