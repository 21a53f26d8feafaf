/*
 * Loads rule text from a file, a classpath resource or a ResourceObject, one regular expression
 * per line, and compiles each rule into a case-insensitive pattern. Each compiled pattern holds
 * the rule in a named group that must begin and end at an underscore or at the string edge.
 * Loading and compiling are separate steps: callers first obtain the string list, then pass it to
 * compileRules.
 */
package sec.bdc.tm.hte.eu.pipeline.detector.patternmatcher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

public class PatternLoader {

    private static final Logger LOG = LoggerFactory.getLogger(PatternLoader.class);

    private PatternLoader() {
        // Not called
    }

    /**
     * Reads UTF-8 lines until end of input and closes the given stream. Lines starting with "#"
     * are dropped, while blank lines are kept and compiled like any other rule.
     */
    static List<String> loadFromInputStream(InputStream is)
            throws IOException {
        final List<String> lines = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.startsWith("#")) {
                    // Skip commented lines
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    public static List<String> loadRulesFromFile(File ruleFile) throws IOException {

        try (InputStream is = new FileInputStream(ruleFile)) {
            return loadFromInputStream(is);
        }
    }

    static List<String> loadRulesFromResources(String resourcePath) throws IOException {
        // getResourceAsStream resolves a path without a leading "/" relative to this class's
        // package, and returns null rather than throwing when nothing is there.
        try (InputStream is = PatternLoader.class.getResourceAsStream(resourcePath)) {
            if (is == null) {
                throw new IOException("Resource not found at: " + resourcePath);
            }
            return loadFromInputStream(is);
        }
    }

    static List<String> loadRulesFromResources(String rulesPath, ResourceObject resources) throws IOException {
        byte[] bytes = resources.get(rulesPath);
        try (InputStream is = new ByteArrayInputStream(bytes)) {
            return loadFromInputStream(is);
        } catch (IOException e) {
            // Any read failure surfaces with this message, and the caught exception is not
            // attached.
            throw new IOException("Resource not found for: " + rulesPath);
        }
    }

    /**
     * Example with group "phrase": rule "NN_NN" becomes "(_|^)((?i)(?<phrase>NN_NN))(?=_|$)".
     * Rules that fail to compile are logged and skipped, so the result can be shorter than the
     * input.
     */
    static List<Pattern> compileRules(List<String> rulesAsStrings, String phraseGroup) {
        List<Pattern> compiledPatterns = new LinkedList<>();
        for (String ruleStr : rulesAsStrings) {
            ruleStr = addGroupName(ruleStr, phraseGroup);
            ruleStr = ignoreCasePattern(ruleStr);
            ruleStr = matchWholeWordsPattern(ruleStr);

            try {
                Pattern pattern = Pattern.compile(ruleStr);
                compiledPatterns.add(pattern);
            } catch (PatternSyntaxException e) {
                String warning
                        = "The rule {} is not a correct regular expression. This rule has been omitted.";
                LOG.warn(warning, ruleStr);
            }
        }
        return compiledPatterns;
    }

    // Becomes a named group once wrapped in parentheses by ignoreCasePattern
    private static String addGroupName(String ruleStr, String phraseGroup) {
        return String.format("?<%s>%s", phraseGroup, ruleStr);
    }

    private static String ignoreCasePattern(String ruleStr) {
        return String.format("(?i)(%s)", ruleStr);
    }

    private static String matchWholeWordsPattern(String ruleStr) {
        // The leading "_" is consumed outside the named group, so the group's offsets exclude it.
        // The lookahead leaves the trailing "_" unconsumed, so the next find can start on it.
        return String.format("(_|^)(%s)(?=_|$)", ruleStr);
    }
}
