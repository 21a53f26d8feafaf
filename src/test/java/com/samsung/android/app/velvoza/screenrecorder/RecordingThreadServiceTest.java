/*
 * Drives RecordingThreadService through Robolectric with the start and stop actions and checks
 * what each recording leaves behind: hidden working files, the kept file, its MediaStore row,
 * notifications, toasts and the floating timer. The helpers build the service with ACTION_START as
 * start id 1 and send ACTION_STOP as start id 2 to the same controller. They then join the
 * service's video thread before any file is checked, because the file work runs on that thread.
 * Tests read the service's private fields by reflection and share the app folder on disk, which
 * setUp empties first. The microphone tests set the sound mode through the capture provider before
 * starting.
 */
package com.samsung.android.app.velvoza.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.view.FloatingButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The recording service, started and stopped with its actions as the launcher and its notification do.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingThreadServiceTest {
    /**
     * Capture provider that the microphone tests write recordSound to before they start the
     * service.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(app);
        // Empties the app folder so that the counts of hidden and kept files below see only this
        // test's recording.
        for (File f : new File(Constant.APP_FOLDER).listFiles()) f.delete();
    }

    /**
     * Builds the service with ACTION_START and runs onCreate, then onStartCommand with start id 1;
     * stop and finish both work on the returned controller.
     */
    private ServiceController<RecordingThreadService> start() {
        return Robolectric.buildService(RecordingThreadService.class,
                new Intent(Constant.ACTION_START)).create().startCommand(0, 1);
    }

    /**
     * Reuses the same controller, so the stop reaches the running service instance as start id 2
     * rather than a new instance.
     */
    private static void stop(ServiceController<RecordingThreadService> sc) {
        sc.withIntent(new Intent(Constant.ACTION_STOP)).startCommand(0, 2);
    }

    /**
     * Waits up to 5 seconds for the private video thread; Thread.join with a timeout returns
     * without error if the thread is still alive, so only the later assertions fail on a hang.
     */
    private static void finish(ServiceController<RecordingThreadService> sc) throws Exception {
        Thread video = ReflectionHelpers.getField(sc.get(), "mVideoRecorderThread");
        video.join(5000);
    }

    /**
     * Lists the app folder's files whose names begin with the prefix: "." finds the hidden working
     * files, and other prefixes find the kept recordings.
     */
    private static File[] folder(String prefix) {
        return new File(Constant.APP_FOLDER).listFiles((dir, name) -> name.startsWith(prefix));
    }

    @Test
    public void shortRecordingShowsItsUiThenIsDeletedWithItsToast() throws Exception {
        ServiceController<RecordingThreadService> sc = start();
        RecordingThreadService service = sc.get();
        // 1332 is the id the service posts its foreground notification under, and the on broadcast
        // is sent exactly once for this start.
        assertEquals(1332, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.android.app.velvoza.screenrecorder.on".equals(i.getAction())).count());
        FloatingButtonView floating = ReflectionHelpers.getField(service, "mFloatingView");
        // The timer view is attached through the main looper, so the looper must be idled before
        // the window is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(floating.mTimerTextView.isAttachedToWindow());
        // The short sleep gives the recorder thread time to create its one hidden working file,
        // whose name ends in .video.mp4.
        Thread.sleep(300);
        File[] hidden = folder(".");
        assertEquals(1, hidden.length);
        assertTrue(hidden[0].getName().endsWith(".video.mp4"));

        stop(sc);
        finish(sc);
        // Idling after the join runs the toast and teardown posted to the main thread: a recording
        // this short is deleted with record_time_is_too_short instead of being kept, its timer is
        // detached and the service stops itself.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.record_time_is_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(hidden[0].exists());
        assertFalse(floating.mTimerTextView.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void mutedRecordingIsRenamedInsertedAndNotified() throws Exception {
        ServiceController<RecordingThreadService> sc = start();
        Host.record(sc.get(), 3200);
        FloatingButtonView floating = ReflectionHelpers.getField(sc.get(), "mFloatingView");
        // mStartTime is read as whole seconds: after the 3200 passed to Host.record it must be at
        // least 3, and the timer text must match it as minutes and seconds, so 3 gives 00:03.
        assertTrue(RecordingThreadService.mStartTime >= 3);
        assertEquals(String.format("00:%02d", RecordingThreadService.mStartTime), floating.mTimerTextView.getText().toString());
        stop(sc);
        finish(sc);
        // Without sound, exactly one file with a ScreenRecord_ name is kept and no hidden file is
        // left; a length over 10 bytes rules out an empty file.
        File[] kept = folder("ScreenRecord_");
        assertEquals(1, kept.length);
        assertTrue(kept[0].length() > 10);
        assertEquals(0, folder(".").length);
        // The first insert into the content resolver is the MediaStore row. Its DATA column holds
        // the kept path, and its DURATION in milliseconds must lie between 2500 and 4000, around
        // the 3200 recorded; the assertion message shows the value on failure.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(kept[0].getPath(), row.getAsString(MediaStore.Video.Media.DATA));
        long ms = row.getAsLong(MediaStore.Video.Media.DURATION);
        assertTrue(ms + " ms", ms > 2500 && ms < 4000);

        // The done notification is posted later on the main looper, so a second of looper time
        // passes first. 1334 is its id, its first action is the share button, and the preferences
        // remember the file as last_video_file.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(1334);
        assertNotNull(done);
        assertEquals(app.getString(R.string.notification_share_btn_text), done.actions[0].title);
        assertEquals(kept[0].getPath(), app.getSharedPreferences("screenrecorder_preferences", 0).getString("last_video_file", null));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    /**
     * Sets recordSound to all_sounds_with_mic in the provider and starts the service. It then
     * polls up to 50 times 20 ms, about one second, idling the main looper each time, until a
     * foreground notification appears. It returns even if none appears, so callers assert the id
     * themselves.
     */
    private ServiceController<RecordingThreadService> startWithMicrophone() throws InterruptedException {
        ContentValues sound = new ContentValues();
        sound.put("recordSound", "all_sounds_with_mic");
        app.getContentResolver().update(PROVIDER, sound, null, null);
        ServiceController<RecordingThreadService> sc = start();
        // the video track starts once the audio recorder reports ready
        for (int i = 0; i < 50 && shadowOf(sc.get()).getLastForegroundNotification() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return sc;
    }

    @Test
    public void soundRecordingJoinsVideoAndMicrophoneIntoOneKeptFile() throws Exception {
        ServiceController<RecordingThreadService> sc = startWithMicrophone();
        assertEquals(1332, shadowOf(sc.get()).getLastForegroundNotificationId());
        Host.record(sc.get(), 3300);
        stop(sc);
        finish(sc);
        // the join runs on its own thread, which deletes the two hidden files last
        for (int i = 0; i < 50 && folder(".").length > 0; i++) Thread.sleep(100);
        // A joined file is named with the device model and an underscore rather than
        // ScreenRecord_, and exactly one must exist.
        File[] kept = folder(Build.MODEL + "_");
        assertEquals(1, kept.length);
        assertEquals(0, folder(".").length);
        List<String> handlers = new ArrayList<>();
        // mp4parser reads back each track's handler: one video track followed by one sound track
        // shows that both inputs were joined, in that order.
        for (Track track : MovieCreator.build(kept[0].getPath()).getTracks()) handlers.add(track.getHandler());
        assertEquals(Arrays.asList("vide", "soun"), handlers);
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(kept[0].getPath(), row.getAsString(MediaStore.Video.Media.DATA));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1334));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void shortSoundRecordingIsDeletedWithoutJoiningIt() throws Exception {
        ServiceController<RecordingThreadService> sc = startWithMicrophone();
        // With 1000 passed to Host.record the recording ends as too short, as in the muted case.
        Host.record(sc.get(), 1000);
        stop(sc);
        finish(sc);
        // a join would run on its own thread once the video thread ends
        Thread.sleep(500);
        // Idling runs the toast after the wait that gave any join time to start; an empty insert
        // list shows that no file reached MediaStore.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.record_time_is_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void noRecordingWithoutFiftyMegabytesFree() {
        // 12799 available blocks of ShadowStatFs's 4096-byte block make 52,424,704 bytes, one
        // block short of 50 MiB (12800 blocks), so the start is refused.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 12799, 12799);
        ServiceController<RecordingThreadService> sc = start();
        assertEquals(app.getString(R.string.storage_not_enough), ShadowToast.getTextOfLatestToast());
        // A refused start shows storage_not_enough, posts no foreground notification and never
        // creates the video thread.
        assertNull(shadowOf(sc.get()).getLastForegroundNotification());
        assertNull(ReflectionHelpers.getField(sc.get(), "mVideoRecorderThread"));
    }
}
