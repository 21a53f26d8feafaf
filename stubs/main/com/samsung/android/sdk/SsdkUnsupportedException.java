// Stand-in for the pen SDK's SsdkUnsupportedException (the device's SDK is not served): thrown when
// the device does not support an SDK.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
