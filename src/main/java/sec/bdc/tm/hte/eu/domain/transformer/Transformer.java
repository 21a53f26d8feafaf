package sec.bdc.tm.hte.eu.domain.transformer;

import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;
import sec.bdc.tm.hte.eu.domain.vectorizer.Vectorizer;

/**
 * A class that can transform a given {@link FeatureVector} into a different one.
 */
public interface Transformer extends Vectorizer<FeatureVector> {

}
