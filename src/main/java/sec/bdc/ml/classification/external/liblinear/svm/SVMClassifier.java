/*
 * Scores a feature vector with a trained liblinear model and returns a probability for each label.
 * Features become liblinear nodes, with indexes moved up by one and sorted. predictProbability
 * fills one probability per model class. labelMap then picks, for each internal label number, that
 * label's slot in the model's class order, and intLabel2targetLabel names the label.
 * ClassificationResult chooses the best label from the resulting map.
 */
package sec.bdc.ml.classification.external.liblinear.svm;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.ml.classification.common.ClassificationResult;
import sec.bdc.ml.classification.intf.Classifier;
import sec.bdc.ml.common.ds.feature.DoubleFeature;
import sec.bdc.ml.common.ds.featurevector.DoubleFeaturesVector;

public class SVMClassifier implements Classifier<DoubleFeaturesVector> {

    private static final long serialVersionUID = 1L;
    
    private static final Comparator<FeatureNode> FEATURE_NODE_COMP = Comparator.comparingInt(FeatureNode::getIndex);

    /**
     * Marked transient, so Java serialization leaves it out.
     */
    private transient Model model;
    
    private String[] intLabel2targetLabel;
    
    private int[] labelMap;

    public SVMClassifier(final SVMModel svmModel) {
       this.model = svmModel.getModel();
       this.intLabel2targetLabel = svmModel.getIntLabel2targetLabel();
       this.labelMap = svmModel.getLabelMap();
    }

    private static FeatureNode[] featureVector2FeatureNodeArray(final DoubleFeature[] features) {
      
       final FeatureNode[] featureNodes = new FeatureNode[features.length];
       
       int position = 0;
       
       for (DoubleFeature feature : features) {
          int idx = feature.getIndex();
          final double value = feature.getValue();
          // liblinear numbers features from 1, so a zero-based feature index 0 becomes node index
          // 1.
          featureNodes[position++] = new FeatureNode(idx + 1, value);
       }
       
       // liblinear expects the nodes of an instance in ascending index order.
       Arrays.sort(featureNodes, FEATURE_NODE_COMP);
       
       return featureNodes;
   }

   @Override
   public ClassificationResult classify(final DoubleFeaturesVector vector) {
      // One slot for each class the model knows, filled in the model's own class order.
      final double[] probs = new double[model.getNrClass()];
      
      final FeatureNode[] nodes = featureVector2FeatureNodeArray(vector.getFeatures());
     
      Linear.predictProbability(model, nodes, probs);     
      
      final Map<String, Double> results = new HashMap<>();
      for (int i = 0; i < labelMap.length; i++) {
          // For internal label i, labelMap[i] is its position among the model's classes. With
          // model labels [1,0], labelMap is [1,0], so probs[1] is reported for label 0.
          results.put(intLabel2targetLabel[i], probs[labelMap[i]]);
      }

      final ClassificationResult cr = new ClassificationResult(results);
      return cr;
  }

}
