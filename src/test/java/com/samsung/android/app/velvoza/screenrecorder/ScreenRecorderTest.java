/*
 * Starts the recorder's activities, services and receivers the way the system does, through
 * Robolectric controllers and broadcasts. Each test checks the intents, preferences, toasts,
 * notifications and capture-provider values that the code leaves behind. State passes through the
 * screenrecorder_preferences file, the capture provider and the ActivityManager's running-service
 * list; recording() fills that list so the code sees RecordingThreadService as running. The launch
 * flow is followed end to end: permission request, disclaimer, relaunch and service start. Deep
 * links into the settings screen are delivered with newIntent to an activity that is already set
 * up.
 */
package com.samsung.android.app.velvoza.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.RemoteViews;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.DisclaimerActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.NotificationActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.SettingActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.widget.DropDownPreference;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.receiver.QuickSettingReceiver;
import com.samsung.android.app.velvoza.screenrecorder.receiver.Receiver;
import com.samsung.android.app.velvoza.screenrecorder.view.RecordScreenTile;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

/**
 * The recorder's launcher, notification actions, quick-settings tile and settings screen, started as Android
 * starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {
    /**
     * Capture provider; the tests read recordSound and recordingTouch from it, and the settings
     * test writes recordQuality to it first.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider");
    /**
     * The two permissions the launcher asks for in one request; only with both granted does the
     * flow go on to the disclaimer.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(app);
        // The preferences file that the disclaimer, notification, receiver and settings code read
        // and write.
        prefs = app.getSharedPreferences("screenrecorder_preferences", 0);
    }

    /**
     * Registers one RunningServiceInfo for RecordingThreadService with the shadow ActivityManager,
     * so the launcher and the tile behave as if a recording is running.
     */
    private void recording() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, RecordingThreadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /**
     * Reads one column from the provider's first row; try-with-resources closes the cursor.
     */
    private String provider(String column) {
        try (Cursor c = app.getContentResolver().query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(column));
        }
    }

    @Test
    public void launchAsksForPermissionsThenTheDisclaimerThenStartsTheRecording() {
        LauncherActivity asking = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A fresh launcher asks for both permissions in one request and starts no service before
        // they are granted.
        assertEquals(PERMISSIONS.length, shadowOf(asking).getLastRequestedPermission().requestedPermissions.length);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The test feeds back request code 100; with both permissions granted, the launcher opens
        // the disclaimer and finishes.
        asking.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent disclaimer = shadowOf(asking).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertTrue(asking.isFinishing());

        DisclaimerActivity accept = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        // Accepting stores show_legal_info_page as true and relaunches the launcher with the
        // intent checked next.
        accept.findViewById(R.id.button_right).performClick();
        assertTrue(prefs.getBoolean("show_legal_info_page", false));
        Intent relaunch = shadowOf(accept).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), relaunch.getComponent().getClassName());

        // With the permissions granted and the disclaimer accepted, the relaunch starts the
        // service with ACTION_START and creates the app folder before it finishes.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, relaunch).setup().get();
        Intent service = shadowOf(launcher).getNextStartedService();
        assertEquals(Constant.ACTION_START, service.getAction());
        assertEquals(RecordingThreadService.class.getName(), service.getComponent().getClassName());
        assertTrue(new File(Constant.APP_FOLDER).isDirectory());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launchWithoutOverlayPermissionOrWhileRecordingStartsNothing() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The permissions and the disclaimer are settled up front so that the launcher reaches the
        // overlay check.
        prefs.edit().putBoolean("show_legal_info_page", true).commit();
        ShadowSettings.setCanDrawOverlays(false);
        LauncherActivity noOverlay = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Without overlay permission the launcher opens the system overlay settings and toasts
        // grant_permission_overlay.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(noOverlay).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.grant_permission_overlay), ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        // With a recording already running, the launcher only toasts the recording title, starts
        // no service and finishes.
        recording();
        LauncherActivity busy = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(app.getString(R.string.notification_recording_title), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(busy.isFinishing());

        // a denied permission finishes without the disclaimer
        LauncherActivity denied = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        denied.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(denied).getNextStartedActivity());
    }

    /**
     * Opens NotificationActivity with the given action and the file path in the path extra, as a
     * notification button would.
     */
    private NotificationActivity notificationAction(String action, String path) {
        return Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).setAction(action).putExtra("path", path)).setup().get();
    }

    @Test
    public void notificationActionsViewShareEditAndDeleteTheRecording() throws Exception {
        // An empty file is enough here: view, share and edit only pass its Uri on, and delete only
        // removes it.
        File video = new File(Constant.APP_FOLDER, "ScreenRecord_20240101-120000.mp4");
        video.createNewFile();
        String path = video.getPath();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting 1334 first lets the delete step show that it cancels the done notification.
        nm.notify(1334, new Notification());

        NotificationActivity view = notificationAction("view", path);
        Intent play = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(video), play.getData());
        // Viewing marks the notification as cancelled once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean(Constant.IS_NOTIFICATION_CANCELLED, false));

        // Share wraps an ACTION_SEND, with the file as EXTRA_STREAM, inside a chooser.
        Intent chooser = shadowOf(notificationAction("share", path)).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent edit = shadowOf(notificationAction("edit", path)).getNextStartedActivity();
        // Edit targets the video editor package.
        assertEquals(Constant.VIDEO_EDITOR_PACKAGE_NAME, edit.getComponent().getPackageName());

        NotificationActivity delete = notificationAction("delete", path);
        // Delete asks in a dialog first. The positive button removes the file, has the media
        // scanner rescan its path, toasts item_is_deleted and cancels 1334. It also stores
        // last_video_file as the four-letter string "null", not as a missing value.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(video.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(app.getString(R.string.item_is_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nm).getNotification(1334));
        assertEquals("null", prefs.getString("last_video_file", null));
        assertTrue(delete.isFinishing());

        // A file outside the app folder is refused with no_such_item and kept, and the activity
        // still finishes.
        File outside = new File(app.getFilesDir(), "other.mp4");
        outside.createNewFile();
        NotificationActivity refused = notificationAction("delete", outside.getPath());
        assertEquals(app.getString(R.string.no_such_item), ShadowToast.getTextOfLatestToast());
        assertTrue(outside.exists());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void savedRecordingIsNotifiedAgainAtTheNextUnlock() throws Exception {
        File video = new File(Constant.APP_FOLDER, "ScreenRecord_20240101-120001.mp4");
        // A minimal MP4 with one 8x8 AVC track and a single 4-byte key frame makes the saved file
        // a real MP4 container rather than empty bytes.
        MediaMuxer muxer = new MediaMuxer(video.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.addTrack(MediaFormat.createVideoFormat("video/avc", 8, 8));
        muxer.start();
        MediaCodec.BufferInfo frame = new MediaCodec.BufferInfo();
        frame.set(0, 4, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        muxer.writeSampleData(0, ByteBuffer.allocate(4), frame);
        muxer.stop();
        // RE_NOTIFY with a saved path asks for the done notification again: the unlock broadcast
        // posts 1334, clears RE_NOTIFY and marks the notification as not cancelled.
        prefs.edit().putBoolean(Constant.RE_NOTIFY, true).putString(Constant.LAST_VIDEO_FILE, video.getPath()).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1334));
        assertFalse(prefs.getBoolean(Constant.RE_NOTIFY, true));
        assertFalse(prefs.getBoolean(Constant.IS_NOTIFICATION_CANCELLED, true));

        // Dismissing the notification reaches Receiver, which sets IS_NOTIFICATION_CANCELLED back
        // to true.
        app.sendBroadcast(new Intent(Constant.ACTION_NOTIFICATION_CANCELLED).setClass(app, Receiver.class));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean(Constant.IS_NOTIFICATION_CANCELLED, false));
    }

    @Test
    public void tileFollowsTheServiceStartsTheLauncherAndItsDetailViewChangesTheSettings() {
        // With no running service the tile is inactive and labelled record_screen, it offers a
        // detail view, and its settings intent resolves to SettingActivity.
        RecordScreenTile tile = Robolectric.buildService(RecordScreenTile.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(app.getString(R.string.record_screen), tile.getQsTile().getLabel());
        RemoteViews detail = tile.semGetDetailView();
        assertNotNull(detail);
        assertEquals(SettingActivity.class.getName(),
                app.getPackageManager().resolveActivity(tile.semGetSettingsIntent(), 0).activityInfo.name);

        // Clicking the tile starts LauncherActivity, which then runs the permission and disclaimer
        // steps.
        tile.onClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Broadcasts to QuickSettingReceiver change the settings. Choosing system sound writes
        // system_sound to both the preferences and the provider. The touch switch turns
        // SHOW_TOUCHES off, kept as false in the preferences and as "0" in the provider.
        app.sendBroadcast(new Intent(Constant.ACTION_BASE + ".sound_system_checked").setClass(app, QuickSettingReceiver.class));
        app.sendBroadcast(new Intent(Constant.ACTION_BASE + ".show_touch_switch").setClass(app, QuickSettingReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals("system_sound", prefs.getString(Constant.RECORD_SOUND, null));
        assertEquals("system_sound", provider("recordSound"));
        assertFalse(prefs.getBoolean(Constant.SHOW_TOUCHES, true));
        assertEquals("0", provider("recordingTouch"));

        // Once a recording runs, listening again turns the tile active and drops the detail view.
        recording();
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertNull(tile.semGetDetailView());
    }

    @Test
    public void settingsScreenWritesTheProviderAndAppliesTheDeepLink() {
        // Medium quality is set in the provider before the screen opens, so the dropdown can only
        // show it by reading the provider.
        android.content.ContentValues medium = new android.content.ContentValues();
        medium.put("recordQuality", "medium");
        app.getContentResolver().update(PROVIDER, medium, null, null);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.preference_frame);
        DropDownPreference quality = (DropDownPreference) fragment.findPreference(Constant.VIDEO_QUALITY);
        assertEquals("medium", quality.getValue());
        assertTrue(quality.isEnabled());

        Preference sound = fragment.findPreference(Constant.RECORD_SOUND);
        // Calling the change listener directly returns true, which accepts the value. It writes
        // the value to the provider and sends an analytics log whose en field is 1004 and whose ed
        // field is the chosen value.
        assertTrue(sound.callChangeListener("all_sounds_with_mic"));
        assertEquals("all_sounds_with_mic", provider("recordSound"));
        Map<String, String> log = SamsungAnalytics.getInstance().getSentLogs().get(SamsungAnalytics.getInstance().getSentLogs().size() - 1);
        assertEquals("1004", log.get("en"));
        assertEquals("all_sounds_with_mic", log.get("ed"));

        // The deep link goes to the running activity: record_sound=loud is not applied, leaving
        // all_sounds_with_mic, while video_quality=low and show_touches=false take effect.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("velvoza://screenrecorder?record_sound=loud&video_quality=low&show_touches=false")));
        assertEquals("all_sounds_with_mic", prefs.getString(Constant.RECORD_SOUND, null));
        assertEquals("low", quality.getValue());
        assertFalse(prefs.getBoolean(Constant.SHOW_TOUCHES, true));
    }

    @Test
    public void aDeepLinkSettingOutlastsTheNextResume() {
        // The next resume must not undo a deep link: after pause and resume the quality is still
        // low, and the provider keeps system_sound and recordingTouch 0.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("velvoza://screenrecorder?record_sound=system_sound&video_quality=low&show_touches=false")));
        controller.pause().resume();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.preference_frame);
        assertEquals("low", ((DropDownPreference) fragment.findPreference(Constant.VIDEO_QUALITY)).getValue());
        assertEquals("system_sound", provider("recordSound"));
        assertEquals("0", provider("recordingTouch"));
    }
}
