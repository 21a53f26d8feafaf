/*
 * Reads an SRX XML stream into per-language lists of `SrxRule`. It builds a DOM with external
 * entities and external DTD loading turned off, then walks each `languagerule` element. Every
 * nested `rule` becomes an `SrxRule` from its `break` attribute and its `beforebreak` and
 * `afterbreak` text. The list is stored under the `Language` constant named by `languagerulename`;
 * names that are not constants are logged and dropped. Parser setup, XML and read failures all
 * surface as `IOException`.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.sentsplit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sec.bdc.nlp.Language;

public class SrxParser {

	private static final Logger LOG = LoggerFactory.getLogger(SrxParser.class);

	private SrxParser() {
	}

	public static Map<Language, List<SrxRule>> parseSrx(InputStream is) throws IOException {
		// A later `languagerule` for the same language replaces the earlier list.
		EnumMap<Language, List<SrxRule>> parsedRuleSets = new EnumMap<>(Language.class);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		try {
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			documentBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IOException("Error creating standard parser with default configuration. Something is very wrong!",
					e);
		}

		Document document;
		try {
			document = documentBuilder.parse(is);
		} catch (SAXException e) {
			throw new IOException("Can't parse SRX format. Is the file valid XML?", e);
		} catch (IOException e) {
			throw new IOException("IO problem when parsing SRX file.", e);
		}
		Element rootElement = document.getDocumentElement();
		// `getElementsByTagName` searches all descendants, so nesting depth does not matter.
		NodeList langRuleSets = rootElement.getElementsByTagName("languagerule");

		for (int i = 0; i < langRuleSets.getLength(); i++) {
			Node langRuleSet = langRuleSets.item(i);
			String languageCode = langRuleSet.getAttributes().getNamedItem("languagerulename").getNodeValue();

			langRuleSet = (Element) langRuleSet;

			NodeList rules = ((Element) langRuleSet).getElementsByTagName("rule");
			List<SrxRule> objRuleSet = new ArrayList<>();

			for (int j = 0; j < rules.getLength(); j++) {
				Node rule = rules.item(j);
				String brk = rule.getAttributes().getNamedItem("break").getNodeValue();
				// Anything other than exactly "yes" makes the rule non-breaking, the kind the
				// splitter checks as an exception.
				boolean breaking = "yes".equals(brk);

				// Only the first `beforebreak` and `afterbreak` are read; their text is used
				// verbatim as regex source.
				String beforeBreakStr = ((Element) rule).getElementsByTagName("beforebreak").item(0).getTextContent();
				rule = (Element) rule;
				String afterBreakStr = ((Element) rule).getElementsByTagName("afterbreak").item(0).getTextContent();
				objRuleSet.add(new SrxRule(breaking, beforeBreakStr, afterBreakStr));
			}

			try {
				// `valueOf` needs an exact, case-sensitive constant name; rules already built for
				// an unknown name are discarded.
				Language language = Language.valueOf(languageCode);
				parsedRuleSets.put(language, objRuleSet);
			} catch (IllegalArgumentException e) {
				LOG.error(String.format("unsupported language [%s]", languageCode));
			}
		}

		return parsedRuleSets;
	}

}
