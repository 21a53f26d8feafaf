package sec.bdc.tm.hte.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

@RunWith(RobolectricTestRunner.class)
public class HashTagExtractorKoTest {
    private static final String TEXT = "주말에는 한강 공원에서 자전거를 타는 사람이 많다. 사람이 많은 공원에서 갤럭시로 사진을 찍었다.";
    private static final String TEXT2 = "주말에는 한강 공원에서 자전거를 타는 사람이 많다. 삼성 갤럭시로 한강 공원 사진을 찍었다! 서울 날씨가 맑다.";

    private static List<String> names(List<HashTag> tags) {
        List<String> names = new ArrayList<>();
        for (HashTag tag : tags) {
            names.add(tag.getRawText());
        }
        return names;
    }

    @Test
    public void extractsHashTagsWithTheAppAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HashTagExtractor extractor;
        try (InputStream is = context.getAssets().open("tag_kr/tok-crf-model.ser")) {
            extractor = HashTagExtractorKoFactory.getInstance(is);
        }
        Map<String, String> options = new HashMap<>();
        options.put("APP_TYPE", "APP");
        options.put("PACKAGE_NAME", "com.example.gallery");
        List<HashTag> tags = extractor.extract(TEXT, 10, options);
        // the whitelist hit comes first with 1.0; "사람" (a blacklist regex) is dropped
        assertEquals(Arrays.asList("갤럭시", "공원"), names(tags));
        assertEquals(1.0, tags.get(0).getTagScore(), 0);
        assertTrue(tags.get(1).getTagScore() > 0);
    }

    @Test
    public void buildsFromTheClassPathModelInEachForm() throws Exception {
        CRFTokenizerKoFactory.unloadResources("default");
        String folder = new File(getClass().getResource("/ko").toURI()).getParent();
        List<HashTagExtractor> extractors = Arrays.asList(
                HashTagExtractorKoFactory.getInstance("default", folder),
                HashTagExtractorKoFactory.getInstance(),
                HashTagExtractorKoFactory.getInstance("default", new HashSet<>(Arrays.asList("NN", "NNG"))));
        for (HashTagExtractor extractor : extractors) {
            assertEquals(Arrays.asList("삼성", "갤럭시", "서울 날씨"), names(extractor.extract(TEXT2, 10)));
        }
        ClassLoader cl = getClass().getClassLoader();
        try (InputStream tok = cl.getResourceAsStream("ko/default/tokenizer/tok-crf-model.ser");
                InputStream dc = cl.getResourceAsStream("sec/bdc/tm/stats/dc-ko.dat")) {
            assertEquals(Arrays.asList("삼성", "갤럭시", "서울 날씨", "주말"),
                    names(HashTagExtractorKoFactory.getInstance(tok, dc).extract(TEXT2, 10)));
        }
    }
}
