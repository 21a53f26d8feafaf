/*
 * Holds a trained CRF model as plain mutable fields that the serializers fill and CRFTagger's
 * constructor reads. Getters and setters keep array and map references as they are, so changing a
 * returned array changes this model and any tagger built from it.
 */
package sec.bdc.ml.classification.lccrf;

import sec.bdc.nlp.collection.ImmutableStringMap;

public class CRFModel {

	private int version;

	private double costFactor;

	/**
	 * The text format reads exactly this many weights into alphas, so it must equal the alphas
	 * length for a text round trip to keep every weight.
	 */
	private int maxId;

	private int xSize;

	private String[] tagSet;

	private String[] unigramTemplates;

	private float[] alphas;

	private ImmutableStringMap<Integer> featureIndexMap;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public double getCostFactor() {
		return costFactor;
	}

	public void setCostFactor(double costFactor) {
		this.costFactor = costFactor;
	}

	public int getMaxId() {
		return maxId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public int getXSize() {
		return xSize;
	}

	public void setXSize(int xSize) {
		this.xSize = xSize;
	}

	public String[] getTagSet() {
		return tagSet;
	}

	public void setTagSet(String[] tagSet) {
		this.tagSet = tagSet;
	}

	public String[] getUnigramTemplates() {
		return unigramTemplates;
	}

	public void setUnigramTemplates(String[] unigramTemplates) {
		this.unigramTemplates = unigramTemplates;
	}

	public float[] getAlphas() {
		return alphas;
	}

	public void setAlphas(float[] alphas) {
		this.alphas = alphas;
	}

	public ImmutableStringMap<Integer> getFeatureIndexMap() {
		return featureIndexMap;
	}

	public void setFeatureIndexMap(ImmutableStringMap<Integer> featureIndexMap) {
		this.featureIndexMap = featureIndexMap;
	}

}
