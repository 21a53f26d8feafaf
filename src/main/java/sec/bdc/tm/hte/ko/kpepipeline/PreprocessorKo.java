package sec.bdc.tm.hte.ko.kpepipeline;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.nlp.tokenizer.intf.Tokenizer;
import sec.bdc.tm.hte.common.intf.subpipeline.Preprocessor;
import sec.bdc.tm.hte.ko.kpepipeline.preprocess.LexerUnitSplitter;
import sec.bdc.tm.hte.ko.kpepipeline.preprocess.Unit;
import sec.bdc.tm.hte.ko.kpepipeline.preprocess.UnitType;
import sec.bdc.tm.hte.ko.kpepipeline.ss.LangthBasedLexerSentenceSplitter;
import sec.bdc.tm.hte.ko.kpepipeline.ss.SentenceSplitter;

/**
 * Splits a document into sentences, then each sentence into typed units, and builds one Word for
 * each unit.
 */
public class PreprocessorKo implements Preprocessor {
	private Tokenizer tokenizer;

	public PreprocessorKo(Tokenizer tokenizer) {
		this.tokenizer = tokenizer;
	}

	@Override
	public List<Sentence> doProcess(String document) {
		SentenceSplitter sentenceSplitter = new LangthBasedLexerSentenceSplitter();
		List<Sentence> sentenceList = sentenceSplitter.split(document);
		LexerUnitSplitter unitSplitter = new LexerUnitSplitter();
		for (Sentence sent : sentenceList) {
			// Units are cut from this sentence's raw text alone. Only Hangul units go through the
			// tokenizer, and it sees each of them without spaces.
			List<Unit> units = unitSplitter.split(sent.getRawText().toCharArray());
			List<Word> ws = new ArrayList<>();
			for (Unit unit : units) {
				if (unit.getUnitType() == UnitType.HANGUL) {
					List<Token> toks = tokenizer.tokenizeSentenceWithoutSpace(unit.getString());
					for (Token tok : toks) {
						if (tok.getPosTag().equals("UN")) {
							tok.setPosTag("NN");
						}
						// The tokenizer sees only the unit string, so token positions start from
						// the unit. Adding unit.start shifts them into the split text: a unit at 7
						// with a token at 2 gives 9.
						tok.setPosition(tok.getPosition() + unit.start);
					}
					// A Hangul unit becomes one Word that holds all its tokens. Any other unit
					// becomes a one-token Word tagged by getPosTag.
					ws.add(new Word(unit.start, unit.getString(), toks));

				} else {
					ws.add(new Word(new Token(unit.start, unit.getString(), getPosTag(unit))));
				}
			}
			// Overwrites whatever word list the sentence held before.
			sent.setWordList(ws);
		}
		return sentenceList;
	}

	@Override
	public Sentence doProcessSentence(String sentence) {
		// Skips sentence and unit splitting and hands the whole string to the tokenizer at once,
		// so getPosTag is never applied here.
		List<Word> ws = tokenizer.tokenizeSentenceWithoutSpaceToWordList(sentence);
		Sentence sent = new Sentence(sentence);
		sent.setWordList(ws);
		return sent;
	}

	private String reduceNewlines(String text, int everyN) {
		// 개행 문자를 찾을 수 없다면 바로 text 반환
		if (text.contains("\n")) {
			// Step 1: 모든 개행 문자를 하나의 \n으로 대체
			text = text.replaceAll("[\\r\\n]+", "\n");

			StringBuilder result = new StringBuilder();
			int count = 0;
			int fromIndex = 0;

			// Step 2: 모든 개행 문자를 순회하며 everyN개 마다 마지막 개행 문자를 남김
			int findIndex = text.indexOf("\n");
			while (findIndex != -1) {
				count++;
				result.append(text.substring(fromIndex, findIndex)); // 개행 문자 앞까지 추가

				// everyN개의 개행 문자마다 \n 하나를 남기고 나머지는 공백으로 대체
				if (count % everyN == 0) {
					result.append("\n"); // everyN개마다 마지막 개행 문자를 남김
				} else {
					result.append(" "); // 나머지는 공백으로 대체
				}

				fromIndex = findIndex + 1; // 다음 개행 문자 찾기 위해 인덱스 업데이트
				findIndex = text.indexOf("\n", fromIndex);
			}

			// 남은 텍스트 추가
			result.append(text.substring(fromIndex, text.length()));

			return result.toString();
		} else {
			return text; // 개행 문자가 없다면 바로 text 반환
		}
	}

	/**
	 * Unit에 대한 품사 태그를 매핑한다.
	 */
	private String getPosTag(Unit unit) {
		// SPACE, THING and TIME have no case and fall to default, so they get "NN". Hangul units
		// rarely reach here because doProcess tokenizes them.
		switch (unit.getUnitType()) {
			case JAMO:
				return "NN";
			case HANMUN:
				return "SH";
			case ENGLISH:
				return "SL";
			case LETTER:
				return "SL";
			case NUMBER:
				return "SN";
			case SYMBOL:
				// Only the first character decides the tag, so a symbol unit of several characters
				// is tagged by its leading one.
				return getSymbolPosTag(unit.getWord()[0]);
			case IP:
				return "URL";
			case URL:
				return "URL";
			case EMAIL:
				return "URL";
			case EMOTICON:
				return "SW";
			case ETC:
				return "NA";
			case HANGUL:
			default:
				return "NN";
		}
	}

	/**
	 * 심볼 문자에 대한 품사 태그를 매핑한다.
	 */
	private static String getSymbolPosTag(char ch) {
		// Sentence-ending marks, separators, and brackets or quotes each share a tag. Any symbol
		// not listed gets "SW".
		switch (ch) {
			case '.':
			case '?':
			case '!':
				return "SF";
			case ',':
			case ':':
			case ';':
				return "SP";
			case '[':
			case ']':
			case '(':
			case ')':
			case '\'':
			case '\"':
			case '{':
			case '}':
				return "SS";
			default:
				return "SW";
		}
	}
}
