package sec.bdc.ml.classification.lccrf;

import java.util.ArrayList;
import java.util.List;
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

	/** The template's text between the macros: literals[k] comes before macro k, the last one after them all. */
	private final String[] literals;

	/** The {row, col} of each macro, in template order. */
	private final int[][] macros;

	/** Splits the fixed template once, so getFeature only appends. */
	public TemplateFeatureFunction(String template) {
		List<String> literalList = new ArrayList<>();
		List<int[]> macroList = new ArrayList<>();
		Matcher m = MACRO.matcher(template);
		int last = 0;
		while (m.find()) {
			literalList.add(template.substring(last, m.start()));
			macroList.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
			last = m.end();
		}
		literalList.add(template.substring(last));
		this.literals = literalList.toArray(new String[0]);
		this.macros = macroList.toArray(new int[0][]);
	}

	@Override
	public String getFeature(StringFeaturesVector[] dp, int index) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < macros.length; k++) {
			sb.append(literals[k]);
			int row = index + macros[k][0];
			if (row < 0) {
				sb.append("_B-").append(-row);
			} else if (row >= dp.length) {
				sb.append("_B+").append(row - dp.length + 1);
			} else {
				sb.append(dp[row].getFeatures()[macros[k][1]].getValue());
			}
		}
		return sb.append(literals[macros.length]).toString();
	}

}
