package org.dranomex.model.visitors;

import org.dranomex.model.VisitorBattery;

public class ListFinalizerBattery extends VisitorBattery {

	/**
	 * Adds the mixed content cleaner first, then the list transformer and trimmer.
	 */
	public ListFinalizerBattery(){
		add(MixedContentCleaner.class);
		add(ArrayListTransformer.class);
		add(ArrayListTrimmer.class);
	}
}
