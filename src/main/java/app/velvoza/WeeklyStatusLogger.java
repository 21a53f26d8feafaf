/*
 * Sends a weekly analytics snapshot of feature settings. scheduleWeeklyLog starts a background
 * thread that calls runWeeklyLog, which has sendStatusIfDue compare the current time with the last
 * stored send time. When more than the seven-day constant has passed, it stores the new time and
 * sendStatusLogs builds one event from the logged boolean settings, the chromakey sensitivity and
 * the color, then sends it. initAnalytics sets up the analytics client that sendStatusLogs
 * fetches, and returns early when CaptureLog is disabled.
 */
package app.velvoza;

import android.app.Application;
import android.content.Context;

import analytics.Analytics;
import analytics.AnalyticsConfigBuilder;
import analytics.AnalyticsEventBuilder;

import com.samsung.android.app.velvoza.settings.ui.BackgroundColorPreference;
import com.samsung.android.app.velvoza.utils.SaConstant;

import java.util.List;

import runtime.NullChecks;

import app.settings.PreferenceStore;

import stdlib.SettingItem;

public final class WeeklyStatusLogger {

    public static final WeeklyStatusLogger instance = new WeeklyStatusLogger();

    public static final String tag = WeeklyStatusLogger.class.getSimpleName();

    /**
     * Each call starts a new thread, so the preference read and write and the send run off the
     * caller's thread.
     */
    public static final void scheduleWeeklyLog(Context context) {
        NullChecks.checkParameter(context, "context");

        Thread thread = new Thread(() -> {
            WeeklyStatusLogger.runWeeklyLog(context);
        });

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.setName("WeeklySALogging");
        thread.start();
    }

    public static final void runWeeklyLog(final Context context) {
        NullChecks.checkParameter(context, "$context");
        WeeklyStatusLogger.instance.sendStatusIfDue(context);
    }

    public static final void initAnalytics(Application application) {
        if (CaptureLog.isDisabled()) {
            return;
        }
        Analytics.init(
                application,
                new AnalyticsConfigBuilder()
                        .setTrackingId("TRACKING_ID")
                        .setVersion("1.0")
                        .build()
        );
    }

    public final void sendStatusIfDue(Context context) {
        long now = System.currentTimeMillis();
        // The fallback is the current time, so a missing entry gives a delta of 0 and only stores
        // the current time. The first send therefore comes more than seven days after the first
        // call.
        long last = PreferenceStore.INSTANCE.getLong(context, SaConstant.PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME, now);
        long delta = now - last;

        // No stored time yet or the clock went back: only store the current time.
        if (delta <= 0) {
            saveLastUpdateTime(context, now);
        } else if (delta > SaConstant.SA_SEVEN_DAYS_IN_MILLISECONDS) {
            // Only this branch sends. For a delta above 0 and at most seven days nothing is
            // written, so the window keeps counting from the stored start. The time is saved
            // before sending, so a failed send waits for the next window.
            CaptureLog.info(tag, " time difference greater than seven days. Send Weekly status logs.");
            saveLastUpdateTime(context, now);
            sendStatusLogs(context);
        }
    }

    /**
     * Maps the stored color int to "GREEN" or "BLUE" for the two known constants and otherwise to
     * its decimal string; for example, 255 gives "255".
     */
    public final String getStatusValue(Context context) {
        PreferenceStore store = PreferenceStore.INSTANCE;
        FeatureSettings settings = FeatureSettings.instance;
        int colorId = store.getInt(context, (String) settings.getChromakeyColorSetting().getKey(), ((Number) settings.getChromakeyColorSetting().getDefaultValue()).intValue());

        if (colorId == BackgroundColorPreference.GREEN_COLOR) {
            return "GREEN";
        } else if (colorId == BackgroundColorPreference.BLUE_COLOR) {
            return "BLUE";
        } else  {
            return String.valueOf(colorId);
        }
    }

    public final void sendStatusLogs(Context context) {
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();

        // Each item's id string becomes the event field name and its stored boolean the value; the
        // default is cast to Boolean.
        for (SettingItem item : (List<SettingItem>) FeatureSettings.instance.getLoggedSettings()) {
            builder.putBoolean((String) item.getId(), PreferenceStore.INSTANCE.getBoolean(context,
                    (String) item.getKey(), (Boolean) item.getDefaultValue()));
        }

        FeatureSettings featureSettings = FeatureSettings.instance;

        // Sensitivity is sent as a number under its own id, defaulting to 50.
        builder.putNumber((String) featureSettings.getChromakeySensitivitySetting().getId(),
                PreferenceStore.INSTANCE.getInt(context,
                (String) featureSettings.getChromakeySensitivitySetting().getKey(),
                ((Number) featureSettings.getChromakeySensitivitySetting().getDefaultValue()).intValue()));

        String chromakeyColorValue = getStatusValue(context);
        builder.putString((String) featureSettings.getChromakeyColorSetting().getId(), chromakeyColorValue);
        // One event per call, carrying all the fields put above.
        Analytics.getInstance().sendLog(builder.build());
    }

    public final void saveLastUpdateTime(Context context, long time) {
        // Uses the same key that sendStatusIfDue reads.
        PreferenceStore.INSTANCE.putLong(context, SaConstant.PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME, time);
    }
}
