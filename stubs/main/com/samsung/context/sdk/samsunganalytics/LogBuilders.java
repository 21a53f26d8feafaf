/*
 * Stand-in for the analytics SDK's log builders (see SamsungAnalytics): each builds the map of fields that
 * SamsungAnalytics.sendLog takes, with its log type under "t".
 */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

public class LogBuilders {
    abstract static class Builder<T extends Builder<T>> {
        protected final Map<String, String> mLog = new HashMap<>();

        Builder(String type) {
            mLog.put("t", type);
        }

        @SuppressWarnings("unchecked")
        public T setScreenView(String screenId) {
            mLog.put("pn", screenId);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    /** An event: id, optional detail and value. */
    public static class EventBuilder extends Builder<EventBuilder> {
        public EventBuilder() {
            super("ev");
        }

        public EventBuilder setEventName(String eventId) {
            mLog.put("en", eventId);
            return this;
        }

        public EventBuilder setEventDetail(String detail) {
            mLog.put("ed", detail);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("ev", String.valueOf(value));
            return this;
        }
    }

    /** A screen shown. */
    public static class ScreenViewBuilder extends Builder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("pv");
        }
    }

    /** A status log of settings: one field per status id. */
    public static class QuickSettingBuilder extends Builder<QuickSettingBuilder> {
        public QuickSettingBuilder() {
            super("st");
        }

        public QuickSettingBuilder set(String statusId, boolean value) {
            mLog.put(statusId, String.valueOf(value));
            return this;
        }

        public QuickSettingBuilder set(String statusId, int value) {
            mLog.put(statusId, String.valueOf(value));
            return this;
        }

        public QuickSettingBuilder set(String statusId, String value) {
            mLog.put(statusId, value);
            return this;
        }
    }
}
