package org.dranomex.model.visitors;

import org.dranomex.model.VisitorBattery;

public class AttributeInternerBattery extends VisitorBattery {

	/**
	 * Registers the string, integer and double interners, in that order.
	 */
	public AttributeInternerBattery(){
		add(StringInterner.class);
		add(IntegerInterner.class);
		add(DoubleInterner.class);
	}
}
