/*
 * Trains a liblinear model from labelled feature vectors and wraps it in an SVMModel. Each string
 * label gets the next integer in order of first appearance. Vectors become sorted liblinear nodes
 * with indexes moved up by one, and a problem with bias 1.0 is trained with the given solver, C
 * and epsilon. The short overload uses L2-regularised logistic regression with C 1.0 and epsilon
 * 0.01.
 */
package sec.bdc.ml.classification.external.liblinear.svm;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;
import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapFactories;

public class SVMModelTrainer  {

    private static final double DEFAULT_C_VALUE = 1.0;
    private static final double DEFAULT_EPSILON = 0.01;
    
    private static final Comparator<FeatureNode> FEATURE_NODE_COMP = Comparator.comparingInt(FeatureNode::getIndex);
    
    /**
     * A logistic regression solver is what lets SVMClassifier ask liblinear for probabilities.
     */
    private static final SolverType DEFAULT_SOLVER_TYPE = SolverType.L2R_LR;

    public static SVMModel doTraining(final DoubleFeaturesVector[] featureVectors, String[] labels) {
        
        return doTraining(DEFAULT_EPSILON, DEFAULT_C_VALUE, DEFAULT_SOLVER_TYPE,
                featureVectors, labels);
    }

    public static SVMModel doTraining(final double epsilon, final double parameterC, final SolverType solverType,
            final DoubleFeaturesVector[] featureVectors, String[] labels) {

        final Map<String, Integer> targetLabel2intLabel = new HashMap<>();

        final Problem problem = new Problem();
        problem.bias = 1.0;
        // featureVectors and labels are paired by index and must be the same length.
        // featureVectors must not be empty, because the dimension is read from its first element.
        problem.l = featureVectors.length;
        // The dimension is taken from the first vector alone, so every vector is expected to share
        // it.
        problem.n = featureVectors[0].getAllDimensionCount() + 1;
        problem.x = new FeatureNode[problem.l][];
        problem.y = new double[problem.l];

        int position = 0;
        int maxLabelNumber = 0;

        for (int i = 0; i < featureVectors.length; i++) {
            problem.x[position] = featureVector2FeatureNodeArray(featureVectors[i].getFeatures());
            
           if (!targetLabel2intLabel.containsKey(labels[i])) {
               // Numbers follow first appearance: labels ["spam","ham","spam"] map spam to 0 and
               // ham to 1, and give y = [0,1,0].
               targetLabel2intLabel.put(labels[i], maxLabelNumber);
               maxLabelNumber++;
           }
           problem.y[position] = targetLabel2intLabel.get(labels[i]);
           position++;
        }

        final Parameter param = new Parameter(solverType, parameterC, epsilon);
        // Silences liblinear's training progress output.
        Linear.disableDebugOutput();
        // Reseeds liblinear's random generator so repeated training on the same data gives the
        // same model.
        Linear.resetRandom();

        final Model model = Linear.train(problem, param);
        // The frozen map lets SVMModel build the reverse name array and labelMap from these
        // internal numbers.
        final ImmutableStringMap<Integer> map = ImmutableStringPrimitiveHashMapFactories.FOR_INT.create(targetLabel2intLabel);
        final SVMModel svmModel = new SVMModel(model, map);
        
        return svmModel;
    }
    
    private static FeatureNode[] featureVector2FeatureNodeArray(final DoubleFeature[] features) {
         
        final FeatureNode[] featureNodes = new FeatureNode[features.length];
        
        int position = 0;
        
        for (DoubleFeature feature : features) {
           int idx = feature.getIndex();
           final double value = feature.getValue();
           // This conversion must match the one in SVMClassifier so that training and prediction
           // see the same feature indexes.
           featureNodes[position++] = new FeatureNode(idx + 1, value);
        }
        
        Arrays.sort(featureNodes, FEATURE_NODE_COMP);
        
        return featureNodes;
    }
}
