/*
 * Writes an SVMModel to two streams and reads it back. The liblinear model goes to the first
 * stream in liblinear's own format, and the label mappings go to the second. deserialize reads the
 * second stream in the same order serialize writes it: the label-to-number map, the reverse name
 * array, then the label map's length followed by its values.
 */
package sec.bdc.ml.classification.external.liblinear.svm;

import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapSerializers;
import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

public class SVMModelSerializer {

    public void serialize(final OutputStream binOS, final OutputStream fieldsOS, final SVMModel model) throws IOException {       
        // The OutputStreamWriter uses the platform default charset, just as the matching
        // InputStreamReader in deserialize does, so saving and loading expect the same default.
        model.getModel().save(new OutputStreamWriter(binOS));
        
        ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(fieldsOS, model.getTargetLabel2intLabel());
                                                        
        IOUtils.write(fieldsOS, model.getIntLabel2targetLabel());        
        
        // the label map is written with its length in front
        fieldsOS.write(Convert.toByta(model.getLabelMap().length));
        fieldsOS.write(Convert.toByta(model.getLabelMap()));
    }

    public SVMModel deserialize(final InputStream binIS, final InputStream fieldsIS) throws IOException {
        
        final Model model = Linear.loadModel(new InputStreamReader(binIS));
        
        final ImmutableStringMap<Integer> targetLabel2intMap = ImmutableStringPrimitiveHashMapSerializers.FOR_INT.deserialize(fieldsIS);
        
        // Must come right after the map and before the label map, mirroring the write order in
        // serialize.
        final String[] intLabel2targetLabelMap = IOUtils.readStringA(fieldsIS);
        
        // the label map is read after its length
        final int[] labelMap = IOUtils.readIntA(fieldsIS, IOUtils.readInt(fieldsIS));
        
        // The four-argument constructor keeps the stored label maps as they are instead of
        // deriving them again from the model.
        return new SVMModel(model, targetLabel2intMap, intLabel2targetLabelMap, labelMap);
    }
}
