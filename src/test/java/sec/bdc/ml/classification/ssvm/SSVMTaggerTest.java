/*
 * Builds SSVM taggers from text-format models and checks their best label paths. The first test
 * parses a sparse text model, writes it with the binary serializer and tags with the model read
 * back from those bytes, so both formats are covered. The second test uses a dense text model
 * directly. Feature ids come from the tagger's makePid, so the vectors are built only after the
 * tagger exists.
 */
package sec.bdc.ml.classification.ssvm;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.feature.DoubleFeatureImpl;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;

public class SSVMTaggerTest {

    // Support-feature text model: w=a scores X, w=b scores Y, and the edge X->Y adds 0.5.
    private static final String MODEL = "#txt,ssvm model\n4\nw=a\nw=b\n@@@edge=X\n@@@edge=Y\n2\nX\nY\n"
            + "4\n1\t0\n1\t1\n1\t1\n1\t0\n4\n1.0\n1.0\n0.5\n0.0\n";

    @Test
    public void tagsWithAModelReadFromTextAndBinary() throws Exception {
        SSVMModel text = new SSVMModelTextSerializer().deserialize(
                new ByteArrayInputStream(MODEL.getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        new SSVMModelBinarySerializer().serialize(bin, text);
        SSVMTagger tagger = new SSVMTagger(
                new SSVMModelBinarySerializer().deserialize(new ByteArrayInputStream(bin.toByteArray())));

        DoubleFeaturesVector[] seq = new DoubleFeaturesVector[3];
        String[] words = { "a", "b", "a" };
        for (int i = 0; i < 3; i++) {
            // Each position carries a single feature, w= plus its word, at value 1.
            seq[i] = new DoubleFeaturesVector(new DoubleFeature[] { new DoubleFeatureImpl(tagger.makePid("w=" + words[i]), 1) });
        }
        // Emission scores alone pick X, Y, X for a, b, a, and the X->Y bonus only adds to that
        // path.
        assertArrayEquals(new String[] { "X", "Y", "X" }, tagger.classify(seq).getBestPath());
        // Narrowing the beam to 2 must leave the best path unchanged.
        tagger.setBeamSize(2);
        assertArrayEquals(new String[] { "X", "Y", "X" }, tagger.classify(seq).getBestPath());
    }

    @Test
    public void aDenseModelScalesItsWeightsByRealFeatureValues() throws Exception {
        // Dense text model, no params section: w scores X by 1.0 and Y by 0.0.
        SSVMTagger tagger = new SSVMTagger(new SSVMModelTextSerializer().deserialize(new ByteArrayInputStream(
                "#txt,ssvm model\n1\nw\n2\nX\nY\n0\n2\n1.0\n0.0\n".getBytes(StandardCharsets.UTF_8))));
        DoubleFeaturesVector[] seq = { new DoubleFeaturesVector(new DoubleFeature[] { new DoubleFeatureImpl(tagger.makePid("w"), -2) }) };
        // The feature value -2 scales the weights: X scores 1.0 * -2 = -2 against Y's 0.0 * -2 =
        // 0, so Y wins.
        assertArrayEquals(new String[] { "Y" }, tagger.classify(seq).getBestPath());
    }
}
