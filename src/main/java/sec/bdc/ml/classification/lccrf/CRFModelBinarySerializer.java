/*
 * Stores a CRFModel as a fixed run of binary fields: version, cost factor, max id and xsize, then
 * tag set, unigram templates, feature-index map and weights. deserialize reads the fields in
 * exactly the order serialize writes them, so the two methods must change together.
 */
package sec.bdc.ml.classification.lccrf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapSerializers;
import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

public class CRFModelBinarySerializer extends AbstractCRFModelSerializer {

	public void serialize(OutputStream os, CRFModel model) throws IOException {
		os.write(Convert.toByta((int) model.getVersion()));
		os.write(Convert.toByta((double) model.getCostFactor()));
		os.write(Convert.toByta((int) model.getMaxId()));
		os.write(Convert.toByta((int) model.getXSize()));
		IOUtils.write(os, model.getTagSet());
		IOUtils.write(os, model.getUnigramTemplates());
		ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(os, model.getFeatureIndexMap());
		// The weight count goes first so the reader knows how many floats follow.
		os.write(Convert.toByta((int) model.getAlphas().length));
		os.write(Convert.toByta(model.getAlphas()));
	}

	public CRFModel deserialize(InputStream is) throws IOException {
		CRFModel model = new CRFModel();
		model.setVersion(IOUtils.readInt(is));
		model.setCostFactor(IOUtils.readDouble(is));
		model.setMaxId(IOUtils.readInt(is));
		model.setXSize(IOUtils.readInt(is));
		model.setTagSet(IOUtils.readStringA(is));
		model.setUnigramTemplates(IOUtils.readStringA(is));
		model.setFeatureIndexMap(ImmutableStringPrimitiveHashMapSerializers.FOR_INT.deserialize(is));
		// The inner readInt runs before readFloatA, consuming the count written ahead of the
		// weights.
		model.setAlphas(IOUtils.readFloatA(is, IOUtils.readInt(is)));
		return model;
	}

}
