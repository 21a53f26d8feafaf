/*
 * Stand-in for the analytics SDK's configuration (see SamsungAnalytics): holds the tracking id it is given; the
 * version and the auto device id are taken and not kept.
 */
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String mTrackingId;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        return this;
    }

    public Configuration enableAutoDeviceId() {
        return this;
    }

    public String getTrackingId() {
        return mTrackingId;
    }
}
