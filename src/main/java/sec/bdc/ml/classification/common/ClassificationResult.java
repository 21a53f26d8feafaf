/*
 * Holds a classifier's output: a score for each label, plus the winning label and its score. The
 * one-label constructor gives that label a score of one. The three-argument constructor takes all
 * values as given. The map constructor finds the winner itself by scanning the labels in sorted
 * order. Equality and hashing cover the label, the score and the map.
 */
package sec.bdc.ml.classification.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ClassificationResult {

    private final String bestLabel;
    
    private final double bestScore;
    
    private final Map<String, Double> resultsMap;

    public ClassificationResult(final String bestClass) {

        this.bestLabel = bestClass;
        this.bestScore = 1.0;
        this.resultsMap = new HashMap<>();
        this.resultsMap.put(bestClass, 1.0);
    }

    public ClassificationResult(final String bestClass, final double bestScore, final Map<String, Double> resultMap) {

        this.bestLabel = bestClass;
        this.bestScore = bestScore;
        
        // The map is kept without being copied, so later changes by the caller show up in
        // getResults.
        this.resultsMap = resultMap;
    }

    public ClassificationResult(final Map<String, Double> resultsMap) {

        this.resultsMap = resultsMap;
        
        String currentBestLabel = null;
        // Because the scan starts at zero, an empty map, or one with no positive score, leaves
        // bestLabel null and bestScore 0.0.
        double currentBestScore = 0.0;

        // Sorting makes ties deterministic, since only a strictly greater score replaces the
        // current best: {b:0.4, a:0.4, c:0.2} yields a with 0.4.
        final List<String> sortedKeys =  resultsMap.keySet().stream().sorted().collect(Collectors.toList());
        for (String key : sortedKeys) {
            // A null score makes the comparison below throw NullPointerException on unboxing.
            final Double value = resultsMap.get(key);

            if (value > currentBestScore) {
                
                currentBestLabel = key;
                currentBestScore = value;
            }
        }
        
        this.bestLabel = currentBestLabel;
        this.bestScore = currentBestScore;
    }

    public Map<String, Double> getResults() {
        // The view is read-only, but it still reflects any changes made to the backing map.
        return Collections.unmodifiableMap(resultsMap);
    }
    
    public String getBestLabel() {
        return bestLabel;
    }

    public double getBestScore() {
        return bestScore;
    }

    @Override
    public boolean equals(final Object obj) {

        boolean result = true;

        if (this != obj) {
            if ((obj == null) || (getClass() != obj.getClass())) {
                result = false;
            } else {
                final ClassificationResult that = (ClassificationResult) obj;

                if ((Double.compare(that.bestScore, bestScore) != 0)
                        || (!Objects.equals(bestLabel, that.bestLabel))
                        || (!Objects.equals(resultsMap, that.resultsMap))) {
                    
                    result = false;
                    
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bestLabel, bestScore, resultsMap);
    }
}
