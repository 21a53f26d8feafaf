/*
 * Kinds of text a unit can hold; ETC is the default.
 */
package sec.bdc.tm.hte.ko.kpepipeline.preprocess;

public enum UnitType {
    SPACE, HANGUL, JAMO, HANMUN, ENGLISH, LETTER, NUMBER, SYMBOL, IP, URL, EMAIL, EMOTICON, THING, TIME, ETC
}
