package sec.bdc.tm.hte.eu.ngram.settings.general;

/**
 * Groups the enums for settings values. The private constructor keeps the holder from being
 * instantiated.
 */
public class PropertyConstantsEnums {

	private PropertyConstantsEnums() {

	}

	// ===== Enums =====
	public enum SortType {
		WEIGHT, // sort by descending weight
		COUNT // sort by descending count
	}

	public enum RankerType {
		CHI, // Chi-squared
		LOG, // Logarithmic
		STD_CHANGE, // Normalized change in frequency
		CHANGE, // Change in frequency
		FREQ, // Frequency in target language
		MULTI // Smoothed aggregate of other rankers
	}

	public enum RankerAggregationType {
		MIN, // Use minimum ranker weight
		MAX, // Use maximum ranker weight
		SUM, // Use sum of ranker weights
		AVG // Use average of ranker weights
	}

	public enum SourceType {
		TWITTER, // Use Twitter API to source tweets
		HTML // Use STDIN or specified file to source text using HTML parser
	}
}
