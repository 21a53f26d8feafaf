/*
 * Reads and writes a line-oriented text model. The file holds a format line whose prefix picks the
 * hash mode, then the predicate count and, for string features only, one predicate per line. Next
 * come the outcome count and outcomes, a params section whose count of 0 means none, and the theta
 * count followed by the weights. In sparse-hash mode only nonzero weights appear, each as an index
 * line and then a value line. After reading, deserialize derives the edge pids, which needs
 * outcomeArr, numPred and, for string features, predMap to be set first.
 */
package sec.bdc.ml.classification.ssvm;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.ml.common.Constants;
import sec.bdc.ml.common.ds.IntIntPair;
import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringIntHashMap;

public class SSVMModelTextSerializer extends AbstractSSVMModelSerializer {

	@Override
	public void serialize(OutputStream os, SSVMModel data) throws IOException {
		// Autoflush is off, so output is flushed when try-with-resources closes the PrintStream,
		// and that close also closes the caller's stream.
		try (PrintStream ps = new PrintStream(new BufferedOutputStream(os), false)) {
			ps.println(data.getModelFormat());
			int numPred = data.getNumPred();
			ps.println(numPred);

			// Hashed models store no predicate names, but numPred is still written because it sets
			// the hash range used for edge pids.
			if (data.getHashFeature() == 0) {
				String[] predArr = data.getPredArr();
				for (int i = 0; i < numPred; i++) {
					ps.println(predArr[i]);
				}
			}
			int numOutcomes = data.getNumOutcome();
			ps.println(numOutcomes);
			String[] outcomesArr = data.getOutcomeArr();
			for (int i = 0; i < numOutcomes; i++) {
				ps.println(outcomesArr[i]);
			}
			
			// A count of 0 marks a model without support features; deserialize sets supportFeature
			// only when this count is nonzero.
			if (!data.isSupportFeature()) {
				ps.println(0);
			}
			else {
				IntIntPair[][] params = data.getParams(); 
				ps.println(params.length);
				for (int i = 0; i < params.length; i++) {
					ps.print(params[i].length);
					for (int j = 0; j < params[i].length; j++) {
						// Only the keys are written after the row's length. deserialize rebuilds
						// each value as a counter running from 0 across all rows, so values
						// round-trip only when they follow that sequence.
						ps.print("\t" + params[i][j].getKey());
					}
					ps.println();
				}
			}

			int numTheta = data.getNumTheta();
			ps.println(numTheta);
			float[] thetaArr = data.getTheta();
			// Sparse example: theta [0, 0.5, 0] is written as the lines "1" and "0.5" only.
			if (data.getHashFeature() == 2) {
				for (int i = 0; i < numTheta; i++) {
					if (thetaArr[i] != 0.0f) {
						ps.println(i);
						ps.println(thetaArr[i]);
					}
				}
			}
			else {
				for (int i = 0; i < numTheta; i++) {
					ps.println(thetaArr[i]);
				}
			}
		}
	}

