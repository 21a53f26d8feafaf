/*
 * Fills a visitor battery with the MixedContentCleaner, ArrayListTransformer and ArrayListTrimmer
 * classes, added in that order when the battery is constructed.
 */
package org.jpmml.model.visitors;

import org.jpmml.model.VisitorBattery;
import org.jpmml.model.visitors.ArrayListTransformer;
import org.jpmml.model.visitors.ArrayListTrimmer;
import org.jpmml.model.visitors.MixedContentCleaner;

public class ListFinalizerBattery extends VisitorBattery {

	public ListFinalizerBattery(){
		add(MixedContentCleaner.class);
		add(ArrayListTransformer.class);
		add(ArrayListTrimmer.class);
	}
}
