/*
 * Holds one trained model as plain mutable fields: metadata, predicate and outcome dictionaries,
 * the weight vector, edge pids and a parameter table, which the binary and text serializers fill
 * in and read back. Arrays and maps are stored and returned by reference, so callers share them
 * with the model. The two static hash functions turn a feature string into a non-negative number,
 * and the text serializer reduces SDBMHash modulo numPred to pick an edge pid for hashed models.
 */
package sec.bdc.ml.classification.ssvm;

import java.io.UnsupportedEncodingException;

import sec.bdc.ml.common.ds.IntIntPair;
import sec.bdc.nlp.collection.ImmutableStringMap;

/**
 * ssvm 자료구조들을 가지고 있는 클래스.
 */

public class SSVMModel {
	
	public static final String EDGE_STRING = "@@@edge=";
	
	public SSVMModel() {
	}

	// metadata
	private String modelFormat = "";
	private int numPred;
	private int numTheta;
	private int numOutcome;
	private int defaultOid;
	
	private boolean binaryFeature;	// 사용 여부는 모름
	private int hashFeature; 		// 0: string, 1: hash, 2: sparse hash

	private boolean supportFeature;

	// arrays
	private float[] theta;
	/**
	 * Maps a predicate string to its index in predArr; the text reader builds it only for string
	 * features (hashFeature 0).
	 */
	private ImmutableStringMap<Integer> predMap;
	private String[] predArr;
	private ImmutableStringMap<Integer> outcomeMap;
	private String[] outcomeArr;
	/**
	 * Holds one pid per outcome whose edge key was resolved, in outcome order, so it can be
	 * shorter than numOutcome.
	 */
	private int[] edgePidArr;
	/**
	 * As read from the text format, each key is an outcome id and each value is a feature id
	 * counted on across all rows.
	 */
	private IntIntPair[][] params;

	public String getModelFormat() {
		return modelFormat;
	}

	public void setModelFormat(String modelFormat) {
		this.modelFormat = modelFormat;
	}

	public int getHashFeature() {
		return hashFeature;
	}

	public void setHashFeature(int hashFeature) {
		this.hashFeature = hashFeature;
	}

	public boolean isBinaryFeature() {
		return binaryFeature;
	}

	public void setBinaryFeature(boolean binaryFeature) {
		this.binaryFeature = binaryFeature;
	}

	public int getNumPred() {
		return numPred;
	}

	public void setNumPred(int numPred) {
		this.numPred = numPred;
	}

	public int getNumTheta() {
		return numTheta;
	}

	public void setNumTheta(int numTheta) {
		this.numTheta = numTheta;
	}

	public int getNumOutcome() {
		return numOutcome;
	}

	public void setNumOutcome(int numOutcome) {
		this.numOutcome = numOutcome;
	}
	
	public ImmutableStringMap<Integer> getPredMap() {
		return predMap;
	}

	public void setPredMap(ImmutableStringMap<Integer> predMap) {
		this.predMap = predMap;
	}

	public ImmutableStringMap<Integer> getOutcomeMap() {
		return outcomeMap;
	}

	public void setOutcomeMap(ImmutableStringMap<Integer> outcomeMap) {
		this.outcomeMap = outcomeMap;
	}

	public String[] getPredArr() {
		return predArr;
	}

	public void setPredArr(String[] predArr) {
		this.predArr = predArr;
	}

	public String[] getOutcomeArr() {
		return outcomeArr;
	}

	public void setOutcomeArr(String[] outcomeArr) {
		this.outcomeArr = outcomeArr;
	}

	public boolean isSupportFeature() {
		return supportFeature;
	}

	public void setSupportFeature(boolean supportFeature) {
		this.supportFeature = supportFeature;
	}
	public float[] getTheta() {
		return theta;
	}

	public void setTheta(float[] theta) {
		this.theta = theta;
	}

	public int[] getEdgePidArr() {
		return edgePidArr;
	}

	public void setEdgePidArr(int[] edgePidArr) {
		this.edgePidArr = edgePidArr;
	}
	
	public IntIntPair[][] getParams() {
		return params;
	}

	public void setParams(IntIntPair[][] params) {
		this.params = params;
	}
	public int getDefaultOid() {
		return defaultOid;
	}

	public void setDefaultOid(int defaultOid) {
		this.defaultOid = defaultOid;
	}

	/**
	 * Each char multiplies the running value by 65599 (shift by 6, plus shift by 16, minus itself)
	 * and then adds the UTF-16 code, wrapping on int overflow; "a" gives 5381*65599+97 =
	 * 352988316.
	 */
	public static int makeHash(String key) {
		int result = 5381;
		int len = key.length();
		for (int i = 0; i < len; i++) {
			int ch = key.charAt(i);
			result = (result << 6) + ch + (result << 16) - result;
		}
		return Math.abs(result);
	}
	
	/**
	 * Uses the same recurrence over EUC-KR bytes, which are signed, so bytes above 0x7F add
	 * negative values. A negative int result is returned as its unsigned 32-bit value, so the
	 * result lies in 0..4294967295; for ASCII keys the bytes equal the chars, so "a" again gives
	 * 352988316.
	 */
	public static long SDBMHash(String key) {

        int hash = 5381;
        byte[] in = null;
        try {
            in = key.getBytes("EUC-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < in.length; i++) {
            int cha = in[i];

            hash = (cha + (hash << 6) + (hash << 16) - hash);
        }

        return hash < 0 ? hash & 0xFFFFFFFFL : hash;
    }

}
