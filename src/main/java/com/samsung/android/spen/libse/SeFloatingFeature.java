/*
 * Reads string, int and boolean feature values by key from the SemFloatingFeature singleton. The
 * instance is fetched again on every call, and any Exception or Error is rethrown to the caller.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

public class SeFloatingFeature 
	implements FloatingFeatureInterface
{
	public SeFloatingFeature() {}

	@Override
	public String getString(String key) throws Exception {
		try
		{
			return SemFloatingFeature.getInstance().getString(key);
		} 
		catch ( Exception| Error e) {
			throw e;
		}
	}

	@Override
	public int getInt(String key, int defaultValue) throws Exception {
		try
		{
			// defaultValue is handed straight to SemFloatingFeature and is not checked here.
			return SemFloatingFeature.getInstance().getInt(key,defaultValue);
		} 
		catch ( Exception| Error e) {
			throw e;
		}
	}

	@Override
	public boolean getBoolean(String key) throws Exception {
		try
		{
			return SemFloatingFeature.getInstance().getBoolean(key);
		} 
		catch ( Exception| Error e) {
			throw e;
		}
	}
	
}
