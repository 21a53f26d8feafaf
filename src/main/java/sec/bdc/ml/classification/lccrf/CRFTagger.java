/*
 * Tags a sequence of string feature vectors with a Viterbi search over CRF weights. At each
 * position it turns every unigram template into a feature index, scores each tag and keeps each
 * tag's best-scoring predecessor. The highest final score is then traced back through those links;
 * higher scores win.
 */
package sec.bdc.ml.classification.lccrf;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.ml.classification.common.SeqClassificationResult;
import sec.bdc.ml.classification.intf.SequenceClassifier;
import sec.bdc.ml.common.ds.featurevector.StringFeaturesVector;
import sec.bdc.nlp.collection.ImmutableStringMap;

public class CRFTagger implements SequenceClassifier<StringFeaturesVector> {

	private List<FeatureFunction<StringFeaturesVector>> ffList = null;

	private String[] tagSet;

	private ImmutableStringMap<Integer> featureIndexMap;

	private float[] alphaArray;

	private double costFactor;

	public CRFTagger(CRFModel model) {
		this.tagSet = model.getTagSet();
		this.ffList = getFeatureFunctions(model.getUnigramTemplates());
		this.featureIndexMap = model.getFeatureIndexMap();
		this.alphaArray = model.getAlphas();
		this.costFactor = model.getCostFactor();
	}

	private List<FeatureFunction<StringFeaturesVector>> getFeatureFunctions(String[] unigramTemplArray) {
		List<FeatureFunction<StringFeaturesVector>> ffList = new ArrayList<>();
		for (String tmpl : unigramTemplArray) {
			TemplateFeatureFunction ff = new TemplateFeatureFunction(tmpl);
			ffList.add(ff);
		}
		return ffList;
	}

	public SeqClassificationResult classify(StringFeaturesVector[] dp) {
		// Null or empty input returns null rather than an empty result.
		if (dp == null || dp.length == 0) {
			return null;
		}
		int sequenceLength = dp.length;
		int tagSetSize = tagSet.length;

		TagNode[][] tagNodes = new TagNode[sequenceLength][tagSetSize];
		double bestScore;
		int tagFeatureIndex = -1;

		// Without a "B" feature, moving between tags adds nothing, so each tag's score comes from
		// its own node cost.
		if (featureIndexMap.containsKey("B")) {
			tagFeatureIndex = featureIndexMap.get("B");
		}

		int fflSize = ffList.size();

		for (int i = 0; i < sequenceLength; i++) {
			int[] featureIndexes = new int[fflSize];
			for (int j = 0; j < fflSize; j++) {
				String feature = ffList.get(j).getFeature(dp, i);
				Integer fidx = featureIndexMap.get(feature);
				// Unknown features are stored as -1 so each template keeps a fixed slot in the
				// array.
				if (fidx == null) {
					featureIndexes[j] = -1;
				} else {
					featureIndexes[j] = fidx;
				}
			}

			for (int j = 0; j < tagSetSize; j++) {
				TagNode tagNode = new TagNode(j, featureIndexes);
				double nodeScore = tagNode.calcCost(alphaArray, costFactor);
				tagNodes[i][j] = tagNode;
				bestScore = -1e37;
				TagNode bestPrevNode = null;

				if (i == 0) {
					bestScore = nodeScore;
				} else {
					for (int k = 0; k < tagSetSize; k++) {
						// The weight for moving from previous tag k to tag j sits at k*tagSetSize
						// + B + j, where B is the "B" index; with 3 tags, B=30, k=1, j=2 it is
						// alphas[35].
						double d = tagFeatureIndex > -1
								? (alphaArray[k * tagSetSize + tagFeatureIndex + j] * costFactor) : 0.0d;
						double tempScore = tagNodes[i - 1][k].getBestCostL() + d + nodeScore;
						// Strict comparison keeps the lowest-numbered previous tag when scores
						// tie.
						if (Double.compare(tempScore, bestScore) > 0) {
							bestPrevNode = tagNodes[i - 1][k];
							bestScore = tempScore;
						}
					}
				}
				tagNode.setBestCostL(bestScore);
				tagNode.setBestPrevNode(bestPrevNode);
			}
		}
		TagNode bestLastNode = tagNodes[sequenceLength - 1][0];
		double bestTagScore = bestLastNode.getBestCostL();

		// Ties among final tags also go to the lowest index, since only a strictly larger score
		// replaces the current best.
		for (int j = 1; j < tagSetSize; j++) {
			if (Double.compare(tagNodes[sequenceLength - 1][j].getBestCostL(), bestTagScore) > 0) {
				bestLastNode = tagNodes[sequenceLength - 1][j];
				bestTagScore = bestLastNode.getBestCostL();
			}
		}
		String[] path = new String[sequenceLength];
		// Follows predecessor links from the last position back to the first, so the path is
		// filled right to left.
		for (int i = sequenceLength - 1; i > -1; i--) {
			path[i] = tagSet[bestLastNode.getY()];
			bestLastNode = bestLastNode.getBestPrevNode();
		}
		return new SeqClassificationResult(path);
	}

}
