/*
 * Marks a span as a sentence or as other text.
 */
package sec.bdc.tm.hte.ko.kpepipeline.ss;

public enum SentType {
    SENT, ETC
}
