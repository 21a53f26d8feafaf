/*
 * Computes the information gain of each categorical feature with respect to a string label, over a
 * list of this class's own inner FeatureVector records. A caller passes the data to
 * setFeatureList, runs calcInformationGain, then reads the gains in feature order from
 * getValueEntropyList. Each run first computes the label entropy and the label names, and the
 * per-feature passes then share them.
 */
package sec.bdc.ml.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationGain {

    private List<FeatureVector> featureVecList;
    private double labelEntropy;
    private int featureCount = 0;
    private int featureVectorCount = 0;

    private List<Double> lstValueEntropy = new ArrayList<>();
    private List<String> lstLabelNames = new ArrayList<>();

    /**
     * The feature count comes from the first vector only. A null or empty list leaves both counts
     * as they were.
     */
    public void setFeatureList(List<FeatureVector> _featureVecList) {
        featureVecList = _featureVecList;

        if ((featureVecList != null) && (featureVecList.size() > 0)) {
            featureVectorCount = featureVecList.size();
            featureCount = featureVecList.get(0).lstValue.size();
        }
    }

    public List<Double> getValueEntropyList() {
        return lstValueEntropy;
    }

    /**
     * Gains are appended and the list is never cleared, so a second call adds another full set
     * after the first.
     */
    public void calcInformationGain() {

        calcLabelEntory();

        for (int i = 0; i < featureCount; i++) {
            double ent = calcOneFeature(i);

            lstValueEntropy.add(ent);
        }
    }

    /**
     * untilIndex is not checked against featureCount; an index past a vector's values throws
     * IndexOutOfBoundsException.
     */
    public void calcInformationGain(int untilIndex) {

        calcLabelEntory();

        for (int i = 0; i < untilIndex; i++) {
            double ent = calcOneFeature(i);

            lstValueEntropy.add(ent);
        }
    }

    /**
     * Must run before calcOneFeature, because that method seeds its per-value maps from
     * lstLabelNames. Example: labels a,a,b,b give p=0.5 each and an entropy of 1.0.
     */
    private void calcLabelEntory() {
        HashMap<String, Integer> labelCounter = new HashMap();
        int totalCount = featureVectorCount;
        for (FeatureVector f : featureVecList) {

            if (labelCounter.containsKey(f.label)) {
                labelCounter.put(f.label, labelCounter.get(f.label) + 1);
            } else {
                labelCounter.put(f.label, 1);
            }
        }

        labelEntropy = 0;

        for (String key : labelCounter.keySet()) {
            double mi = labelCounter.get(key) / (double) totalCount;
            labelEntropy += -mi * log2(mi);

            lstLabelNames.add(key);
        }
    }

    private double calcOneFeature(int i) {

        Map<String, Map<String, Integer>> oneLabelCounter = new HashMap();

        for (FeatureVector f : featureVecList) {

            if (f.lstValue.size() == 0) {
                System.out.println(f.label);
            }

            if (oneLabelCounter.containsKey(f.lstValue.get(i))) {
                int count = oneLabelCounter.get(f.lstValue.get(i)).get(f.label);
                oneLabelCounter.get(f.lstValue.get(i)).put(f.label, count + 1);
            } else {
                HashMap<String, Integer> tempMap = new HashMap<>();
                // Seeding every known label with 0 means the later lookup of an existing value's
                // count never returns null.
                for (String key : lstLabelNames) {
                    tempMap.put(key, 0);
                }

                tempMap.put(f.label, 1);
                oneLabelCounter.put(f.lstValue.get(i), tempMap);
            }
        }

        double entSum = 0.0;
        // entropy for each category
        for (String cate : oneLabelCounter.keySet()) {

            // calc entropy
            int cateCount = 0;
            for (String label : oneLabelCounter.get(cate).keySet()) {
                cateCount += oneLabelCounter.get(cate).get(label);
            }
            double oneEnt = calcEntory(oneLabelCounter.get(cate), cateCount);

            entSum += ((double) cateCount / (double) featureVectorCount) * oneEnt;
        }


        // Example: labels a,a,b,b with feature values x,x,y,y give each value zero entropy, so the
        // gain is 1.0 - 0 = 1.0.
        double gain = labelEntropy - entSum;
        return gain;
    }

    private double calcEntory(Map<String, Integer> Counter, int totalCount) {
        double entropy = 0;
        for (String key : Counter.keySet()) {
            double getted = Counter.get(key);
            // Zero counts are skipped because 0 * log2(0) would be NaN.
            if (getted == 0) {
                continue;
            }
            double mi = getted / (double) totalCount;

            entropy += -mi * log2(mi);
        }

        return entropy;
    }

    private double log2(double val) {
        return Math.log(val) / Math.log(2);
    }

    /**
     * This is a non-static inner class, so instances are created through an InformationGain
     * object. Each lstValue needs at least as many entries as the number of features being scored.
     */
    public class FeatureVector {

        public String label = "";
        public List<String> lstValue = new ArrayList();
    }    

}
