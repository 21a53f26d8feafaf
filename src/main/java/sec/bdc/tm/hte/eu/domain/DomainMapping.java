/*
 * Holds the two lookups built from a phrases file, domain to phrase and phrase to threshold; each
 * getter returns null for an unknown key.
 */
package sec.bdc.tm.hte.eu.domain;

import java.util.Map;

class DomainMapping {

  private Map<String, String> domain2phrase;
  private Map<String, Double> phrase2threshold;

  DomainMapping(Map<String, String> domain2phrase, Map<String, Double> phrase2threshold) {
    this.domain2phrase = domain2phrase;
    this.phrase2threshold = phrase2threshold;
  }

  String mapDomain2phrase(String domain) {
    return domain2phrase.get(domain);
  }

  /**
   * Keyed by phrase, so callers pass the phrase returned by mapDomain2phrase.
   */
  Double mapDomain2threshold(String phrase) {
    return phrase2threshold.get(phrase);
  }
}
