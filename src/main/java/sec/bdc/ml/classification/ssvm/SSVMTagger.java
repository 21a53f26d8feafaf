/*
 * Labels a sequence of feature vectors with outcome strings by Viterbi decoding over a
 * linear-chain model read from an SSVMModel. classify builds a transition score matrix from the
 * edge weights and a per-position emission score matrix from each vector's features. It then runs
 * viterbi, which fills best-score and back-pointer tables and walks them back into one outcome per
 * input. Both matrices are flat arrays indexed through MAT2. makePid maps a feature string to a
 * predicate index, by hash or by dictionary lookup.
 */
package sec.bdc.ml.classification.ssvm;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

import sec.bdc.ml.classification.common.SeqClassificationResult;
import sec.bdc.ml.classification.intf.SequenceClassifier;
import sec.bdc.ml.common.ds.IntIntPair;
import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.feature.DoubleFeatureImpl;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;
import sec.bdc.nlp.collection.ImmutableStringMap;

public class SSVMTagger implements SequenceClassifier<DoubleFeaturesVector> {
	/**
	 * Zero selects exhaustive Viterbi; any positive value switches viterbi to the beam branch.
	 */
	private int	beamSize	= 0;

	private boolean			supportFeature;
	private boolean			binaryFeature;
	private int				hashFeature;
	private int				defaultOid;
	private int				numOutcome;
	private int				numPred;
	private ImmutableStringMap<Integer>	predMap;
	/**
	 * Flat weight vector; with supportFeature off, predicate pid and outcome y use theta[pid *
	 * numOutcome + y], otherwise params supplies the index.
	 */
	private float[]					theta;
	private String[]	outcomeArr;
	private int[]         edgePidArr;
	/**
	 * Per predicate, pairs of outcome index (key) and theta index (value); read only when
	 * supportFeature is set.
	 */
	private IntIntPair[][] params;
	
	public SSVMTagger(SSVMModel model) {
		this.supportFeature = model.isSupportFeature();
		this.binaryFeature = model.isBinaryFeature();
		this.hashFeature = model.getHashFeature();
		this.defaultOid = model.getDefaultOid();
		this.numOutcome = model.getNumOutcome();
		this.numPred = model.getNumPred();
		this.predMap = model.getPredMap();
		this.theta = model.getTheta();
		this.outcomeArr = model.getOutcomeArr();
		this.edgePidArr = model.getEdgePidArr();
		this.params = model.getParams();
		}

	public int getBeamSize() {
		return beamSize;
	}

	public void setBeamSize(int beamSize) {
		this.beamSize = beamSize;
	}

	@Override
	public SeqClassificationResult classify(DoubleFeaturesVector[] sequence) {
		SeqClassificationResult result = null;

		// A null or empty sequence returns null rather than an empty result.
		if (sequence != null && sequence.length != 0) {
			// Construct M matrix
			double[] mMatrix = makeMMatrix();
			double[] rMatrix = makeRMatrix(sequence);
			result = viterbi(rMatrix, mMatrix, sequence);
		}

		return result;
	}

	private SeqClassificationResult viterbi(double[] rMatrix, double[] mMatrix, DoubleFeaturesVector[] sequence) {
		int inputSize = sequence.length + 1; // include bos

		// Allocate all necessary memory in advance
		int[][] psi = new int[inputSize][];
		double[][] delta = new double[inputSize][];

		for (int i = 0; i < inputSize; i++) {
			int[] psiItem = new int[numOutcome];
			double[] deltaItem = new double[numOutcome];

			for (int j = 0; j < numOutcome; j++) {
				psiItem[j] = 0;
				deltaItem[j] = 0;
			}

			int[] beamVec = null;

			// For positions after the first, collect the candidate previous outcomes for the beam search
			if (i > 0) {
				if (beamSize > 0) {
					// Candidates are scored by the previous row's delta, and the comparator orders
					// them ascending; beamVec receives one entry per outcome, in the queue's
					// iteration order.
					PriorityBlockingQueue<DoubleFeatureImpl> pqueue = new PriorityBlockingQueue<>(Math.max(1, numOutcome), getCompare());
					for (int k = 0; k < numOutcome; k++) {
						pqueue.add(new DoubleFeatureImpl(k, delta[i - 1][k]));
					}

					beamVec = new int[pqueue.size()];
					int l = 0;
					for (DoubleFeatureImpl wi : pqueue) {
						beamVec[l++] = wi.getIndex();
					}
				}
			}

			for (int j = 0; j < numOutcome; j++) {
				double max = -1e15;
				int maxIdx = 0;

				// The first token has no predecessor, so its score is its emission alone and its
				// back-pointer is defaultOid.
				if (i == 0) {
					max = rMatrix[MAT2(i, j)];
					maxIdx = defaultOid;
				} else if (i < inputSize - 1) {
					if (beamSize == 0) {
						// Normal Viterbi search
						for (int k = 0; k < numOutcome; k++) {
							// Score of reaching j from k: best path to k, plus the emission of j
							// at this position, plus the k-to-j transition weight.
							double cur = delta[i - 1][k] + rMatrix[MAT2(i, j)] + mMatrix[MAT2(k, j)];

							// k == 0 seeds max, so the -1e15 start never wins; on ties the lowest
							// k is kept.
							if (k == 0 || cur > max) {
								max = cur;
								maxIdx = k;
							}
						}
					} else {
						// Beam Viterbi search
						for (int l = 0; l < beamVec.length; l++) {
							int k = beamVec[l];

							double cur = delta[i - 1][k] + rMatrix[MAT2(i, j)] + mMatrix[MAT2(k, j)];

							if (l == 0 || cur > max) {
								max = cur;
								maxIdx = k;
							}
						}
					}
				} else {
					// Most right note, we dont have r and m
					for (int k = 0; k < numOutcome; k++) {
						// Every j gets the same argmax over the previous row, so this stop row
						// just records the best last outcome in each column.
						double cur = delta[i - 1][k];

						if (k == 0 || cur > max) {
							max = cur;
							maxIdx = k;
						}
					}
				}

				deltaItem[j] = max;
				psiItem[j] = maxIdx;
			}

			delta[i] = deltaItem;
			psi[i] = psiItem;
		}

		// Back tracking
		String[] crArr = new String[inputSize - 1];

		// Any column of the stop row holds the best last outcome; defaultOid just selects one.
		int prevYIdx = defaultOid;
		for (int i = inputSize - 1; i > 0; i--) {
			// psi[i][j] is the best outcome of token i - 1 when row i takes outcome j, so each
			// step fills crArr[i - 1] and moves left; psi[0] is never read.
			int y = psi[i][prevYIdx];
			crArr[i - 1] = outcomeArr[y];
			prevYIdx = y;
		}

		return new SeqClassificationResult(crArr);
	}

