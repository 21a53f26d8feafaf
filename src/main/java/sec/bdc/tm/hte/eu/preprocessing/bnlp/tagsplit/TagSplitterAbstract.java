/*
 * Rewrites a sentence in place. Each word recognized as a hashtag is replaced by one word per part
 * returned by the subclass's split. Each new word sits at the original word's position, advanced
 * by the lengths of the earlier parts.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit;

import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.segment.SpecialPatternsMatcher;

public abstract class TagSplitterAbstract implements TagSplitter {
    @Override
    public void fixSentence(Sentence sentence) {
        // The size is re-read on every pass because replacing one hashtag word can grow the list.
        for (int wordCount = 0; wordCount < sentence.getWordList().size(); wordCount++) {
            Word word = sentence.getWordList().get(wordCount);
            String wordRawText = word.getRawText();
            int offset = word.getPosition();
            SpecialPatternsMatcher pm = new SpecialPatternsMatcher(wordRawText);

            if (pm.isHashTag()) {
                List<String> splitted = split(wordRawText);
                sentence.getWordList().remove(wordCount);

                for (String splittedPart : splitted) {
                    Token token = new Token(splittedPart);
                    token.setPosition(offset);
                    Word wordFromToken = new Word(token);
                    wordFromToken.setPosition(offset);
                    // With the regex splitter, a word at 10 holding "#helloWorld" yields "#" at
                    // 10, "hello" at 11 and "World" at 16.
                    offset += splittedPart.length();
                    sentence.getWordList().add(wordCount++, wordFromToken);
                }
                // step back so the loop increment lands on the word following the inserted parts
                wordCount--;
            }
        }
    }
}
