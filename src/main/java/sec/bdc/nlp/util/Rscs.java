/*
 * Loads text resources through the context class loader and returns them as a list of lines.
 * Comment lines can be dropped and each kept line can be trimmed. The shorter overloads fill in
 * UTF-8 and other defaults, then call the four-argument readLines.
 */
package sec.bdc.nlp.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Rscs {

	public static final String DEFAULT_CHAR_ENCODING = "utf-8";

	public static final String DEFAULT_LINE_COMMENT_SYMBOL = "#";

	public static final boolean DEFAULT_TRIM_LINE = true;

	public static InputStream getResource(String rscFileName) {
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(rscFileName);
	}

	/**
	 * Passes a null comment symbol, so no line is skipped as a comment. Every line is still
	 * trimmed, and blank lines stay in the list as empty strings.
	 */
	public static List<String> readLines(String rscFileName) throws IOException {
		return readLines(rscFileName, DEFAULT_CHAR_ENCODING, null, DEFAULT_TRIM_LINE);
	}

	public static List<String> readLines(String rscFileName, String lineCommentSymbol, boolean trimLine) throws IOException {
		return readLines(rscFileName, DEFAULT_CHAR_ENCODING, lineCommentSymbol, trimLine);
	}

	public static List<String> readLines(String rscFileName, String charEncoding, String lineCommentSymbol, boolean trimLine) throws IOException {

		try (InputStream is = getResource(rscFileName)) {
			// The class loader returns null for a resource it cannot find. That case is reported
			// as an IOException naming the resource.
			if (is == null)
				throw new IOException("unable to find resource [" + rscFileName + "]");
			boolean commentAllowed = Strs.isNullOrEmpty(lineCommentSymbol) ? false : true;
			List<String> lines = new ArrayList<String>();
			try (Scanner sc = new Scanner(is, charEncoding)) {
				String line;
				while (sc.hasNextLine()) {
					line = sc.nextLine();
					// The prefix test runs before trimming, so "  # note" is kept and becomes "#
					// note", while "# note" is dropped.
					if (commentAllowed && line.startsWith(lineCommentSymbol))
						continue;
					if (trimLine)
						line = line.trim();
					lines.add(line);
				}
			}
			return lines;
		}
	}

}