	@Override
	public SSVMModel deserialize(InputStream is) throws IOException {
		SSVMModel model = new SSVMModel();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Constants.ENCODING));) {
			long startTime = System.currentTimeMillis();

			model.setNumTheta(0);
			String line = br.readLine();
			// -1 marks an unrecognised first line, and the method then returns null without
			// reading further.
			int hashFeature = checkModelFormat(line);
			if (hashFeature == -1)
				return null;
			model.setHashFeature(hashFeature);
			model.setModelFormat(line);
			int number = Integer.parseInt(br.readLine());
			model.setNumPred(number);
			if (hashFeature == 0) { // .txt
				Map<String, Integer> predMap = new HashMap<>();
				String[] predArr = new String[number];
				for (int i = 0; i < number; i++) {
					line = br.readLine();

					// A repeated predicate keeps its first index and leaves its later slot in
					// predArr null, while numPred still counts every line.
					if (!predMap.containsKey(line)) {
						predMap.put(line, i);
						predArr[i] = line;
					}
				}
				model.setPredMap(new ImmutableStringIntHashMap(predMap));
				model.setPredArr(predArr);
			}

			number = Integer.parseInt(br.readLine());
			Map<String, Integer> outcomeMap = new HashMap<>();
			String[] outcomeArr = new String[number];

			for (int i = 0; i < number; i++) {
				line = br.readLine();

				if (!outcomeMap.containsKey(line)) {
					outcomeMap.put(line, i);
					outcomeArr[i] = line;
				}
			}

			// numOutcome is taken from the count line, even when duplicate outcomes left null
			// slots.
			model.setNumOutcome(outcomeArr.length);
			model.setOutcomeMap(new ImmutableStringIntHashMap(outcomeMap));
			model.setOutcomeArr(outcomeArr);

			number = Integer.parseInt(br.readLine());
			if (number != 0) {
				// A params section is written only for a support-feature model.
				model.setSupportFeature(true);
				IntIntPair[][] params = new IntIntPair[number][];
				int fid = 0;
				for (int i = 0; i < number; i++) {
					line = br.readLine();
					String[] strArr = line.split("\t");

					IntIntPair[] param = new IntIntPair[strArr.length - 1]; // strArr starts from 1 not 0
					for (int j = 1; j < strArr.length; j++) {
						int oid = Integer.parseInt(strArr[j]);
						// fid runs across all rows, so rows "2\t3\t5" and "1\t4" give (3,0), (5,1)
						// and (4,2); the leading count token is skipped, and each row's size comes
						// from its token count.
						IntIntPair pair = new IntIntPair(oid, fid++);
						param[j - 1] = pair;
					}
					params[i] = param;
				}
				model.setParams(params);
			}

			number = Integer.parseInt(br.readLine());
			model.setNumTheta(number);
			float[] theta = new float[number];
			// Unlisted sparse indexes must read as 0; new float arrays already start at 0, so the
			// loop only restates that.
			if (hashFeature == 2) {
				for (int i = 0; i < number; i++) {
					theta[i] = 0.0f;
				}
			}

			// Reads to end of stream instead of counting numTheta lines: dense mode fills
			// positions in order, and sparse mode consumes an index line and a value line per
			// weight.
			int theta_loop = 0, index;
			while (true) {
				line = br.readLine();
				if (line == null)
					break;

				if (hashFeature == 2) {
					index = Integer.parseInt(line);
					if (index < 0 || index >= number) {
						System.out.println("Error: i=" + theta_loop + " index=" + index + " n_theta=" + number);
					}
					line = br.readLine();
					theta[index] = Float.parseFloat(line);
				} else {
					theta[theta_loop++] = Float.parseFloat(line);
				}
			}
			model.setTheta(theta);
			makeEdgePid(model);
			long spanTime = System.currentTimeMillis() - startTime;

			System.out.println("(" + spanTime + ") done");

		}
		return model;
	}

	/**
	 * Returns 2 for sparse-hash, 1 for hash, 0 for the ssvm and maxent text formats, and -1 for
	 * anything else.
	 */
	private int checkModelFormat(String firstLine) {
		int i = 0;
		if (firstLine.startsWith("#txt,shash")) {
			System.out.println("Model format: sparse hash txt model");
			i = 2;
		} else if (firstLine.startsWith("#txt,hash")) {
			System.out.println("Model format: hash txt model");
			i = 1;
		} else if (firstLine.startsWith("#txt,ssvm")) {
			System.out.println("Model format: ssvm txt model");
		} else if (firstLine.startsWith("#txt,maxent")) {
			System.out.println("Model format: crf txt model");
		} else {
			System.out.println("Model format error: not txt model!");
			i = -1;
		}
		return i;
	}

	/**
	 * 각 outcome의 edge 자질({@link SSVMModel#EDGE_STRING} + outcome)에 해당하는 pid 배열을 만든다.
	 */
	private void makeEdgePid(SSVMModel model) {
		int numOutcome = model.getNumOutcome();
		int numPred = model.getNumPred();
		int hashFeature = model.getHashFeature();
		String[] outcomeArr = model.getOutcomeArr();
		ImmutableStringMap<Integer> predMap = model.getPredMap();
		int[] edgePidArr = new int[numOutcome];
		int idx=0;

		for (int y1 = 0; y1 < numOutcome; y1++) {
			String fi = SSVMModel.EDGE_STRING + outcomeArr[y1];
			if (hashFeature != 0) { // special treat for hash feature!
				// The hash is non-negative, so for hashed models every outcome gets a pid in
				// 0..numPred-1 and none is skipped.
				int pid = (int) (SSVMModel.SDBMHash(fi)%numPred);
				edgePidArr[idx++] = pid;
			} else {
				// With string features, an outcome whose edge key is not in predMap is skipped,
				// which shifts later pids forward in the array.
				if (predMap.containsKey(fi)) {
					int pid = predMap.get(fi); 
					edgePidArr[idx++] = pid;
				}
			}
		}
		
		// Only the pids found are kept; fewer than numOutcome leave the transitions out (SSVMTagger).
		model.setEdgePidArr(Arrays.copyOf(edgePidArr, idx));

	}

}
