/*
 * Checks the Korean CRF tokenizer with a tiny CRF++ text model. In the main test the model is
 * parsed, converted to the binary format and loaded through the factory. Sentences are then split
 * both into tagged tokens and into space-separated words. Other tests cover blank input, boundary
 * features in templates, and the errors raised for a missing model.
 */
package sec.bdc.nlp.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sec.bdc.ml.classification.lccrf.CRFModel;
import sec.bdc.ml.classification.lccrf.CRFModelBinarySerializer;
import sec.bdc.ml.classification.lccrf.CRFModelTextSerializer;
import sec.bdc.ml.classification.lccrf.TemplateFeatureFunction;
import sec.bdc.ml.common.ds.featurevector.StringFeaturesVector;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.factory.impl.CRFTokenizerKoFactory;
import sec.bdc.nlp.tokenizer.intf.Tokenizer;
import sec.bdc.nlp.tokenizer.resource.crf.KoTokenizerResourceCRF;

public class CRFTokenizerKoTest {

    // A CRF++ text model: a chunk start (column 1 = B) opens a noun, and 가 after 이 is a particle.
    private static final String MODEL = "version: 100\ncost-factor: 1.000000\nmaxid: 21\nxsize: 2\n\n"
            + "B-NNG\nI-NNG\nB-JKS\n\nU00:%x[0,1]\nU01:%x[-1,0]/%x[0,0]\nB\n\n"
            + "0 B\n9 U00:B\n12 U00:I\n15 U01:이/가\n18 U01:_B-1/고\n\n"
            + "0\n0\n0\n0\n0\n0\n0\n0\n0\n2\n0\n0\n0\n1\n0\n0\n0\n5\n1\n0\n0\n";

    private static String str(List<Token> tokens) {
        List<String> out = new ArrayList<>();
        // Renders each token as text/tag@offset, so a whole list compares as one string.
        for (Token t : tokens) out.add(t.getRawText() + "/" + t.getPosTag() + "@" + t.getPosition());
        return out.toString();
    }

    @Test
    public void tokenizesWithABinaryModelMadeFromTheTextModel() throws Exception {
        CRFModel model = new CRFModelTextSerializer().deserialize(
                new ByteArrayInputStream(MODEL.getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        new CRFModelBinarySerializer().serialize(bin, model);
        // The factory reads the binary bytes written just above, not the text model.
        Tokenizer tokenizer = CRFTokenizerKoFactory.getInstance(new ByteArrayInputStream(bin.toByteArray()));
        CRFTokenizerKoFactory.unloadResources("default"); // the factory's cache is shared with other tests

        // Offsets count characters of the input, including the space: the second word starts at 5
        // because the first word plus its space is five characters.
        assertEquals("[고양이/NNG@0, 가/JKS@3, 뛴다/NNG@5]", str(tokenizer.tokenizeSentenceWithoutSpace("고양이가 뛴다")));
        List<Word> words = tokenizer.tokenizeSentenceWithoutSpaceToWordList("고양이가 뛴다");
        assertEquals(2, words.size());
        // A word's raw text keeps its trailing space.
        assertEquals("고양이가 ", words.get(0).getRawText());
        assertEquals("[고양이/NNG@0, 가/JKS@3]", str(words.get(0).getTokenList()));
        assertEquals("[뛴다/NNG@5]", str(words.get(1).getTokenList()));
    }

    @Test
    public void blankSentenceGivesNoTokensOrWords() throws Exception {
        // Built straight from the text model, bypassing the factory and its cache.
        Tokenizer tokenizer = new CRFTokenizerKo(new KoTokenizerResourceCRF(new CRFModelTextSerializer().deserialize(
                new ByteArrayInputStream(MODEL.getBytes(StandardCharsets.UTF_8)))));
        // Whitespace-only input gives empty lists rather than an error.
        assertEquals(0, tokenizer.tokenizeSentenceWithoutSpace(" ").size());
        assertEquals(0, tokenizer.tokenizeSentenceWithoutSpaceToWordList(" ").size());
    }

    @Test
    public void templateRowsOutsideTheSentenceGiveBoundaryMarks() {
        StringFeaturesVector[] one = { new StringFeaturesVector(new String[] { "고", "B" }) };
        // Rows outside the one-row sentence become boundary marks carrying their offset, _B-2 and
        // _B+1, whatever the column; row 0 gives the real cell.
        assertEquals("U:_B-2|고|_B+1", new TemplateFeatureFunction("U:%x[-2,0]|%x[0,0]|%x[1,1]").getFeature(one, 0));
    }

    @Test
    public void missingModelIsAResourceLoadingError() throws Exception {
        // One pass uses a null stream and the other an unknown target name; each must throw
        // ResourceLoadingException.
        for (Object target : Arrays.asList(null, "no-such-target")) {
            try {
                if (target == null) KoTokenizerResourceCRF.getResource((InputStream) null);
                else CRFTokenizerKoFactory.getInstance((String) target, "");
                // fail() throws AssertionError, which the catch below does not swallow, so a call
                // that returns normally fails the test.
                fail();
            } catch (ResourceLoadingException expected) {
            }
        }
    }
}
