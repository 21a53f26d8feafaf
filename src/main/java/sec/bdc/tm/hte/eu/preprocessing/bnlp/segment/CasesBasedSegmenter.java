package sec.bdc.tm.hte.eu.preprocessing.bnlp.segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.tagsplit.TagSplitter;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.DsUtils;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.utils.SeparatedStringBuilder;

/**
 * Split words into tokens.
 *
 */
class CasesBasedSegmenter implements Segmenter {
  /**
   * Punctuation pieces get this tag so segment() sends them straight to the output instead of
   * through affix splitting.
   */
  private static final String INTERP_TAG = "interp";
  private static final String PUNCTUATION_USED_IN_SPLITTING_REGEX = "#()*+,/:;<=>@^`{|}~\\[\\]";
  private static final Pattern LETTER_PATTERN = Pattern.compile("\\p{L}|\\p{Digit}");;
  private static final String[] PUNCTUATION_IN_NONSPLITABLE_SEQUENCES =
      new String[] {"'", ".", "?", "!", "\"", "\\-"};
  /**
   * Builds "[']+|[.]+|[?]+|[!]+|[\"]+|[\-]+|[#()...]". Runs of one repeated quote, dot, ?, ! or
   * dash stay together ("wow!!!" gives "wow", "!!!"). The other listed characters always match
   * singly ("(a)" gives "(", "a", ")").
   */
  private static final String PUNCTUATION_CHAR_REGEX = String.format("[%s]+|[%s]",
      SeparatedStringBuilder.build("]+|[", PUNCTUATION_IN_NONSPLITABLE_SEQUENCES),
      PUNCTUATION_USED_IN_SPLITTING_REGEX);
  private static final Pattern PUNCTUATION_CHAR_PATTERN = Pattern.compile(PUNCTUATION_CHAR_REGEX);

  /**
   * Single punctuation characters that occur in any prefix, suffix or infix. A multi-character run
   * never matches an entry here.
   */
  private Set<String> wordsBelongingPunctuation = new HashSet<>();
  private Map<String, String[]> prefixes;
  /**
   * Distinct prefix lengths, longest first. Stays null when there are no prefixes, so it is only
   * read after the isEmpty check.
   */
  private int[] prefixesLengthsDescending;
  private Map<String, String[]> suffixes;
  private int[] suffixesLengthsDescending;
  private List<String> wordInfixes;
  /**
   * Infixes are used as regex source verbatim, e.g. ["-", "'"] becomes "(-)|(')". Stays null with
   * no infixes; trySplitOnInfix checks the list first.
   */
  private String wordInfixesSplitRegex;
  private Pattern wordInfixesSplitPattern;
  private final TagSplitter tagSplitter;

  /**
   * The three affix collections must be non-null. The inline-punctuation set is complete before
   * any segment() call.
   */
  public CasesBasedSegmenter(CaseBasedSegmenterData caseBasedSegmenterData,
      TagSplitter tagSplitter) {
    prefixes = caseBasedSegmenterData.getPrefixes();
    if (!prefixes.isEmpty()) {
      addWordsBelongingPunctuation(prefixes.keySet());
      prefixesLengthsDescending = stringsLengthsDescending(prefixes.keySet());
    }
    suffixes = caseBasedSegmenterData.getSuffixes();
    if (!suffixes.isEmpty()) {
      addWordsBelongingPunctuation(suffixes.keySet());
      suffixesLengthsDescending = stringsLengthsDescending(suffixes.keySet());
    }
    wordInfixes = caseBasedSegmenterData.getWordInfixes();
    if (!wordInfixes.isEmpty()) {
      addWordsBelongingPunctuation(wordInfixes);
      if (wordInfixes.size() == 1) {
        wordInfixesSplitRegex = wordInfixes.get(0);
      } else {
        wordInfixesSplitRegex = "(" + SeparatedStringBuilder.build(")|(", wordInfixes) + ")";
      }
      wordInfixesSplitPattern = Pattern.compile(wordInfixesSplitRegex);
    }

    this.tagSplitter = tagSplitter;
  }

