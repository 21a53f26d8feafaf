/*
 * Declares operations over Attribute and ValueSet: describing and labelling an attribute, merging
 * and normalizing value sets, and reading and writing values.
 */
package app.codec;

import java.util.Collection;

import attributes.Attribute;
import values.ValueSet;

public interface ValueCodec {
    String describe(Attribute attribute);

    String getLabel(Attribute attribute);

    ValueSet merge(Collection collection);

    ValueSet normalize(ValueSet valueSet);

    Object read(Attribute attribute);

    void write(ValueSet valueSet, Attribute attribute);
}
