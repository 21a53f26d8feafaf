package sec.bdc.tm.hte.eu.ngram.tokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain regex tokenizer for tweets: URLs, e-mail addresses, @mentions, #hashtags, emoticons,
 * numbers and words (with inner apostrophes or hyphens) are single tokens, any other non-space
 * character is a token of its own.
 */
public class Twokenizer implements Tokenizer {

	private static final Pattern TOKEN = Pattern.compile(
			"(?:https?://|www\\.)\\S+"
					+ "|[\\w.+-]+@[\\w-]+(?:\\.[\\w-]+)+"
					+ "|[@#]\\w+"
					+ "|[:;=][-o^']?[)(\\]\\[dDpP/\\\\|*]|8[-o^']?[)(\\]\\[dDpP/\\\\|*](?!\\w)"
					+ "|\\d+(?:[.,:]\\d+)*"
					+ "|\\w+(?:['\u2019-]\\w+)*"
					+ "|\\S",
			Pattern.UNICODE_CHARACTER_CLASS);

	@Override
	public List<String> tokenize(String data) {
		List<String> tokens = new ArrayList<>();
		Matcher matcher = TOKEN.matcher(data);
		while (matcher.find()) {
			tokens.add(matcher.group());
		}
		return tokens;
	}
}