  @Override
  public void segment(Sentence sentence) {
    final List<Word> oldWords = sentence.getWordList();
    final List<Word> newWords = new ArrayList<Word>(oldWords.size());
    int lastIndex = oldWords.size() - 1;
    boolean isLastWordInSentence = false;
    for (int i = 0; i < oldWords.size(); i++) {
      final Word word = oldWords.get(i);
      // Only the final word sees true here, so sentence-final abbreviation handling applies to it
      // alone.
      if (i == lastIndex) {
        isLastWordInSentence = true;
      }
      if (tryProcessSpecialCases(word, isLastWordInSentence, newWords)) {
        continue;
      }
      // otherwise...
      // ...split words into tokens
      List<Word> words =
          splitOnPunctuation(word, this.wordsBelongingPunctuation, this.prefixes, this.suffixes);
      // ... define missing parts-of-speeches
      for (Word wordAfterSplit : words) {
        // Tagged pieces are either "interp" punctuation or an unsplit original word that already
        // carried a tag.
        if (DsUtils.getMeaningfulToken(wordAfterSplit).getPosTag() == null) {
          trySplitOnAffixes(newWords, wordAfterSplit);
        } else {
          newWords.add(wordAfterSplit);
        }
      }
    }
    // update word list
    sentence.setWordList(newWords);
    // split tags
    if (tagSplitter != null) {
      tagSplitter.fixSentence(sentence);
    }

    // set new indexes
    for (int i = 0; i < sentence.getWordList().size(); i++) {
      // Indexes are 1-based and assigned after tag splitting, so they match the final list.
      sentence.getWordList().get(i).setIndex(i + 1);
    }
  }

  private void addSubstrIfNotEmpty(String text, int start, int end, Collection<String> tokens) {
    if (start < end) {
      tokens.add(text.substring(start, end));
    }
  }

  /**
   * "a-b" with pattern "-" gives ["a", "-", "b"]. Empty pieces are dropped, and with no match the
   * whole text is the only element.
   */
  private List<String> splitPreservingDelimiters(String text, Pattern pattern) {
    List<String> splits = new ArrayList<>();
    int lastSplitOffset = 0;
    for (Matcher m = pattern.matcher(text); m.find();) {
      addSubstrIfNotEmpty(text, lastSplitOffset, m.start(), splits);
      addSubstrIfNotEmpty(text, m.start(), m.end(), splits);
      lastSplitOffset = m.end();
    }
    if (lastSplitOffset < text.length()) {
      addSubstrIfNotEmpty(text, lastSplitOffset, text.length(), splits);
    }
    return splits;
  }

  /**
   * -1 when there is no letter or digit. The inline check in splitOnPattern then never holds, so
   * all punctuation is split.
   */
  private int lastLetterPosition(CharSequence text) {
    Matcher matcher = LETTER_PATTERN.matcher(text);
    int lastMatchFound = -1;
    while (matcher.find()) {
      lastMatchFound = matcher.start();
    }
    return lastMatchFound;

  }

  private int firstLetterPosition(CharSequence text) {
    Matcher matcher = LETTER_PATTERN.matcher(text);
    if (matcher.find()) {
      return matcher.start();
    }
    return -1;

  }

  /**
   * Strictly shorter, so an affix split always leaves a non-empty rest. -1 when no affix length is
   * below the text length.
   */
  private int indexOfFirstShorterString(CharSequence text, int[] lengthsDescending) {
    for (int i = 0; i < lengthsDescending.length; i++) {
      if (text.length() > lengthsDescending[i]) {
        return i;
      }
    }
    return -1;
  }

  private int[] iterableToListOfInteger(List<Integer> lengths) {
    int[] newLengths = new int[lengths.size()];
    for (int i = 0; i < lengths.size(); i++) {
      newLengths[i] = lengths.get(i);
    }

    return newLengths;
  }

  /**
   * Duplicates collapse, e.g. {"un", "re", "anti"} gives [4, 2].
   */
  private int[] stringsLengthsDescending(Iterable<String> strings) {
    Collection<Integer> lengthsSet = new HashSet<>();
    for (String string : strings) {
      lengthsSet.add(string.length());
    }
    List<Integer> lengths = new ArrayList<>();
    for (int length : lengthsSet) {
      lengths.add(length);
    }
    // descending
    Collections.sort(lengths);
    Collections.reverse(lengths);
    return iterableToListOfInteger(lengths);
  }

  private void addWordsBelongingPunctuation(Iterable<String> affixes) {
    for (String affix : affixes) {
      for (int i = 0; i < affix.length(); i++) {
        String currentChar = affix.substring(i, i + 1);
        SpecialPatternsMatcher matcher = new SpecialPatternsMatcher(currentChar);
        if (matcher.isPunct()) {
          this.wordsBelongingPunctuation.add(currentChar);
        }
      }
    }
  }

