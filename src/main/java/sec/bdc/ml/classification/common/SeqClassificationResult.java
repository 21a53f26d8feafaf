/*
 * Holds the result of labelling a sequence: a best path of labels, its score, scores for candidate
 * paths keyed by label arrays, and a list of per-element results. Constructors either fix one path
 * with score one or with a given score, take all values as given, or pick the best path from a
 * score map. Only the constructor that takes a path and a list fills the per-element results; the
 * others start with an empty list. Single labels are read back by their position in the path.
 */
package sec.bdc.ml.classification.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class SeqClassificationResult {

    private final String[] bestPath;
    
    private final double bestScore;
    
    /**
     * Array keys use identity equality in HashMap, so looking up a path needs the very same array
     * instance; an array with equal contents will not match.
     */
    private final Map<String[], Double> resultsMap;
    
    private final List<ClassificationResult> elementWiseResults;

    public SeqClassificationResult(final String[] bestPath) {
        
        this.bestPath = bestPath;
        this.bestScore = 1.0;
        this.resultsMap = new HashMap<String[], Double>();
        this.resultsMap.put(bestPath, 1.0);        
        this.elementWiseResults = new ArrayList<ClassificationResult>();
    }
    
    public SeqClassificationResult(final String[] bestPath, double score) {
        
        this.bestPath = bestPath;
        this.bestScore = score;
        this.resultsMap = new HashMap<String[], Double>();
        this.resultsMap.put(bestPath, score);        
        this.elementWiseResults = new ArrayList<ClassificationResult>();
    }

    public SeqClassificationResult(final String[] bestPath, final double bestScore, final Map<String[], Double> resultMap) {

        this.bestPath = bestPath;
        this.bestScore = bestScore;
        this.resultsMap = resultMap;
        this.elementWiseResults = new ArrayList<ClassificationResult>();        
    }

    public SeqClassificationResult(final Map<String[], Double> resultsMap) {

        this.resultsMap = resultsMap;
        
        String[] currentBestPath = null;
        // An empty map, or one with no positive score, leaves bestPath null and bestScore 0.0. In
        // that case getPathLength and getBestLabel throw NullPointerException.
        double currentBestScore = 0.0;

        // arrays are not Comparable, so paths are ordered by their string form
        final List<String[]> sortedKeys =  resultsMap.keySet().stream()
                .sorted(Comparator.comparing(Arrays::toString)).collect(Collectors.toList());
        // Ties go to the path whose string form sorts first, because only a strictly greater score
        // replaces the best: ["A","C"] prints as "[A, C]" and beats ["B"] at an equal score.
        for (String[] key : sortedKeys) {
            final Double value = resultsMap.get(key);

            if (value > currentBestScore) {
                
                currentBestPath = key;
                currentBestScore = value;
            }
        }
        
        this.bestPath = currentBestPath;
        this.bestScore = currentBestScore;
        this.elementWiseResults = new ArrayList<ClassificationResult>();        
    }
    
    public SeqClassificationResult(final String[] bestPath, final List<ClassificationResult> elementWiseResults) {
        
        this.bestPath = bestPath;
        this.bestScore = 1.0;
        this.resultsMap = new HashMap<String[], Double>();
        this.resultsMap.put(bestPath, 1.0);        
        this.elementWiseResults = elementWiseResults;
    }

    public Map<String[], Double> getResults() {
        return Collections.unmodifiableMap(resultsMap);
    }

    public String[] getBestPath() {
        return bestPath;
    }

    public double getBestScore() {
        return bestScore;
    }
    
    public int getPathLength() {
        return bestPath.length;
    }
    
    /**
     * The index must lie between 0 and getPathLength() - 1; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getBestLabel(int index) {
        return bestPath[index];
    }
    
    public List<ClassificationResult> getElementWiseResults() {
        // Unlike getResults, this returns the list itself, so changes made through it alter this
        // result.
        return elementWiseResults;
    }

    @Override
    public boolean equals(final Object o) {
    
        boolean result = true;
    
        if (this != o) {
          if ((o == null) || (getClass() != o.getClass())) {
                result = false;
            } else {
                final SeqClassificationResult that = (SeqClassificationResult) o;
    
                // bestPath is compared by its contents, but resultsMap goes through Map.equals,
                // whose array keys match only when they are the same instances.
                if ((Double.compare(that.bestScore, bestScore) != 0)
                        || (!Arrays.equals(bestPath, that.bestPath))
                        || (!Objects.equals(resultsMap, that.resultsMap))
                        || (!Objects.equals(elementWiseResults, that.elementWiseResults))) {
                     
                    result = false;
                     
                }
            }
        }
        
        return result;
    }
    
    @Override
    public int hashCode() {
        
        // Arrays.hashCode hashes the path by its contents, which keeps equal paths consistent with
        // the Arrays.equals check in equals.
        return Objects.hash(Arrays.hashCode(bestPath), bestScore, resultsMap, elementWiseResults);
    }
    
}
