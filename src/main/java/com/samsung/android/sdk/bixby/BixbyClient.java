/*
 * Declares a debug flag, a version string and an empty callback interface for a client whose
 * static instance lookup is guarded by a shared lock.
 */
package com.samsung.android.sdk.bixby;

import android.os.Build;

public abstract class BixbyClient {
    /**
     * True on any build whose type is not "user", such as eng or userdebug builds.
     */
    public static final boolean DEBUG = !"user".equals(Build.TYPE);
    public static final Object INSTANCE_LOCK = new Object();
    public static final String VERSION = BixbyClient.class.getSimpleName() + "_0.2.7";

    public interface BixbyCallback {
    }

    // No instance is ever created here, so the lookup always fails.
    public static BixbyClient getInstance() {
        synchronized (INSTANCE_LOCK) {
            throw new IllegalStateException("Instance is null. please call createInstance() for the first time.");
        }
    }
}
