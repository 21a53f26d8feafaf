/*
 * Ranks the words of a text by how often they occur and returns each distinct word as a hashtag
 * scored by its count, most frequent first. extract tokenizes, counts in a multiset, orders by
 * descending count and wraps each word as a KeyPhrase and then as a HashTag.
 */
package sec.bdc.tm.hte.eu.baseline;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import sec.bdc.nlp.ds.CandidateKeyPhrase;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;

public class BaselineExtractor implements HashTagExtractor {

  private static final int MIN_WORD_LENGTH = 3;
  private static final String NON_WORD_CHARACTERS = "[^\\w]+";

  @Override
  public List<HashTag> extract(String text) {
    List<String> words = tokenize(text);
    Multiset<String> counts = HashMultiset.create(words);
    // For "The cat, the CAT and a dog" the counts are the=2, cat=2, and=1, dog=1, so the two words
    // with count 2 come first.
    ImmutableList<String> mostFrequent = Multisets.copyHighestCountFirst(counts).elementSet()
        .asList();
    return mostFrequent
        .stream()
        .map(word -> new KeyPhrase(word, CandidateKeyPhrase.Type.SINGLE_NOUN, counts.count(word)))
        .map(keyphrase -> new HashTag(keyphrase.getRawText(), keyphrase.getScore()))
        .collect(Collectors.toList());
  }

  private List<String> tokenize(String text) {
    // Splitting on runs of non-word characters can leave an empty first token, which the length
    // filter drops along with words under three characters; lowercasing afterwards merges "The"
    // and "the".
    return Arrays.stream(text.split(NON_WORD_CHARACTERS))
        .filter(w -> w.length() >= MIN_WORD_LENGTH)
        .map(String::toLowerCase)
        .collect(Collectors.toList());
  }

}
