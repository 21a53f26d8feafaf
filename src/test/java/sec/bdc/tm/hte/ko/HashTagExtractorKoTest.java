/*
 * Tests the Korean hashtag pipeline both end to end and one stage at a time. The end-to-end tests
 * cover each way the factory loads a tokenizer model, with and without options and topK. The stage
 * tests run the unit splitter, the sentence splitter, the preprocessor, the candidate recognizer
 * and the selector on their own. Tag lists are compared as plain texts through the shared raw
 * helper. Because the @Before hook unloads the cached default model, every test loads it again.
 * The tok and tagged helpers build pre-tagged sentences by hand, so the recognizer runs without
 * the tokenizer.
 */
package sec.bdc.tm.hte.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sec.bdc.tm.hte.eu.EuPipelineRulesTest.raw;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.nlp.factory.impl.CRFTokenizerKoFactory;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.ko.factory.HashTagExtractorKoFactory;
import sec.bdc.tm.hte.ko.kpepipeline.CandidateRecognizerKo;
import sec.bdc.tm.hte.ko.kpepipeline.HashTagSelectorKo;
import sec.bdc.tm.hte.ko.kpepipeline.PreprocessorKo;
import sec.bdc.tm.hte.ko.kpepipeline.preprocess.LexerUnitSplitter;
import sec.bdc.tm.hte.ko.kpepipeline.preprocess.Unit;
import sec.bdc.tm.hte.ko.kpepipeline.ss.LangthBasedLexerSentenceSplitter;
import sec.bdc.tm.kpe.AbstractKeyPhraseExtractor;
import sec.bdc.tm.kpe.WithCount;

public class HashTagExtractorKoTest {
    private static final String TEXT = "주말에는 한강 공원에서 자전거를 타는 사람이 많다. 사람이 많은 공원에서 갤럭시로 사진을 찍었다.";
    private static final String TEXT2 = "주말에는 한강 공원에서 자전거를 타는 사람이 많다. 삼성 갤럭시로 한강 공원 사진을 찍었다! 서울 날씨가 맑다.";

    /** The tokenizer factory keeps one model per target for the whole JVM: each test loads its own. */
    @Before
    public void dropCachedModel() {
        CRFTokenizerKoFactory.unloadResources("default");
    }

    @Test
    public void extractsHashTagsWithTheAppAsset() throws Exception {
        HashTagExtractor extractor;
        // The stream is closed as soon as getInstance returns, so the model must be fully read
        // inside that call; the later extract call works only from what was loaded.
        try (InputStream is = new FileInputStream("src/main/assets/tag_kr/tok-crf-model.ser")) {
            extractor = HashTagExtractorKoFactory.getInstance(is);
        }
        Map<String, String> options = new HashMap<>();
        options.put("APP_TYPE", "APP");
        options.put("PACKAGE_NAME", "com.example.gallery");
        List<HashTag> tags = extractor.extract(TEXT, 10, options);
        // the whitelist hit comes first with 1.0; "사람" (a blacklist regex) is dropped
        assertEquals(Arrays.asList("갤럭시", "공원"), raw(tags));
        assertEquals(1.0, tags.get(0).getTagScore(), 0);
        assertTrue(tags.get(1).getTagScore() > 0);
    }

    @Test
    public void buildsFromTheClassPathModelInEachForm() throws Exception {
        List<HashTagExtractor> extractors = new ArrayList<>();
        extractors.add(HashTagExtractorKoFactory.getInstance());
        extractors.add(HashTagExtractorKoFactory.getInstance("default", new HashSet<>(Arrays.asList("NN", "NNG"))));
        // the folder that holds ko/default/tokenizer, read from the file system
        CRFTokenizerKoFactory.unloadResources("default");
        // getResource("/ko") points at the ko folder on the test class path, and its parent is
        // passed so that the factory finds ko/default/tokenizer under it. The unload just above
        // drops the model that the first two calls cached, so this form really reads from the file
        // system.
        extractors.add(HashTagExtractorKoFactory.getInstance("default", new File(getClass().getResource("/ko").toURI()).getParent()));
        for (HashTagExtractor extractor : extractors) {
            // All three forms are expected to give the same three tags, so the way the model is
            // supplied must not change the result.
            assertEquals(Arrays.asList("삼성", "갤럭시", "서울 날씨"), raw(extractor.extract(TEXT2, 10)));
        }
        ClassLoader cl = getClass().getClassLoader();
        // With the tokenizer model and the dc-ko.dat statistics passed as streams, the expected
        // list gains a fourth tag, 주말, beyond the three the other forms give.
        try (InputStream tok = cl.getResourceAsStream("ko/default/tokenizer/tok-crf-model.ser");
                InputStream dc = cl.getResourceAsStream("sec/bdc/tm/stats/dc-ko.dat")) {
            assertEquals(Arrays.asList("삼성", "갤럭시", "서울 날씨", "주말"),
                    raw(HashTagExtractorKoFactory.getInstance(tok, dc).extract(TEXT2, 10)));
        }
    }

