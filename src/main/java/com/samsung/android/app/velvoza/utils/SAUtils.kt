/*
 * Wraps the analytics SDK: it sets up the configuration for the application and sends single event
 * and screen-view logs. It also sends a status log of the current setting values once more than
 * seven days have passed since the last one. send starts a thread that compares the last-send
 * time, stored in PreferenceStore, with now. Only when the gap exceeds seven days does it store
 * the new time and report each switch setting, the sensitivity and the chosen colour. That stored
 * time is the only state kept between runs.
 */
package com.samsung.android.app.velvoza.utils

import android.app.Application
import android.content.Context
import app.settings.PreferenceStore
import com.samsung.android.app.velvoza.settings.ui.BackgroundColorPreference
import com.samsung.android.app.velvoza.utils.SaConstant.PREFERENCE_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR
import com.samsung.android.app.velvoza.utils.SaConstant.PREFERENCE_CHROMAKEY_SENSITIVITY
import com.samsung.android.app.velvoza.utils.SaConstant.PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME
import com.samsung.android.app.velvoza.utils.SaConstant.SA_BLUE
import com.samsung.android.app.velvoza.utils.SaConstant.SA_GREEN
import com.samsung.android.app.velvoza.utils.SaConstant.SA_SEVEN_DAYS_IN_MILLISECONDS
import com.samsung.android.app.velvoza.utils.SaConstant.SWITCH_PREFERENCE_DATA
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

object SAUtils {

    private const val TRACKING_ID = "TRACKING_ID_PLACEHOLDER"
    private const val UI_VERSION = "1.0"

    private const val TAG = "SAUtils"

    @JvmStatic
    fun setConfiguration(application: Application?) {
        // When Log reports test mode, the SDK is left unconfigured and the method returns at once;
        // the send methods below do not check this flag.
        if (Log.isTestModeEnabled()) {
            return
        }
        SamsungAnalytics.setConfiguration(
            application,
            Configuration()
                .setTrackingId(TRACKING_ID)
                .setVersion(UI_VERSION)
                .enableAutoDeviceId()
        )
    }

    /**
     * JvmOverloads gives Java callers one-, two- and three-argument forms. Detail and value are
     * added to the event only when they are non-null.
     */
    @JvmStatic
    @JvmOverloads
    fun sendEventLog(eventId: String, detail: String? = null, value: Long? = null) {
        val builder = LogBuilders.EventBuilder().setEventName(eventId)
        if (detail != null) {
            builder.setEventDetail(detail)
        }
        if (value != null) {
            builder.setEventValue(value)
        }
        SamsungAnalytics.getInstance().sendLog(builder.build())
    }

    @JvmStatic
    fun sendScreenLog(screenId: String) {
        SamsungAnalytics.getInstance().sendLog(LogBuilders.ScreenViewBuilder().setScreenView(screenId).build())
    }

    /**
     * Returns at once. The weekly check runs on a new thread named "WeeklySALogging" at maximum
     * priority, so its preference reads and any status log stay off the caller's thread.
     */
    @JvmStatic
    fun send(context: Context) {
        val thread = Thread(Runnable { checkWeeklyStatus(context) })
        thread.priority = Thread.MAX_PRIORITY
        thread.name = "WeeklySALogging"
        thread.start()
    }

    /**
     * The stored time defaults to now, so on the first run the difference is 0 and only the time
     * is saved. A stored time in the future also gives 0 or less and is reset to now. Example:
     * last sent eight days ago gives 691,200,000 ms, which exceeds 604,800,000, so the log is
     * sent. At exactly seven days nothing happens.
     */
    private fun checkWeeklyStatus(context: Context) {
        val currentTime = System.currentTimeMillis()
        val diffTimeMillis = currentTime -
            PreferenceStore.INSTANCE.getLong(
                context,
                PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME,
                currentTime
            )
        if (diffTimeMillis <= 0) {
            // Initialize current time.
            updateTime(context, currentTime)
        } else if (diffTimeMillis > SA_SEVEN_DAYS_IN_MILLISECONDS) {
            Log.i(TAG, " time difference greater than seven days. Send Weekly status logs.")
            // The time is written before the log is sent, so if sending throws, the next try still
            // waits another seven days.
            updateTime(context, currentTime)
            sendStatusEvent(context)
        }
    }

    private fun updateTime(context: Context, currentTime: Long) {
        PreferenceStore.INSTANCE.putLong(context, PREFERENCE_KEY_LAST_STATUS_UPDATE_TIME, currentTime)
    }

    /**
     * Builds one settings log. For each switch Triple, first is the log key, and second and third
     * are the preference key and default used to read the stored value. Sensitivity is then added
     * as an int and the colour as a string.
     */
    private fun sendStatusEvent(context: Context) {
        val logBuilder = LogBuilders.QuickSettingBuilder()

        for (switchPreferenceData in SWITCH_PREFERENCE_DATA) {
            logBuilder.set(
                switchPreferenceData.first,
                PreferenceStore.INSTANCE.getBoolean(
                    context,
                    switchPreferenceData.second,
                    switchPreferenceData.third
                )
            )
        }
        logBuilder.set(
            PREFERENCE_CHROMAKEY_SENSITIVITY.first,
            PreferenceStore.INSTANCE.getInt(
                context,
                PREFERENCE_CHROMAKEY_SENSITIVITY.second,
                PREFERENCE_CHROMAKEY_SENSITIVITY.third
            )
        )

        val colorValue = getChromakeyColor(context)
        logBuilder.set(
            PREFERENCE_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR.first,
            colorValue
        )

        // Send Log
        SamsungAnalytics.getInstance().sendLog(logBuilder.build())
    }

    /**
     * The two known colour ints map to fixed labels; any other stored value is sent as its decimal
     * text from toString().
     */
    private fun getChromakeyColor(context: Context): String {
        val colorValue = PreferenceStore.INSTANCE.getInt(
            context,
            PREFERENCE_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR.second,
            PREFERENCE_CHROMAKEY_BACKGROUND_MANUAL_DETECTION_COLOR.third
        )
        return when (colorValue) {
            BackgroundColorPreference.GREEN_COLOR -> SA_GREEN
            BackgroundColorPreference.BLUE_COLOR -> SA_BLUE
            else -> colorValue.toString()
        }
    }
}
