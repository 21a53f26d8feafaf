/*
 * Holds one fixed token-to-POS-tag map per language, filled once at class load, and hands the map
 * for a requested language to each new PosTaggerImpl. French and Italian get entries for elisions,
 * pronouns and quote marks, while English, German and Spanish get empty maps. The tagger copies
 * the map it receives, so taggers never share or change these maps.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.postagging;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import sec.bdc.nlp.Language;

/**
 * Factory provides method to create instances of POS taggers
 */
public class PosTaggerFactory {

    /**
     * Keys are exact raw token texts, matched case-sensitively by the tagger, which is why both
     * "l'" and "L'" are listed.
     */
    private static final Map<Language, Map<String, String>> LANG_TOKEN_POS_MAP_MAP;

    static {

        synchronized (PosTaggerFactory.class) {
            LANG_TOKEN_POS_MAP_MAP = new EnumMap<>(Language.class);
            // With an empty map, taggers for these languages rely only on the morphological
            // interpretations and the pattern rules.
            LANG_TOKEN_POS_MAP_MAP.put(Language.en, new HashMap<>());
            LANG_TOKEN_POS_MAP_MAP.put(Language.de, new HashMap<>());
            LANG_TOKEN_POS_MAP_MAP.put(Language.es, new HashMap<>());

            Map<String, String> frTokenPosMappings = new HashMap<>();
            frTokenPosMappings.put("l'", "det");
            frTokenPosMappings.put("L'", "det");
            frTokenPosMappings.put("d'", "prep");
            frTokenPosMappings.put("n'", "adv");
            frTokenPosMappings.put("ne", "adv");
            LANG_TOKEN_POS_MAP_MAP.put(Language.fr, frTokenPosMappings);

            Map<String, String> itTokenPosMappings = new HashMap<>();
            itTokenPosMappings.put("»", "interp");
            itTokenPosMappings.put("«", "interp");
            itTokenPosMappings.put("l'", "det");
            itTokenPosMappings.put("L'", "det");
            itTokenPosMappings.put("d'", "prep");
            itTokenPosMappings.put("un'", "det");
            itTokenPosMappings.put("e'", "verb");
            itTokenPosMappings.put("quella", "pron");
            itTokenPosMappings.put("quelle", "pron");
            itTokenPosMappings.put("quelli", "pron");
            itTokenPosMappings.put("quello", "pron");
            itTokenPosMappings.put("c'", "pron");
            LANG_TOKEN_POS_MAP_MAP.put(Language.it, itTokenPosMappings);
        }
    }

    private PosTaggerFactory() {
    }

    /**
     * Thread safe method
     *
     * @param language {@link Language} language whose token/POS mappings the tagger uses
     * @return PosTagger implementation
     */
    public static synchronized PosTagger create(Language language) {
        return new PosTaggerImpl(getTokenPosMap(language));
    }

    private static Map<String, String> getTokenPosMap(Language language) {
        synchronized (PosTaggerFactory.class) {
            // Returns null for a language with no entry; the PosTaggerImpl constructor then logs a
            // warning and uses an empty map.
            return LANG_TOKEN_POS_MAP_MAP.get(language);
        }
    }
}
