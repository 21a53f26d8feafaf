package sec.bdc.nlp;

/**
 * Languages of the NLP modules. Each name is the lower-case language code, so toString gives the
 * code used in resource names and valueOf reads it back.
 */
public enum Language {
	de, en, es, fr, it, ko, pt, ru, zh
}