  /**
   * True means the word has been fully placed in newWords. False means the caller still has to
   * split it. The first matching branch wins, so branch order is significant.
   */
  protected boolean tryProcessSpecialCases(Word word, boolean isLastWordInSentence,
      Collection<Word> newWords) {
    boolean result = true;
    // try to find special cases that should not be splitted
    String rawText = word.getRawText();
    final SpecialPatternsMatcher matcher = new SpecialPatternsMatcher(rawText);
    // just add if it's non-special case
    if (isNonSpecialCase(matcher)) {
      result = newWords.add(word);
    }
    // clean up beginning URL's
    else if (matcher.isURLwithTextAtBegin()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word,
          SpecialPatterns.URL_WITH_TEXT_AT_BEGIN_PATTERN, 2, true));
    }

    // clean URL's that have words or usernames or hashtags trailing
    else if (matcher.isURLwithHashTagOrUserMention()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word,
          SpecialPatterns.URL_WITH_HASHTAG_OR_USERMENTION_AT_END_PATTERN, 2, true));
    }
    // don't split on dots in abbrevations
    // TODO: hardcoded period!
    else if (isLastWordInSentence && matcher.isAbbrevation()) {
      // "etc." gives "etc" and ".". For a word that is not last, this branch is skipped and later
      // ones are tried.
      newWords.addAll(splitWordWithSuffix(word, "."));
    }

    // split concatenation of length and width size indicators
    else if (matcher.isDisplaySize()) {
      result = newWords.addAll(splitWithRegexWordIntoNTokens(word,
          SpecialPatterns.DISPLAY_SIZE_SPLIT_PATTERN, 2, false));
    }

    // 6,3%FORALL
    else if (matcher.isPercentage()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word,
          SpecialPatterns.NUMBER_WITH_PERCENT_SPLIT_PATTERN, 2, false));
    }
    // 3.30EUR ->3.30 EUR
    else if (matcher.isPrice()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word, SpecialPatterns.PRICE_SPLIT_PATTERN, 2,
          false));
    }
    // B- or A+
    else if (matcher.containsGrades()) {
      // With non-separate words, the token count is only a capacity hint, so 0 still yields every
      // group.
      newWords.addAll(splitWithRegexWordIntoNTokens(word, SpecialPatterns.GRADES_SPLIT_PATTERN, 0,
          false));
    }
    // 6)@someuser ->(@someuser
    // or attached to non-latin (cyrillic) word, for example,
    // "ну)РАССКАЖИТЕ" it's unabiguously means that the word
    // contains mention, not smile
    // pattern checks that they are attached
    else if (matcher.isUserMention()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word, SpecialPatterns.MENTION_NOSPLIT_PATTERN, 2,
          false));
    }
    // 6)#sometag ->(#sometag (see above)
    else if (matcher.isHashTag()) {
      newWords.addAll(splitWithRegexWordIntoNTokens(word, SpecialPatterns.HASHTAG_NOSPLIT_PATTERN,
          2, false));
    }
    // split on trailing emoticons
    // :)) or %) or &)) or $)
    // all other situations of attaching are unabiguous
    // if it's really smile
    else if (!matcher.isWordContainsOnlySpecialUTF8Signs()
        && matcher.howManySpecialUTF8SignsAtTheEnd() > 0) {
      // The last n characters form the second word, and its position is shifted by the first
      // part's length.
      String part1 = rawText.substring(0, rawText.length() - matcher.howManySpecialUTF8SignsAtTheEnd());
      String part2 = rawText.substring(rawText.length() - matcher.howManySpecialUTF8SignsAtTheEnd());
      Word word1 = new Word(new Token(word.getPosition(), part1));
      Word word2 = new Word(new Token(word.getPosition() + part1.length(), part2));
      newWords.addAll(Arrays.asList(word1, word2));
    }
    // check if it is not special case
    // or no need to split on tokens
    // these are words like "333*" (very expensive)
    else if (matcher.isNonSplittable()) {
      newWords.add(word);
    } else {
      // return false in that case because: our word isn't
      // special case and we require futher processing
      result = false;
    }
    return result;
  }

  /**
   * Any of these keeps the word whole as one word.
   */
  protected boolean isNonSpecialCase(final SpecialPatternsMatcher matcher) {
    return matcher.isURLWithDots() || matcher.isEmoticon() || matcher.isEmailAdress()
        || matcher.isURL() || matcher.isVersionNumber() || matcher.isHTMLEncoding();
  }

  /**
   * The first piece of a prefix split is final. Only the pieces after it get suffix and infix
   * splitting.
   */
  private void trySplitOnAffixes(Collection<Word> newWords, Word word) {
    // try to find out if string has prefix
    List<Word> splits;
    splits = trySplitOnPrefix(word);
    // in case of no split do infix and suffix splits
    boolean isFirst = true;
    if (splits.isEmpty()) {
      trySplitOnInfixAndSuffix(word, newWords);
    } else {
      for (Word split : splits) {
        // no need infix and suffix splits on
        // first elements
        // prefix split is something definite
        if (isFirst) {
          newWords.add(split);
          isFirst = false;
          continue;
        }
        // do infix split
        // do suffix split
        trySplitOnInfixAndSuffix(split, newWords);
      }
    }
  }

  /**
   * Longest prefix first. Lookup is lowercased, while the split keeps the original casing. With
   * lengths [4, 2], "Antiviral" tries "anti", then "an".
   */
  private List<Word> trySplitOnPrefix(Word word) {
    List<Word> result;
    if (prefixes.isEmpty()) {
      result = Collections.<Word>emptyList();
    } else {
      int index = indexOfFirstShorterString(word.getRawText(), prefixesLengthsDescending);
      if (index == -1) {
        result = Collections.<Word>emptyList();
      } else {
        String text = word.getRawText();
        String prefix = text.substring(0, prefixesLengthsDescending[index]);
        // trying to match longest prefixes first
        for (int i = index + 1; i < prefixesLengthsDescending.length; i++) {
          if (prefixes.containsKey(prefix.toLowerCase())) {
            return splitWordWithPrefix(word, prefix, prefixes.get(prefix.toLowerCase()));
          } else {
            prefix = prefix.substring(0, prefixesLengthsDescending[i]);
          }
        }
        // The loop shortens the prefix to the last length without checking it, so that shortest
        // candidate is checked here.
        if (prefixes.containsKey(prefix.toLowerCase())) {
          return splitWordWithPrefix(word, prefix, prefixes.get(prefix.toLowerCase()));
        } else {
          return Collections.<Word>emptyList();
        }
      }
    }
    return result;
  }

  private List<Word> splitWordWithPrefix(Word word, String prefix, String[] prefixSplits) {
    List<Word> splits = new ArrayList<>(2);
    Word prefixWord = createWordFromArray(prefix, word.getPosition(), prefixSplits, true);
    splits.add(prefixWord);
    Word remainder = new Word(new Token(word.getPosition() + prefix.length(),
        word.getRawText().substring(prefix.length())));
    splits.add(remainder);
    return splits;
  }

  /**
   * Replaces this word's tokens in place with contiguous pieces and returns true if the word was
   * split.
   */
  private boolean trySplitOnInfix(Word word) {
    boolean result = false;
    if (!wordInfixes.isEmpty()) {
      List<String> splits = splitPreservingDelimiters(word.getRawText(), wordInfixesSplitPattern);
      if (splits.size() != 1) {
        word.getTokenList().clear();
        int position = word.getPosition();
        for (String split : splits) {
          word.addToken(new Token(position, split));
          position = position + split.length();
        }
        result = true;
      }
    }
    return result;
  }

  private List<Word> trySplitOnSuffix(Word word) {
    List<Word> result;
    if (suffixes.isEmpty()) {
      result = Collections.<Word>emptyList();
    } else {
      int index = indexOfFirstShorterString(word.getRawText(), this.suffixesLengthsDescending);
      if (index == -1) {
        result = Collections.<Word>emptyList();
      } else {
        String text = word.getRawText();
        // Keeps the last lengths[index] characters. The post-increment makes the loop start at the
        // next shorter length.
        String suffix = text.substring(text.length() - suffixesLengthsDescending[index++]);
        // it's known that suffixes sorted in descending order
        // they are lengths
        // so, we need to find first element in
        // suffixesLengthsDecreasing
        // that is less than lenght of the current word
        if (suffixes.containsKey(suffix.toLowerCase())) {
          result = splitWordWithSuffix(word, suffix, suffixes.get(suffix.toLowerCase()));
        } else {
          // trying to match longest suffixes
          // first
          for (; index < this.suffixesLengthsDescending.length; index++) {
            // Drops leading characters to reach the next length. With lengths [3, 1], "books"
            // tries "oks" and then "s".
            suffix = suffix.substring(this.suffixesLengthsDescending[index - 1]
                - this.suffixesLengthsDescending[index]);
            if (suffixes.containsKey(suffix.toLowerCase())) {
              return splitWordWithSuffix(word, suffix, suffixes.get(suffix.toLowerCase()));
            }
          }
          if (suffixes.containsKey(suffix.toLowerCase())) {
            result = splitWordWithSuffix(word, suffix, suffixes.get(suffix.toLowerCase()));
          } else {
            result = Collections.<Word>emptyList();
          }
        }
      }
    }
    return result;
  }

  /**
   * After a suffix split, only the stem is infix-split. The suffix word is left as built.
   */
  private void trySplitOnInfixAndSuffix(Word word, Collection<Word> words) {
    // do suffix split for every token and add to final
    // token list
    List<Word> splitSplits = trySplitOnSuffix(word);
    if (splitSplits.isEmpty()) {
      // we don't split back on suffix try splitting
      // on infix
      trySplitOnInfix(word);
      words.add(word);
    } else {
      // this block deals with multi-token word
      // list
      // we split only on first token and only on
      // infix
      trySplitOnInfix(splitSplits.get(0));
      // than add all the rest splits
      // the rest splits we got from suffix split
      words.addAll(splitSplits);
    }
  }

  protected List<Word> splitWordWithSuffix(Word word, String suffix) {
    return splitWordWithSuffix(word, suffix, new String[] {suffix});
  }

  /**
   * "etc." with "." gives "etc" at p and "." at p+3.
   */
  private List<Word> splitWordWithSuffix(Word word, String suffix, String[] suffixSplits) {
    List<Word> splits = new ArrayList<>(2);
    String text = word.getRawText();
    int firstSplitLength = text.length() - suffix.length();
    splits.add(new Word(new Token(word.getPosition(), text.substring(0, firstSplitLength))));
    Word suffixWord =
        createWordFromArray(suffix, word.getPosition() + firstSplitLength, suffixSplits, true);
    splits.add(suffixWord);
    return splits;
  }

  /**
   * this one is for simplest version of splitting (not bulk)
   */
  protected Collection<Word> splitWithRegexWordIntoNTokens(Word word, Pattern regex,
      int tokenNumbers, boolean separateWords) {
    String text = word.getRawText();
    final Matcher matcher = regex.matcher(text);
    // Separate: each captured group becomes its own word. Non-separate: group 1 becomes the word
    // and groups from 2 on become its tokens.
    return separateWords ? splitWithRegexSeparateWords(tokenNumbers, matcher, word)
        : splitWithRegexNonSeparateWords(tokenNumbers, matcher, word);
  }

  /**
   * Groups from 2 up to 2 + tokenNumbers - 1 are read, skipping groups that did not participate.
   * Only these groups and the text after the last captured group are emitted.
   */
  protected Collection<Word> splitWithRegexSeparateWords(int tokenNumbers, final Matcher matcher,
      Word word) {
    // points where split groups are found
    int firstSubgroupMatchNumber = 2;
    int loopLimit;
    // result collection
    Collection<Word> listSplits = new ArrayList<>();
    // end of word - needed to not loose
    // stub articles in regex
    int endOfWord = 0;
    int startPosition = word.getPosition();
    while (matcher.find()) {
      loopLimit = firstSubgroupMatchNumber + tokenNumbers;
      for (int i = firstSubgroupMatchNumber; i < loopLimit; i++) {
        if (matcher.group(i) != null) {
          // one word per split
          // contains only one Token
          listSplits.add(new Word(new Token(matcher.start(i) + startPosition, matcher.group(i))));
          // getting the end of word coverage
          endOfWord = matcher.end(i);
        }
      }
    }
    // if end of word less than than length
    // there are stuff that we dropped
    if (endOfWord < word.length()) {
      listSplits
          .add(new Word(new Token(startPosition + endOfWord, word.getRawText().substring(endOfWord))));
    }
    return listSplits;
  }

  protected Collection<Word> splitWithRegexNonSeparateWords(int tokenNumbers, final Matcher matcher,
      Word word) {
    // points where split groups are found
    int firstGroupMatchNumber = 1;
    int firstSubgroupMatchNumber = 2;
    int loopLimit;
    // result collection
    Collection<Word> listSplits = new ArrayList<>();
    // end of word - needed to not loose
    // stub articles in regex
    int endOfWord = 0;
    // buffer variable
    Word word1;
    int startPosition = word.getPosition();
    while (matcher.find()) {
      // All groups are read via groupCount regardless of tokenNumbers.
      loopLimit = matcher.groupCount() + firstGroupMatchNumber;
      List<Token> tokenList = new ArrayList<>(tokenNumbers);
      // first group on the first split position
      word1 =
          new Word(new Token(matcher.start(firstGroupMatchNumber) + startPosition,
              matcher.group(firstGroupMatchNumber)));
      // one word - several tokens
      for (int i = firstSubgroupMatchNumber; i < loopLimit; i++) {
        if (matcher.group(i) != null) {
          tokenList.add(new Token(matcher.start(i) + startPosition, matcher.group(i)));
          // getting the end of word coverage
          endOfWord = matcher.end(i);
        }
      }
      // Replaces the token created with the word by the subgroup tokens.
      word1.setTokenList(tokenList);
      listSplits.add(word1);
    }
    // if end of word less than than length
    // there are stuff that we dropped
    if (endOfWord < word.length()) {
      listSplits
          .add(new Word(new Token(startPosition + endOfWord, word.getRawText().substring(endOfWord))));
    }
    return listSplits;
  }


  private List<Word> splitOnPunctuation(Word word, Set<String> nonSplittingInlinePunctuation,
      Map<String, String[]> prefixes, Map<String, String[]> suffixes) {
    return splitOnPattern(word, nonSplittingInlinePunctuation, PUNCTUATION_CHAR_PATTERN, prefixes,
        suffixes);
  }

  /**
   * A word equal to a prefix (ignoring case) or a suffix (exact case) is kept whole. Punctuation
   * strictly between the first and last letter stays inside if listed: with "-" in an affix,
   * "e-mail" stays whole, but "-mail" loses its "-".
   */
  private List<Word> splitOnPattern(Word word, Set<String> nonSplittingInlinePunctuation,
      Pattern pattern, Map<String, String[]> prefixes, Map<String, String[]> suffixes) {

    String text = word.getRawText();
    if (prefixes.keySet().contains(text.toLowerCase())) {
      return Arrays.asList(word);
    } else if (suffixes.keySet().contains(text)) {
      return Arrays.asList(word);
    } else {
      List<Word> words = new ArrayList<>();
      Matcher matcher = pattern.matcher(text);
      int wordPosition = word.getPosition();
      int firstLetterPosition = firstLetterPosition(text);
      int lastLetterPosition = lastLetterPosition(text);
      int lastSplitOffset = 0;
      while (matcher.find()) {
        int start = matcher.start();
        // punctuation inside the word that belongs to affixes is not split off
        if (!(nonSplittingInlinePunctuation != null && start > firstLetterPosition
            && start < lastLetterPosition && nonSplittingInlinePunctuation.contains(matcher.group()))) {
          addSingleTokenWordIfNotEmpty(text, lastSplitOffset, start, wordPosition + lastSplitOffset,
              false, words);
          if (matcher.group() != null) {
            addSingleTokenWordIfNotEmpty(text, start, matcher.end(), wordPosition + start, true, words);
          }
          lastSplitOffset = matcher.end();
        }
      }
      if (lastSplitOffset < text.length()) {
        // Nothing was split off, so the original word object is kept with its tokens and tags.
        if (lastSplitOffset == 0) {
          words.add(word);
        } else {
          addSingleTokenWordIfNotEmpty(text, lastSplitOffset, text.length(), wordPosition
              + lastSplitOffset, false, words);
        }
      }
      return words;
    }
  }

  private static void addSingleTokenWordIfNotEmpty(String text, int start, int end, int position,
      boolean isPunct, Collection<Word> words) {
    if (start < end) {
      Word word = new Word(new Token(position, text.substring(start, end)));
      if (isPunct) {
        word.getTokenList().get(0).setPosTag(INTERP_TAG);
      }
      words.add(word);
    }
  }

  /**
   * With preserveCasing, the array only supplies lengths and token text is cut from rawWordText.
   * "Anti" with ["an", "ti"] gives "An" and "ti" at start and start+2.
   */
  private Word createWordFromArray(String rawWordText, int wordStart, String[] tokenTextArray,
      boolean preserveCasing) {
    Word word = new Word(wordStart, rawWordText);
    word.setTokenList(new ArrayList<Token>());
    int tokenStart = wordStart;
    int wordIndex = 0;
    for (String tokenText : tokenTextArray) {
      if (preserveCasing) {
        int newWordIndex = wordIndex + tokenText.length();
        word.addToken(new Token(tokenStart, rawWordText.substring(wordIndex, newWordIndex)));
        wordIndex = newWordIndex;
      } else {
        word.addToken(new Token(tokenStart, tokenText));
      }
      tokenStart += tokenText.length();
    }
    return word;
  }
}
