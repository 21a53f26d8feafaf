/*
 * Bundles a liblinear model with the label mappings needed to read its output: label name to
 * internal number, the reverse array from number to name, and labelMap from internal number to its
 * position in the model's class order. The first constructor derives the last two; the second
 * takes all four as given, as deserialization does.
 */
package sec.bdc.ml.classification.external.liblinear.svm;

import de.bwaldvogel.liblinear.Model;

import java.util.Map;

import sec.bdc.nlp.collection.ImmutableStringMap;

public class SVMModel {

   /**
    * Marked transient, so Java serialization leaves it out.
    */
   private transient Model model;
   
   private ImmutableStringMap<Integer> targetLabel2intLabel;
   
   private String[] intLabel2targetLabel;
   
   private int[] labelMap;
   
   public SVMModel(final Model model, final ImmutableStringMap<Integer> targetLabel) {
      this.model = model;
      this.targetLabel2intLabel = targetLabel;
      this.intLabel2targetLabel = new String[targetLabel.size()];
      
      for (Map.Entry<String,Integer> ent : targetLabel) {
          // The internal numbers must be exactly 0 to size-1 with no repeats; a number outside
          // that range throws ArrayIndexOutOfBoundsException.
          this.intLabel2targetLabel[ent.getValue()] = ent.getKey();
      }

      final int[] labels = model.getLabels();
      this.labelMap = new int[labels.length];
      for (int i = 0; i < labels.length; i++) {
          // model.getLabels lists the classes in the model's own order, and this loop inverts that
          // list. Labels [2,0,1] give labelMap [1,2,0], meaning label 2 sits at position 0. The
          // loop relies on the labels being 0 to n-1.
          this.labelMap[labels[i]] = i;
      }      
   }
   
   public SVMModel(final Model model, final ImmutableStringMap<Integer> targetLabel2intMap, final String[] intLabel2targetLabelMap, final int[] labelMap) {
       this.model = model;
       this.targetLabel2intLabel = targetLabel2intMap;
       this.intLabel2targetLabel = intLabel2targetLabelMap;
       this.labelMap = labelMap;
    }

   public Model getModel() {
      return model;
   }
   
   public ImmutableStringMap<Integer> getTargetLabel2intLabel() {
       return targetLabel2intLabel;
   }

   public String[] getIntLabel2targetLabel() {
       return intLabel2targetLabel;
   }

   public int[] getLabelMap() {
       return labelMap;
   }
   
}