	private static Comparator<DoubleFeatureImpl> getCompare() {
		return new Comparator<DoubleFeatureImpl>() {

			@Override
			public int compare(DoubleFeatureImpl o1, DoubleFeatureImpl o2) {
				// Orders ascending by value, with equal values comparing as 0.
				return (o1.getValue() - o2.getValue() > 0 ? 1 : ((o1.getValue() - o2.getValue()) == 0 ? 0 : -1));
			}
		};
	}

	private int MAT2(int y1, int y2) {
		// Row-major index into a flat numOutcome-wide matrix; with 3 outcomes, MAT2(2, 1) is 3 * 2
		// + 1 = 7.
		int idx = numOutcome * y1 + y2;
		return (idx);
	}

	private double[] makeMMatrix() {
		int mSize = (numOutcome * numOutcome);
		double[] m = new double[mSize];

		for (int i = 0; i < mSize; i++) {
			m[i] = 0;
		}

		for (int y1 = 0; y1 < numOutcome; y1++) {
			// Too few edge predicates leaves every transition at 0, so decoding then depends on
			// emissions alone.
			if (edgePidArr.length == 0 || edgePidArr.length < numOutcome) {
				// No features
				continue;
			}

			// edgePidArr maps the previous outcome y1 to the predicate whose weights give
			// transitions out of y1.
			int pid = edgePidArr[y1];

			if (supportFeature) {
				IntIntPair[] param = params[pid];
				// Feature assigned
				for (int j = 0; j < param.length; j++) {
					int y2 = param[j].getKey();
					int fid = param[j].getValue();

					m[MAT2(y1, y2)] += (double)theta[fid];
				}
			} else {
				// With 3 outcomes and pid 4, weights theta[12], theta[13] and theta[14] give
				// transitions from y1 to outcomes 0, 1 and 2.
				int fid = pid * numOutcome;

				// Normal features
				for (int y2 = 0; y2 < numOutcome; y2++) {
					m[MAT2(y1, y2)] += (double)theta[fid + y2];
				}
			}
		}

		return m;
	}

	private double[] makeRMatrix(DoubleFeaturesVector[] sequence) {
		int inputSize = sequence.length + 1; // include bos
		// The last row, at index sequence.length, is never filled and stays zero; viterbi reads no
		// emission for that stop row.
		int matrixSize = (inputSize * numOutcome);
		double[] rMatrix = new double[matrixSize];

		for (int i = 0; i < matrixSize; i++) {
			rMatrix[i] = 0;
		}

		for (int i = 0; i < inputSize - 1; i++) {
			DoubleFeature[] featureVector = sequence[i].getFeatures();

			for (int j = 0; j < featureVector.length; j++) {
				// The feature's index is used directly as a predicate id into params or theta.
				int pid = featureVector[j].getIndex();

				if (supportFeature) {
					// Only outcomes listed for this predicate receive weight, each adding its
					// theta entry times the feature value.
					IntIntPair[] param = params[pid];
					// Feature assigned
					for (int k = 0; k < param.length; k++) {
						int y2 = param[k].getKey();
						int fid = param[k].getValue();
						binaryFeature = true;
							rMatrix[MAT2(i, y2)] += ((double)theta[fid] * featureVector[j].getValue());
					}
				} else {
					// Normal features
					int fid = pid * numOutcome;

					for (int k = 0; k < numOutcome; k++) {
						// A binary feature adds the plain weight when present; a real-valued one
						// scales the weight by its value.
						if (binaryFeature == true) {
							rMatrix[MAT2(i, k)] += (double)theta[fid + k];
						} else {
							rMatrix[MAT2(i, k)] += ((double)theta[fid + k] * featureVector[j].getValue());
						}
					}
				}
			}
		}

		return rMatrix;
	}

	public int makePid(String feature) {
		// Hashing needs no dictionary and bins strings into numPred buckets; the lookup path
		// returns -1 for unseen strings.
		return (hashFeature != 0 ? (int)(SSVMModel.SDBMHash(feature) % numPred)
				: (predMap.containsKey(feature) ? predMap.get(feature) : -1));
	}
}
