/*
 * Turns token lists into n-gram feature vectors reweighted by IDF. fit learns the n-gram features
 * and the IDF weights from a whole corpus, and transform applies both to one token list.
 */
package sec.bdc.tm.hte.eu.domain;

import java.util.List;

import sec.bdc.tm.hte.eu.domain.transformer.IdfTransformer;
import sec.bdc.tm.hte.eu.domain.vector.FeatureVector;
import sec.bdc.tm.hte.eu.domain.vectorizer.NgramVectorizer;
import sec.bdc.tm.hte.eu.domain.vectorizer.Vectorizer;

public class SVMVectorizer implements Vectorizer<List<String>> {

    private final NgramVectorizer vectorizer = new NgramVectorizer();
    private final IdfTransformer transformer = new IdfTransformer();

    @Override
    public void fit(List<List<String>> objects) {
        // These vectors train the IDF transformer, so its weights line up with the n-gram features
        // that transform produces.
        List<FeatureVector> featureVectors = vectorizer.fitTransform(objects);
        transformer.fit(featureVectors);
    }

    @Override
    public FeatureVector transform(List<String> object) {
        FeatureVector transform = vectorizer.transform(object);
        // The weights learned in fit rescale the n-gram vector.
        return transformer.transform(transform);
    }
}
