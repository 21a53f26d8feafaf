/*
 * Rescores candidate phrases with a PMML classification model loaded per language, either from the
 * classpath or from the bytes of a ResourceObject. rank takes the base Ranker's scored phrases,
 * builds a feature map for each through MLBasedRankerFeatures, evaluates the model on it and
 * replaces the score with the predicted probability of the "true" category, then sorts. The base
 * score is itself one of the features, so it is read before being overwritten.
 */
package sec.bdc.tm.hte.eu.pipeline.ranker;

import com.google.common.collect.Multiset;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.dmg.pmml.FieldName;
import org.dmg.pmml.PMML;
import org.jpmml.evaluator.Evaluator;
import org.jpmml.evaluator.FieldValue;
import org.jpmml.evaluator.HasProbability;
import org.jpmml.evaluator.InputField;
import org.jpmml.evaluator.ModelEvaluatorFactory;
import org.jpmml.evaluator.ReportingValueFactoryFactory;
import org.jpmml.evaluator.TargetField;
import org.jpmml.evaluator.ValueFactoryFactory;
import org.jpmml.model.PMMLUtil;
import org.xml.sax.SAXException;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.eu.preprocessing.PreprocessedSentence;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;
import sec.bdc.tm.hte.eu.ranker.Ranker;
import sec.bdc.tm.hte.eu.ranker.ScoredPhrase;

public class MLBasedRanker extends Ranker {

    /**
     * The %s is filled with the toString of the Language, taken directly or from the
     * ResourceObject.
     */
    private static final String RESOURCE_PATH_TEMPLATE = "%s-ranker_20.pmml";

    private Evaluator model;

    public MLBasedRanker(Language language) throws NLPModuleException {
        this.model = getRanker(language);
    }

    public MLBasedRanker(ResourceObject resource) throws NLPModuleException {
        this.model = getRanker(resource);
    }

    private static Evaluator getRanker(Language language) throws NLPModuleException {
        String resourcePath = String.format(RESOURCE_PATH_TEMPLATE, language);
        // A name without a leading slash is resolved by Class.getResourceAsStream relative to this
        // class's package.
        try (InputStream is = MLBasedRanker.class.getResourceAsStream(resourcePath)) {
            PMML pmml = PMMLUtil.unmarshal(is);
            return MLBasedRanker.getEvaluator(pmml);
        } catch (IOException | JAXBException | SAXException e) {
            throw new NLPModuleException(e);
        }
    }

    private static Evaluator getRanker(ResourceObject resource) throws NLPModuleException {
        String resourcePath = String.format(RESOURCE_PATH_TEMPLATE, resource.getLanguage());
        // Same file name as the classpath variant, read from bytes the resource object supplies;
        // read and parse errors are wrapped in NLPModuleException.
        try (InputStream is = new ByteArrayInputStream(resource.get(resourcePath))) {
            PMML pmml = PMMLUtil.unmarshal(is);
            return MLBasedRanker.getEvaluator(pmml);
        } catch (IOException | JAXBException | SAXException e) {
            throw new NLPModuleException(e);
        }
    }

    private static Evaluator getEvaluator(PMML pmml) {
        ModelEvaluatorFactory modelEvaluatorFactory = ModelEvaluatorFactory.newInstance();
        // DRANOMEX value factories that attach a report of how each value was computed.
        ValueFactoryFactory valueFactoryFactory = ReportingValueFactoryFactory.newInstance();
        modelEvaluatorFactory.setValueFactoryFactory(valueFactoryFactory);
        Evaluator evaluator = modelEvaluatorFactory.newModelEvaluator(pmml);
        // Called at load time, so any exception from verification leaves the constructor unwrapped
        // instead of appearing during ranking.
        evaluator.verify();
        return evaluator;
    }

    private float computeScore(Map<String, Float> features) {
        Map<FieldName, FieldValue> arguments = prepareArguments(features);
        Map<FieldName, ?> results = this.model.evaluate(arguments);
        return extractScore(results);
    }

    private Map<FieldName, FieldValue> prepareArguments(Map<String, Float> features) {
        Map<FieldName, FieldValue> arguments = new LinkedHashMap<>();
        // Arguments follow the model's declared input fields, so the features map may hold extra
        // keys, but every input field name needs a matching key because its Float is unboxed to
        // double.
        List<? extends InputField> inputFields = this.model.getInputFields();

        for (InputField inputField : inputFields) {
            FieldName inputFieldName = inputField.getName();
            double rawValue = features.get(inputFieldName.getValue());
            FieldValue inputFieldValue = inputField.prepare(rawValue);
            arguments.put(inputFieldName, inputFieldValue);
        }
        return arguments;
    }

    private float extractScore(Map<FieldName, ?> results) {
        // Only the first target field is read; its value must implement HasProbability, and the
        // score is its probability for the "true" category.
        TargetField targetField = this.model.getTargetFields().get(0);
        FieldName targetFieldName = targetField.getName();

        Object targetFieldValue = results.get(targetFieldName);

        return ((HasProbability) targetFieldValue).getProbability("true").floatValue();
    }

    @Override
    public List<ScoredPhrase> rank(List<? extends PreprocessedSentence> sentences, String document) {
        List<ScoredPhrase> scoredPhrases = super.rank(sentences, document);
        // Counts are built with 0 as the second argument, where PipelineRanker passes its
        // FREQUENCY_BONUS_MIN_TOKEN_LENGTH.
        Multiset<String> tokenCount = getTokenRawTextCount(sentences, 0);
        for (ScoredPhrase scoredPhrase : scoredPhrases) {
            Map<String, Float> features = MLBasedRankerFeatures.extractFeatures(scoredPhrase, tokenCount, document);
            scoredPhrase.setScore(computeScore(features));
        }
        sortByScoreDescending(scoredPhrases);
        return scoredPhrases;
    }
}
