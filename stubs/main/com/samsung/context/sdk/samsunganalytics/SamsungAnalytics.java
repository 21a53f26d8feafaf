/*
 * Stand-in for the device maker's analytics SDK (a sign-in-bound service that is not to be had here). It sends
 * nothing anywhere: it keeps the configuration and every log it is sent, in memory, so a run can read them.
 */
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SamsungAnalytics {
    private static SamsungAnalytics sInstance;
    private final Configuration mConfiguration;
    private final List<Map<String, String>> mLogs = Collections.synchronizedList(new ArrayList<>());

    private SamsungAnalytics(Configuration configuration) {
        mConfiguration = configuration;
    }

    public static synchronized void setConfiguration(Application application, Configuration configuration) {
        sInstance = new SamsungAnalytics(configuration);
    }

    /** The configured instance; before setConfiguration, one without a configuration. */
    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAnalytics(null);
        }
        return sInstance;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    public int sendLog(Map<String, String> log) {
        mLogs.add(log);
        return 0;
    }

    /** The logs sent so far, oldest first. */
    public List<Map<String, String>> getSentLogs() {
        return new ArrayList<>(mLogs);
    }
}
