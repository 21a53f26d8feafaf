// Stand-in for the pen SDK's wrapper of the device's carrier (CSC) feature table, which this host
// does not have: every feature reads as its default.
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class CscFeatureWrapper {
    public static CscFeatureWrapper create(Context context) throws PlatformException {
        return new CscFeatureWrapper();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
