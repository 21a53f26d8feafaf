/*
 * Holds one sentence's raw text plus its analyses: words, phrases, named entities and a dependency
 * tree. The add methods create the three lists lazily, so their getters return null until
 * something is added or set. The dependency list is not stored; it is converted to and from word
 * indexes through the tree, which resolves those indexes against the word list.
 */
package sec.bdc.nlp.ds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.util.Cols;

/**
 * POJO<br>
 * contains the list of {@link Word}<br>
 * also contains the information on {@link NamedEntity} and
 * Dependency
 * 
 *
 */
public class Sentence extends AbstractPositionedRawTextHolder implements Serializable {

	protected List<Word> wordList;

	protected List<Phrase> phraseList;
	protected List<NamedEntity> namedEntityList;

	protected DependencyTree dependencyTree;

	/**
	 * Stays 0 unless given by the three-argument constructor or setIndex.
	 */
	protected int index = 0;

	public Sentence() {
		super();
	}

	public Sentence(int position, String rawText) {
		super(position, rawText);
	}

	public Sentence(int position, String rawText, int index) {
		super(position, rawText);

		this.index = index;
	}

	public Sentence(String rawText) {
		super(rawText);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<Word> getWordList() {
		return wordList;
	}

	public void setWordList(List<Word> wordList) {
		this.wordList = wordList;
	}

	public void addWord(Word word) {
		if (wordList == null) {
			wordList = new ArrayList<>();
		}

		wordList.add(word);
	}

	public Word firstWord() {
		return Cols.first(wordList);
	}

	public Word lastWord() {
		return Cols.last(wordList);
	}

	public int indexOf(Word word) {
		// Uses List.indexOf, so matching follows Word.equals, and the phrase overload does the
		// same.
		return wordList == null ? -1 : wordList.indexOf(word);
	}

	public List<Phrase> getPhraseList() {
		return phraseList;
	}

	public void setPhraseList(List<Phrase> nounPhraseList) {
		this.phraseList = nounPhraseList;
	}

	public void addPhrase(Phrase phrase) {
		if (phraseList == null) {
			phraseList = new ArrayList<>();
		}

		phraseList.add(phrase);
	}

	public Phrase firstPhrase() {
		return Cols.first(phraseList);
	}

	public Phrase lastPhrase() {
		return Cols.last(phraseList);
	}

	public int indexOf(Phrase phrase) {
		return phraseList == null ? -1 : phraseList.indexOf(phrase);
	}

	public List<NamedEntity> getNamedEntityList() {
		return namedEntityList;
	}

	public void setNamedEntityList(List<NamedEntity> namedEntityList) {
		this.namedEntityList = namedEntityList;
	}

	public void addNamedEntity(NamedEntity namedEntity) {
		if (namedEntityList == null) {
			namedEntityList = new ArrayList<>();
		}

		namedEntityList.add(namedEntity);
	}

	public NamedEntity firstNamedEntity() {
		return Cols.first(namedEntityList);
	}

	public NamedEntity lastNamedEntity() {
		return Cols.last(namedEntityList);
	}

	public String subRawText(Token startToken, Token endToken) {
		// Spans from the start token's position to the end token's end position, and leaves bounds
		// handling to the inherited substring method.
		return super.subRawText(startToken.getPosition(), endToken.endPosition());
	}

	public DependencyTree dependencyTree() {
		return dependencyTree;
	}

	public void setDependencyTree(DependencyTree dependencyTree) {
		this.dependencyTree = dependencyTree;
	}

	public List<DependencyTree.DependencyByWordIndex> getDependencyList() {
		// Rebuilt from the tree on each call, so it reflects later tree changes; null when no tree
		// is set.
		return dependencyTree == null ? null : dependencyTree.toDependenciesByWordIndex(this);
	}

	public void setDependencyList(List<DependencyTree.DependencyByWordIndex> dependencyList) {
		// Always builds a fresh DependencyTreeImpl that replaces any existing tree; set the word
		// list first, because dependency indexes are looked up in it.
		this.dependencyTree = new DependencyTreeImpl();

		this.dependencyTree.fromDependenciesByWordIndex(dependencyList, this);
	}

	/**
	 * merge all the tokens from all words
	 */
	public TokenListHolder toTokenList() {
		// The holder is filled once when it is built, so words added afterwards do not appear in
		// it.
		return new SentenceTokenListHolder();
	}

	private class SentenceTokenListHolder extends AbstractTokenListHolder {

		public SentenceTokenListHolder() {
			if (wordList != null) {
				for (Word word : wordList) {
					// Concatenates each word's tokens in word order; the holder is built with the
					// no-argument base constructor, so no raw text is passed in.
					this.tokenList.addAll(word.getTokenList());
				}
			}
		}

	}

	@Override
	public String toString() {
		return rawText;
	}

}
