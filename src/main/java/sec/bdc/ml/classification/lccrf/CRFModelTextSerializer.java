/*
 * Writes a CRFModel as text in sections separated by blank lines: header key-value lines, tags,
 * templates, index-feature pairs and weights. It parses the same layout back. Each read loop stops
 * at the first blank line or end of input, so section order matters.
 */
package sec.bdc.ml.classification.lccrf;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sec.bdc.ml.common.Constants;
import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringIntHashMap;

public class CRFModelTextSerializer extends AbstractCRFModelSerializer {

	@Override
	public void serialize(OutputStream os, CRFModel model) throws IOException {
		// Closing the PrintStream flushes the buffer and also closes the caller's stream.
		try (PrintStream ps = new PrintStream(new BufferedOutputStream(os), false);) {
			ps.println(String.format("version: %d", model.getVersion()));
			// Locale.ROOT keeps a dot as the decimal mark so Double.parseDouble can read it back;
			// %f keeps six decimals, e.g. 0.5 becomes 0.500000.
			ps.println(String.format(Locale.ROOT, "cost-factor: %f", model.getCostFactor()));
			ps.println(String.format("maxid: %d", model.getMaxId()));
			ps.println(String.format("xsize: %d", model.getXSize()));
			ps.println();
			for (String tag : model.getTagSet()) {
				ps.println(tag);
			}
			ps.println();
			ImmutableStringMap<Integer> featureIndexMap = model.getFeatureIndexMap();
			for (String template : model.getUnigramTemplates()) {
				ps.println(template);
			}
			// The "B" line marks that a transition feature exists; the reader drops it again from
			// the templates.
			if (featureIndexMap.containsKey("B")) {
				ps.println("B");
			}
			ps.println();
			for (Map.Entry<String, Integer> entry : featureIndexMap) {
				ps.println(String.format("%d %s", entry.getValue(), entry.getKey()));
			}

			ps.println();
			for (float alpha : model.getAlphas()) {
				ps.println(String.format(Locale.ROOT, "%.16f", alpha));
			}
		}
	}

	@Override
	public CRFModel deserialize(InputStream is) throws IOException {
		CRFModel model = new CRFModel();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Constants.ENCODING));) {
			String line;
			while ((line = br.readLine()) != null && !line.trim().isEmpty()) {
				// A header line such as "maxid: 120" splits into "maxid:" and "120"; unknown keys
				// are ignored.
				String[] arr = line.split(" ");
				if (arr[0].equals("version:")) {
					model.setVersion(Integer.parseInt(arr[1]));
				} else if (arr[0].equals("cost-factor:")) {
					model.setCostFactor(Double.parseDouble(arr[1]));
				} else if (arr[0].equals("maxid:")) {
					model.setMaxId(Integer.parseInt(arr[1]));
				} else if (arr[0].equals("xsize:")) {
					model.setXSize(Integer.parseInt(arr[1]));
				}
			}

			List<String> temp = new ArrayList<>();
			while ((line = br.readLine()) != null && !line.trim().isEmpty()) {
				temp.add(line);
			}
			model.setTagSet(temp.toArray(new String[0]));

			temp = new ArrayList<>();
			while ((line = br.readLine()) != null && !line.trim().isEmpty()) {
				// Skips any line starting with 'B', which removes the marker line written by
				// serialize.
				if (line.charAt(0) != 'B') {
					temp.add(line);
				}
			}
			String[] arrTemp = temp.toArray(new String[0]);
			model.setUnigramTemplates(arrTemp);
			Map<String, Integer> tempMap = new HashMap<>();
			while ((line = br.readLine()) != null && !line.trim().isEmpty()) {
				line = line.trim();
				String[] arrTemplate = line.split(" ");
				// Lines that do not split into exactly an index and one feature token go to
				// standard error and are left out.
				if (arrTemplate.length != 2) {
					System.err.println(line);
				} else {
					tempMap.put(arrTemplate[1], Integer.parseInt(arrTemplate[0]));
				}
			}
			model.setFeatureIndexMap(new ImmutableStringIntHashMap(tempMap));

			// The weight count comes from maxid, not from a count line, and each following line
			// must hold one float.
			int idx = model.getMaxId();
			float[] alphaArray = new float[idx];
			for (int i = 0; i < idx; i++) {
				alphaArray[i] = Float.parseFloat(br.readLine());
			}
			model.setAlphas(alphaArray);
		}
		return model;
	}

}
