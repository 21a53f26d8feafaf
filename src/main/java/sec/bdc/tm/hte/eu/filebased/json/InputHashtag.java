/*
 * Gson binding for one stored hashtag: text and score.
 */
package sec.bdc.tm.hte.eu.filebased.json;

import com.google.gson.annotations.SerializedName;

public class InputHashtag {
	
	@SerializedName("score")
	public double score;
	
	@SerializedName("text")
	public String text;
	
}
