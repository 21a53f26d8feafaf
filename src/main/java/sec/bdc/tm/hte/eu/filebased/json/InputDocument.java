/*
 * Gson binding for one entry of the input array: its text and hashtags.
 */
package sec.bdc.tm.hte.eu.filebased.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InputDocument {
	
	@SerializedName("system_hashtags")
	public List<InputHashtag> systemInputHashtags;
	
	@SerializedName("text")
	public String text;
	
}
