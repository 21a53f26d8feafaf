/*
 * Robolectric tests of app-wide pieces: the settings content provider, the analytics helpers in
 * SAUtils, the weekly status report and the video-editor feature flag set in onCreate. The
 * analytics tests read the logs the analytics instance records and look only at the last entries,
 * so they depend on the order of their own calls, not on how many logs came before. The weekly
 * test drives SAUtils.send through the last-update time stored in PreferenceStore.
 */
package com.samsung.android.app.velvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.velvoza.screenrecorder.common.Feature;
import com.samsung.android.app.velvoza.utils.SAUtils;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider");

    @Test
    public void settingsProviderKeepsWhatItIsSent() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider starts with these values, and an unknown column gives index -1.
        try (Cursor c = cr.query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("recordingTouch")));
            assertEquals("mute", c.getString(c.getColumnIndex("recordSound")));
            assertEquals("high", c.getString(c.getColumnIndex("recordQuality")));
            assertEquals(-1, c.getColumnIndex("noSuchColumn"));
        }
        ContentValues values = new ContentValues();
        // Booleans are stored as integers, so false reads back as 0 through getInt.
        values.put("recordingTouch", false);
        values.put("recordSound", "all");
        values.put("tagRecommend", false);
        // An update that touches known columns reports one row; one with only an unknown column
        // reports 0 and changes nothing.
        assertEquals(1, cr.update(PROVIDER, values, null, null));
        ContentValues unknown = new ContentValues();
        unknown.put("noSuchColumn", 3);
        assertEquals(0, cr.update(PROVIDER, unknown, null, null));
        try (Cursor c = cr.query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(c.getColumnIndex("recordingTouch")));
            assertEquals("all", c.getString(c.getColumnIndex("recordSound")));
            assertEquals(0, c.getInt(c.getColumnIndex("tagRecommend")));
            // recordQuality was not in the update, so it keeps its earlier value.
            assertEquals("high", c.getString(c.getColumnIndex("recordQuality")));
        }
    }

    @Test
    public void eventAndScreenLogsReachAnalytics() {
        assertNotNull(SamsungAnalytics.getInstance().getConfiguration());
        // Sends three logs in order (an event with detail, an event with a null detail and value
        // 1, a screen log), which the asserts read as the last three entries.
        SAUtils.sendEventLog("2502", "3");
        SAUtils.sendEventLog("1002", null, 1L);
        SAUtils.sendScreenLog("251");
        List<Map<String, String>> logs = SamsungAnalytics.getInstance().getSentLogs();
        Map<String, String> event = logs.get(logs.size() - 3);
        assertEquals("2502", event.get("en"));
        assertEquals("3", event.get("ed"));
        assertEquals("1", logs.get(logs.size() - 2).get("ev"));
        // A null detail leaves its key out of the log instead of storing null.
        assertFalse(logs.get(logs.size() - 2).containsKey("ed"));
        assertEquals("251", logs.get(logs.size() - 1).get("pn"));
    }

    @Test
    public void weeklyStatusIsSentOnlyAfterSevenDays() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // A last update one minute ago is too recent, so half a second after send the log count
        // must be unchanged.
        PreferenceStore.INSTANCE.putLong(app, "preference_key_last_status_update_time", now - 60_000L);
        PreferenceStore.INSTANCE.putBoolean(app, "chromakeyEnabled", true);
        int before = SamsungAnalytics.getInstance().getSentLogs().size();
        SAUtils.send(app);
        Thread.sleep(500);
        assertEquals(before, SamsungAnalytics.getInstance().getSentLogs().size());

        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, eight days back, past the seven-day limit.
        PreferenceStore.INSTANCE.putLong(app, "preference_key_last_status_update_time", now - 8L * 24 * 3600 * 1000);
        SAUtils.send(app);
        // The report arrives asynchronously, so the test polls up to 50 times 100 ms apart, about
        // 5 s, for a new log.
        for (int i = 0; i < 50 && SamsungAnalytics.getInstance().getSentLogs().size() == before; i++) Thread.sleep(100);
        List<Map<String, String>> logs = SamsungAnalytics.getInstance().getSentLogs();
        Map<String, String> status = logs.get(logs.size() - 1);
        // The report carries settings as strings, e.g. "true", "50" and the colour name "GREEN".
        assertEquals("true", status.get("6011"));
        assertEquals("false", status.get("6001"));
        assertEquals("50", status.get("6014"));
        assertEquals("GREEN", status.get("6013"));
        // Sending also stores the current time as the last update, which restarts the seven-day
        // wait.
        assertTrue(PreferenceStore.INSTANCE.getLong(app, "preference_key_last_status_update_time", 0) >= now);
    }

    @Test
    public void startFollowsTheInstalledVideoEditor() {
        VelvoZaApplication app = (VelvoZaApplication) RuntimeEnvironment.getApplication();
        // The flag starts false; installing the editor's package and rerunning onCreate sets it,
        // so onCreate looks the package up each time it runs.
        assertFalse(Feature.SUPPORT_VIDEO_EDITOR);
        PackageInfo editor = new PackageInfo();
        editor.packageName = "com.samsung.app.newtrim";
        shadowOf(app.getPackageManager()).installPackage(editor);
        app.onCreate();
        assertTrue(Feature.SUPPORT_VIDEO_EDITOR);
    }
}
