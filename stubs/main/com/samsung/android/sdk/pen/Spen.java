// Stand-in for the pen SDK's Spen entry class (the device's SDK is not served): initializing needs
// nothing here, and the SDK's package, which holds its images and strings on a device, is not
// installed on this host.
package com.samsung.android.sdk.pen;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spen {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }

    public static String getSpenPackageName() {
        return "com.samsung.android.sdk.pen";
    }
}