    @Test
    public void topKZeroReturnsAllHashTags() throws Exception {
        HashTagExtractor extractor = HashTagExtractorKoFactory.getInstance();
        // A topK of 0 gives the same list as a topK of 10 on this text, so 0 acts as no cap rather
        // than an empty result.
        assertEquals(Arrays.asList("삼성", "갤럭시", "서울 날씨"), raw(extractor.extract(TEXT2, 0)));
    }

    @Test
    public void splitsUnitsByCharacterClassWithoutSpaces() {
        List<String> units = new ArrayList<>();
        // Each unit prints as an optional + (isMergePre, set here on units that follow the
        // previous one with no space), its text, its type and its start offset. For example,
        // 갤럭시S10 splits into units at 0, 3 and 4, and the last two carry +. Spaces yield no unit,
        // and the emoji takes two chars (56 and 57), so Жук starts at 59.
        for (Unit u : new LexerUnitSplitter().split("갤럭시S10 3.5인치, http://a.kr/x a@b.co ㅋㅋ 漢字 ^^ 1.2.3.4 café😀 Жук".toCharArray())) {
            units.add((u.isMergePre() ? "+" : "") + u.getString() + "/" + u.getUnitType() + "@" + u.start);
        }
        assertEquals(Arrays.asList("갤럭시/HANGUL@0", "+S/ENGLISH@3", "+10/NUMBER@4", "3.5/NUMBER@7", "+인치/HANGUL@10",
                "+,/SYMBOL@12", "http://a.kr/x/URL@14", "a@b.co/EMAIL@28", "ㅋㅋ/JAMO@35", "漢字/HANMUN@38", "^^/EMOTICON@41",
                "1.2.3.4/IP@44", "café/ENGLISH@52", "+😀/EMOTICON@56", "Жук/LETTER@59"), units);
    }

    @Test
    public void splitsSentencesAtFinalMarksLineBreaksAndLength() {
        List<String> sents = new ArrayList<>();
        // Expected splits: the point in 3.5 does not end a sentence, the closing quote stays with
        // ?!, the blank lines split, and the line holding only ... yields no sentence. The last
        // sentence therefore starts at 28, after that line's break and the leading space.
        for (Sentence s : new LangthBasedLexerSentenceSplitter().split("가격은 3.5만원이다. 정말?!\" 좋다\n\n...\n www.a.kr 다음 줄")) {
            sents.add(s.getPosition() + ":" + s.getRawText());
        }
        assertEquals(Arrays.asList("0:가격은 3.5만원이다.", "13:정말?!\"", "19:좋다", "28:www.a.kr 다음 줄"), sents);

        StringBuilder longText = new StringBuilder();
        // 70 copies of "공원 " make 210 chars, which is over the 200 the asserts allow per sentence,
        // so the text must be cut once.
        for (int i = 0; i < 70; i++) {
            longText.append("공원 ");
        }
        List<Sentence> cut = new LangthBasedLexerSentenceSplitter().split(longText.toString());
        assertEquals(2, cut.size());
        assertTrue(cut.get(0).length() <= 200 && cut.get(0).getRawText().endsWith("공원"));
        // The second piece starts one char past the first one's end, so the cut drops exactly the
        // single space between the two words.
        assertEquals(cut.get(0).length() + 1, cut.get(1).getPosition());
    }

