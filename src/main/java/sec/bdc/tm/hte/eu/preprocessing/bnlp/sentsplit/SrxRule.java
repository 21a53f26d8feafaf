package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SrxRule {
	private final boolean breaking;
	private final Pattern combinedBreak; // first text is before, second is after

	public SrxRule(boolean breaking, String beforebreak, String afterbreak) {
		this.breaking = breaking;
		// The empty group marks the break point. Wrapping each side in a non-capturing group keeps
		// any alternation local to that side.
		this.combinedBreak = Pattern.compile("(?:" + beforebreak + ")()(?:" + afterbreak + ")");
	}

	public boolean isBreaking() {
		return breaking;
	}

	public boolean matches(String localContext, int dotPositionInContext) {
		Matcher matcher = combinedBreak.matcher(localContext);
		while (matcher.find()) {
			//ensure that SPACES after this position are taken into consideration
			if (matcher.start() <= dotPositionInContext && dotPositionInContext <= matcher.end()) {
				return true;
			}
		}
		return false;
	}
}
