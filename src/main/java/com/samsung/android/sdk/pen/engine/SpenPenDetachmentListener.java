package com.samsung.android.sdk.pen.engine;

/**
 * Told when the pen is taken out of or put back into the device.
 */
public interface SpenPenDetachmentListener {
    void onDetached(boolean detached);
}
