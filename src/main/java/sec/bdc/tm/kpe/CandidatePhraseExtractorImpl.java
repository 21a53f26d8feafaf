/*
 * Collects candidate key phrases from one tagged sentence in three passes of falling priority:
 * named entities, then phrases, then single tokens that the language checker accepts. A
 * per-character occupancy mask stops candidates from overlapping, so a span is kept only if none
 * of its characters were claimed by an earlier pick. Stop words are dropped in every pass, and
 * phrases may be rewritten by the optional processor before the overlap test.
 */
package sec.bdc.tm.kpe;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import sec.bdc.nlp.ds.CandidateKeyPhrase;
import sec.bdc.nlp.ds.NamedEntity;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.PositionedRawTextHolder;
import sec.bdc.nlp.ds.RawTextHolder;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.tm.kpe.clue.StopWords;

public class CandidatePhraseExtractorImpl implements CandidatePhraseExtractor {
	final CandidatePhraseChecker candidatePhraseChecker;
	final PhraseProcessor phrasePreProcessor;

	public CandidatePhraseExtractorImpl(CandidatePhraseChecker candidatePhraseChecker,
			PhraseProcessor phrasePreProcessor) {
		this.candidatePhraseChecker = candidatePhraseChecker;
		this.phrasePreProcessor = phrasePreProcessor;
	}

	@Override
	public List<CandidateKeyPhrase> getCandidatePhraseList(Sentence sentence) {
		List<CandidateKeyPhrase> ret = new LinkedList<>();

		// One mask per call, sized to the sentence text. Example: an entity at position 0 of
		// length 3 claims characters 0 to 2, so a phrase starting at 2 is skipped even if it is
		// longer.
		OccupationChecker occupationChecker = new OccupationChecker(sentence.length());

		//1. Find NamedEntity
		if (sentence.getNamedEntityList() != null) {
			for (NamedEntity ne : sentence.getNamedEntityList()) {
				if (!isStopWord(ne)) {
					if (occupationChecker.isFree(ne)) {
						ret.add(new CandidateKeyPhrase(ne));
						occupationChecker.setOccupied(ne);
					}
				}
			}
		}

		//2. Find Phrase
		if (sentence.getPhraseList() != null) {
			for (Phrase phrase : sentence.getPhraseList()) {
				if (!isStopWord(phrase)) {
					// The stop-word test has already seen the text before processing; a null
					// result from the processor drops the phrase.
					phrase = preprocess(phrase);
					if (phrase != null && occupationChecker.isFree(phrase)) {
						ret.add(new CandidateKeyPhrase(phrase));
						occupationChecker.setOccupied(phrase);
					}
				}
			}
		}

		//3. Find Token
		for (Token token : sentence.toTokenList()) {
			if (!isStopWord(token)) {
				if (candidatePhraseChecker.isPossible(token)) {
					if (occupationChecker.isFree(token)) {
						ret.add(new CandidateKeyPhrase(token));
						occupationChecker.setOccupied(token);
					}
				}
			}
		}

		return ret;
	}

	private Phrase preprocess(Phrase phrase) {
		return phrasePreProcessor != null ? phrasePreProcessor.process(phrase) : phrase;
	}

	private static boolean isStopWord(RawTextHolder rth) {
		// Raw text is lower-cased and checked against the Korean stop list, whatever language the
		// sentence is in.
		return StopWords.KO.contains(rth.getRawText().toLowerCase());
	}

	class OccupationChecker {
		final boolean[] occupied;

		public OccupationChecker(int size) {
			this.occupied = new boolean[size];
			Arrays.fill(occupied, false);
		}

		public boolean isFree(PositionedRawTextHolder rth) {
			return !isOccupied(rth);
		}

		/**
		 * Only positions inside the mask are scanned, so a span running past the sentence end is
		 * judged on its in-range part alone.
		 */
		public boolean isOccupied(PositionedRawTextHolder rth) {
			int i = rth.getPosition();
			int end = rth.getPosition() + rth.getRawText().length();
			for (; i < end && i < occupied.length; i++) {
				if (occupied[i]) {
					return true;
				}
			}
			return false;
		}

		public void setOccupied(PositionedRawTextHolder rth) {
			int to = rth.getPosition() + rth.getRawText().length();
			if (to > occupied.length) {
				to = occupied.length;
			}
			Arrays.fill(occupied, rth.getPosition(), to, true);
		}

	}

}