    @Test
    public void tagsUnitsAndShiftsTokenPositions() throws Exception {
        // Expected tokens carry offsets in the whole sentence text: S10 splits into S/SL at 6 and
        // 10/SN at 7, and the URL stays one token tagged URL from 11 to 21, so 날씨 lands at 23.
        Sentence sent = new PreprocessorKo(CRFTokenizerKoFactory.getInstance()).doProcess("서울 갤럭시S10, http://a.kr 날씨가 맑다").get(0);
        List<String> toks = new ArrayList<>();
        for (Word w : sent.getWordList()) {
            for (Token t : w.getTokenList()) {
                toks.add(t.getPosition() + ":" + t.getRawText() + "/" + t.getPosTag());
            }
        }
        assertEquals(Arrays.asList("0:서울/NN", "3:갤럭시/NN", "6:S/SL", "7:10/SN", "9:,/SP", "11:http://a.kr/URL", "23:날씨/NN",
                "25:가/J", "27:맑/VAXR", "28:다/EF"), toks);
    }

    /**
     * Splits the text on "/", so the token text cannot itself hold "/"; the search starts at from,
     * and indexOf gives -1 when the text is absent.
     */
    private static Token tok(String raw, String tagged, int from) {
        String[] p = tagged.split("/");
        return new Token(raw.indexOf(p[0], from), p[0], p[1]);
    }

    /**
     * Every token goes into one Word spanning the whole sentence. Each search starts at the
     * previous token's end, so a repeated text maps to its next occurrence, not its first.
     */
    private static Sentence tagged(String raw, String... tokens) {
        Sentence sent = new Sentence(0, raw);
        List<Token> toks = new ArrayList<>();
        int from = 0;
        for (String t : tokens) {
            Token tok = tok(raw, t, from);
            from = tok.endPosition();
            toks.add(tok);
        }
        sent.setWordList(Arrays.asList(new Word(0, raw, toks)));
        return sent;
    }

    @Test
    public void recognizesNounPhrasesByTagPatterns() {
        Sentence s1 = tagged("가을 단풍 축제가 열린 공원", "가을/NN", "단풍/NN", "축제/NN", "가/J", "열린/VV", "공원/NN");
        Sentence s2 = tagged("맛있는 음식 3 시간 galaxy note 끝", "맛있/VAXR", "는/ET", "음식/NN", "3/SN", "시간/NN", "galaxy/SL",
                "note/SL", "끝/NN");
        // recognize fills each sentence's phrase list in place. The list is read back sentence by
        // sentence, and each phrase keeps the sentence's own spacing, as in 맛있는 음식.
        new CandidateRecognizerKo().recognize(Arrays.asList(s1, s2));
        List<String> phrases = new ArrayList<>();
        for (Sentence s : Arrays.asList(s1, s2)) {
            for (Phrase p : s.getPhraseList()) {
                phrases.add(p.getRawText());
            }
        }
        // the sentence's last token never ends a phrase
        assertEquals(Arrays.asList("가을 단풍 축제", "단풍 축제", "맛있는 음식", "3 시간", "galaxy note"), phrases);
    }

    @Test
    public void selectsBySentenceCountAndWordShape() throws Exception {
        // A one-slot array, because the anonymous extractor below cannot assign to a captured
        // local, which must be effectively final.
        final int[] topK = new int[1];
        HashTagSelectorKo selector = new HashTagSelectorKo(new AbstractKeyPhraseExtractor() {
            @Override
            public List<KeyPhrase> extractWithCount(List<WithCount<Sentence>> sentences, int k) {
                topK[0] = k;
                List<KeyPhrase> list = new ArrayList<>();
                for (String s : new String[] {"galaxy", "갤럭시노트", "가나다라마바사아자차", "a b c d", "한강 공원", "note 10"}) {
                    list.add(new KeyPhrase(s, null, 1));
                }
                return list;
            }
        });
        List<KeyPhrase> kept = selector.select(Arrays.asList(new Sentence("a"), new Sentence("b")));
        // The selector was given two sentences and passed k = 2 to the extractor, so the asked-for
        // count follows the number of sentences.
        assertEquals(2, topK[0]);
        // Of the six returned phrases, galaxy, the ten-syllable 가나다라마바사아자차 and the four-word a b c
        // d are dropped, and the rest keep their order.
        assertEquals(Arrays.asList("갤럭시노트", "한강 공원", "note 10"), raw(kept));
    }
}
