/*
 * Binds the starter service the way a capture host would and drives it with Messenger messages,
 * checking the overlay it adds to the window manager, the replies it sends back and the activities
 * its buttons start. Before each test, bind sets up the host, marks the host's capture service as
 * running and wraps the binder from onBind in mStarter. The send helper posts a message with an
 * optional data bundle and reply messenger, then drains the main looper; mCapture records the what
 * code of each reply in mReplies. overlay asserts that exactly one view is attached, click presses
 * a button and drains the looper, and captureServiceRunning edits the running services list the
 * tests use to make the starter stay or hide.
 */
package com.samsung.android.app.velvoza.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.ui.TagEditorActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NiceshotStarterServiceTest {
    /**
     * Image URI placed in the tag data, so the editor's image_uri extra can be compared with it.
     */
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");

    private final Application mContext = RuntimeEnvironment.getApplication();
    /**
     * The what code of every reply sent to mCapture, in arrival order.
     */
    private final List<Integer> mReplies = new ArrayList<>();
    /**
     * The reply handler runs on the main looper, so replies are recorded when send or click drain
     * that looper.
     */
    private final Messenger mCapture = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mReplies.add(msg.what);
        }
    });
    /**
     * Client side of the service's binder, set in bind before each test.
     */
    private Messenger mStarter;

    @Before
    public void bind() {
        Host.setUp(mContext);
        // The fake running capture service is in place before any message is sent; tests that
        // remove it expect the starter to hide.
        captureServiceRunning(true);
        // The capture host binds the starter service and talks to it through the Messenger it returns.
        NiceshotStarterService service = Robolectric.buildService(NiceshotStarterService.class).create().get();
        mStarter = new Messenger(service.onBind(new Intent()));
    }

    @Test
    public void captureShowsTheStarterWhoseButtonsStartTheTagEditorAndTheRecorder() throws RemoteException {
        // Code 100 with a reply messenger and no data shows the overlay with both buttons visible.
        send(100, null, mCapture);
        View starter = overlay();
        assertEquals(View.VISIBLE, starter.findViewById(R.id.starter_button_recorder).getVisibility());
        assertEquals(View.VISIBLE, starter.findViewById(R.id.starter_button_hashtag).getVisibility());

        // A plain connect has no tag data: the hashtag button asks the host for it first.
        click(starter, R.id.starter_button_hashtag);
        // The hashtag click without tag data yields one reply, 201; sending code 102 with tag data
        // then yields reply 200 and starts the tag editor with that data copied into its extras.
        assertEquals(Collections.singletonList(201), mReplies);
        send(102, tagData(IMAGE), null);
        assertEquals(200, (int) mReplies.get(1));
        Intent editor = shadowOf(mContext).getNextStartedActivity();
        assertEquals(new ComponentName(mContext, TagEditorActivity.class), editor.getComponent());
        assertEquals("ScreenCapture", editor.getStringExtra("calling_package"));
        assertEquals(IMAGE, editor.getParcelableExtra("image_uri"));
        assertEquals("My Notes", editor.getStringExtra("app_name"));
        assertEquals("https://www.example.com/notes/1", editor.getStringExtra("web_url"));
        // The nested screenshot bundle is passed on whole, so its statusBarHeight of 63 arrives
        // under globalScreenshotParams.
        assertEquals(63, editor.getBundleExtra("globalScreenshotParams").getInt("statusBarHeight"));
        assertTrue("the starter closes after a click", views().isEmpty());

        // Code 101 with tag data shows the overlay again; the recorder click sends reply 101, the
        // third entry in mReplies, and starts LauncherActivity.
        send(101, tagData(IMAGE), mCapture);
        click(overlay(), R.id.starter_button_recorder);
        assertEquals(101, (int) mReplies.get(2));
        assertEquals(new ComponentName(mContext, LauncherActivity.class),
                shadowOf(mContext).getNextStartedActivity().getComponent());

        // The starter stays while the host's capture service runs and hides once it is gone.
        send(100, null, mCapture);
        // After three seconds with the capture service still listed, overlay() still finds exactly
        // one view; once the service is removed from the list, three more seconds leave no views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        overlay();
        captureServiceRunning(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(views().isEmpty());
    }

    @Test
    public void theHostsMetaDataHidesItsExcludedButtons() throws RemoteException {
        // At interface version 10 the exclusion list "2" hides only the recorder button; with
        // "2,3" both are hidden and the overlay itself is GONE while still attached.
        Host.captureStarter(mContext, 10, "2");
        send(100, null, mCapture);
        View starter = overlay();
        assertEquals(View.GONE, starter.findViewById(R.id.starter_button_recorder).getVisibility());
        assertEquals(View.VISIBLE, starter.findViewById(R.id.starter_button_hashtag).getVisibility());

        Host.captureStarter(mContext, 10, "2,3");
        send(100, null, mCapture);
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void aStarterWithEveryButtonExcludedStillHidesOnceCaptureIsGone() throws RemoteException {
        // Even an overlay with no visible button must be removed once the capture service stops.
        Host.captureStarter(mContext, 10, "2,3");
        send(100, null, mCapture);
        assertEquals(View.GONE, overlay().getVisibility());
        captureServiceRunning(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(views().isEmpty());
    }

    @Test
    public void tagDataWithoutAnImageTakesTheScreenshotIndexedAfterTheClick() throws Exception {
        // Tag data with a null image makes the hashtag click wait for a screenshot; the insert
        // below happens only after the click has returned.
        send(101, tagData(null), mCapture);
        click(overlay(), R.id.starter_button_hashtag);
        // The click returns at once; the screenshot is indexed afterwards and the editor still gets it.
        ContentValues values = new ContentValues();
        // A row in the Screenshots bucket with the current time is the image the editor is
        // expected to receive.
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Screenshots");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        Uri screenshot = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent editor = null;
        // Polls up to 100 times with 100 ms sleeps, about 10 seconds, draining the main looper on
        // each pass because the editor starts some time after the click; the loop stops at the
        // first started intent.
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(mContext).getNextStartedActivity();
        }
        assertEquals(screenshot, editor.getParcelableExtra("image_uri"));
    }

    @Test
    public void withoutAHostToAskTheClickOnlyClosesTheStarter() throws RemoteException {
        // Code 100 without a reply messenger: the click starts nothing and only removes the
        // overlay.
        send(100, null, null);
        click(overlay(), R.id.starter_button_recorder);
        assertNull(shadowOf(mContext).getNextStartedActivity());
        assertTrue(views().isEmpty());
    }

    private void send(int what, Bundle data, Messenger replyTo) throws RemoteException {
        // The message has no target handler; replyTo is set even when null, and data is attached
        // only when given.
        Message msg = Message.obtain(null, what);
        msg.replyTo = replyTo;
        if (data != null) {
            msg.setData(data);
        }
        mStarter.send(msg);
        // Draining after sending means the message and any replies are handled before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null image still stores the image_uri key, with a null value, next to the fixed app name,
     * web link and nested screenshot bundle.
     */
    private static Bundle tagData(Uri image) {
        Bundle data = new Bundle();
        data.putParcelable("image_uri", image);
        data.putString("app_name", "My Notes");
        data.putString("web_url", "https://www.example.com/notes/1");
        Bundle screenshot = new Bundle();
        screenshot.putBoolean("statusBarVisible", true);
        screenshot.putInt("statusBarHeight", 63);
        data.putBundle("globalScreenshotParams", screenshot);
        return data;
    }

    private static void click(View starter, int button) {
        starter.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views currently added to the window manager, read through Robolectric's window manager
     * shadow.
     */
    private List<View> views() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Fails unless exactly one view is attached, then returns it.
     */
    private View overlay() {
        List<View> views = views();
        assertEquals(1, views.size());
        return views.get(0);
    }

    /**
     * Replaces the activity manager's running services list: running adds one entry naming the
     * host's capture UI service, otherwise the list is empty.
     */
    private void captureServiceRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName("com.samsung.android.app.smartcapture",
                    "com.samsung.android.app.scrollcapture.ScrollCaptureUiService");
            services.add(info);
        }
        shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }
}
