package sec.bdc.ml.classification.lccrf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sec.bdc.ml.common.ds.featurevector.StringFeaturesVector;

/**
 * Expands a CRF++ unigram template such as "U05:%x[-1,0]/%x[0,0]" at one position: each %x[row,col]
 * becomes column col of the vector row positions away. Rows before the start give "_B-k", rows
 * past the end "_B+k", as in CRF++.
 */
public class TemplateFeatureFunction implements FeatureFunction<StringFeaturesVector> {

	private static final Pattern MACRO = Pattern.compile("%x\\[(-?\\d+),(\\d+)\\]");

	private final String template;

	public TemplateFeatureFunction(String template) {
		this.template = template;
	}

	@Override
	public String getFeature(StringFeaturesVector[] dp, int index) {
		Matcher m = MACRO.matcher(template);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		while (m.find()) {
			sb.append(template, last, m.start());
			int row = index + Integer.parseInt(m.group(1));
			if (row < 0) {
				sb.append("_B-").append(-row);
			} else if (row >= dp.length) {
				sb.append("_B+").append(row - dp.length + 1);
			} else {
				sb.append(dp[row].getFeatures()[Integer.parseInt(m.group(2))].getValue());
			}
			last = m.end();
		}
		return sb.append(template, last, template.length()).toString();
	}

}
