/*
 * Fills a visitor battery with the StringInterner, IntegerInterner and DoubleInterner classes,
 * added in that order when the battery is constructed.
 */
package org.jpmml.model.visitors;

import org.jpmml.model.VisitorBattery;
import org.jpmml.model.visitors.DoubleInterner;
import org.jpmml.model.visitors.IntegerInterner;
import org.jpmml.model.visitors.StringInterner;

public class AttributeInternerBattery extends VisitorBattery {

	public AttributeInternerBattery(){
		add(StringInterner.class);
		add(IntegerInterner.class);
		add(DoubleInterner.class);
	}
}
