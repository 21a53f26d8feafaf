package sec.bdc.tm.hte.eu.ngram.preprocessing.constants;

import com.google.common.collect.Lists;

import java.util.List;

/**
 *************************************************************************
 *
 * StringSubstitution holds information about substitution rule
 * consisting of list of FROM characters and single TO character.
 * Each of FROM characters will be substituted with TO character.
 *
 * ***********************************************************************
 */
public class StringSubstitution {

  private final List<String> from;
  private final String to;

  public StringSubstitution(List<String> from, String to) {
    // Copies the given list so later changes to the caller's list do not change this rule.
    this.from = Lists.newArrayList(from);
    this.to = to;
  }

  public List<String> getFrom() {
    return this.from;
  }

  public String getTo() {
    return this.to;
  }

}
