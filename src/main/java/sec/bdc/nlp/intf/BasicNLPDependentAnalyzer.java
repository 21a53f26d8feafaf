package sec.bdc.nlp.intf;

/**
 * An analyzer that needs the basic NLP pipeline to have run up to a given step.
 */
public interface BasicNLPDependentAnalyzer {

	public BasicNLPAnalyzer.BasicNLPStep getRequiredBasicNLPStep();

}
