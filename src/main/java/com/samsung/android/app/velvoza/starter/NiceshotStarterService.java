/*
 * Runs a bound service that talks to a screen-capture UI over a Messenger and shows a floating
 * starter view for it. Incoming messages reach mHandler: a connect message stores the reply
 * messenger, recreates the view and sets its tag data, and a repeating alive check hides the view
 * once the capture UI service stops. A button click comes back through onClick. If the view has no
 * tag data, the service asks the capture side for it and acts when the reply arrives. Otherwise it
 * hides the capture UI and starts recording or the tag editor directly. The handler, the click
 * path and the worker thread all share mStarterView and mSamsungCaptureMessenger.
 */
package com.samsung.android.app.velvoza.starter;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.utils.Log;

public class NiceshotStarterService extends Service implements NiceshotStarterListener {
    private static final String TAG = NiceshotStarterService.class.getSimpleName();

    private static final int SAMSUNG_CAPTURE_CONNECTED = 100;
    private static final int SAMSUNG_CAPTURE_HIDE_UI = 200;
    private static final int SAMSUNG_CAPTURE_CONNECTED_FOR_STAR = 101;
    private static final int SAMSUNG_CAPTURE_HIDE_UI_FOR_STAR = 101;
    private static final int SAMSUNG_CAPTURE_RECEIVE_TAG_DATA = 102;
    private static final int SAMSUNG_CAPTURE_REQUEST_TAG_DATA = 201;
    private static final int CHECK_SAMSUNG_CAPTURE_ALIVE = 300;

    /**
     * Button pressed while tag data is being requested, read again when
     * SAMSUNG_CAPTURE_RECEIVE_TAG_DATA arrives.
     */
    private int mClickedButtonIndex;

    private NiceshotStarterView mStarterView;
    /**
     * Wall-clock time in ms of the last tagged connect, matched against a screenshot's DATE_TAKEN.
     */
    private long mCapturedTime;
    /**
     * Reply channel from the latest connect message; null until one arrives.
     */
    private Messenger mSamsungCaptureMessenger;
    private IBinder mBinder;
    /**
     * Created with the no-argument constructor, so messages run on the thread that built the
     * service.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage() : " + msg.what);

            switch (msg.what) {
                // The view is recreated before setTagData because showStarterView clears the
                // view's tag data, so the order matters.
                case SAMSUNG_CAPTURE_CONNECTED_FOR_STAR:
                    mSamsungCaptureMessenger = msg.replyTo;
                    showStarterView();
                    Bundle bundle = msg.getData();
                    Log.d(TAG, "BUNDLE : " + bundle.toString());
                    mStarterView.setTagData(bundle);
                    mCapturedTime = System.currentTimeMillis();
                    Log.d(TAG, "mCapturedTime : " + mCapturedTime);
                break;
                case SAMSUNG_CAPTURE_CONNECTED:
                    mSamsungCaptureMessenger = msg.replyTo;
                    showStarterView();
                    // Null tag data makes the first click ask the capture side for data instead of
                    // acting at once.
                    mStarterView.setTagData(null);
                break;
                // Polls every 3000 ms while the capture UI service runs; when it is gone the view
                // is hidden and polling stops.
                case CHECK_SAMSUNG_CAPTURE_ALIVE:
                    if (!PackageUtil.isServiceRunning(getApplicationContext(),
                            "com.samsung.android.app.scrollcapture.ScrollCaptureUiService",
                            Integer.MAX_VALUE)) {
                        hideStarterView();
                    } else {
                        mHandler.sendEmptyMessageDelayed(CHECK_SAMSUNG_CAPTURE_ALIVE, 3000);
                    }
                    break;
                // Reply to SAMSUNG_CAPTURE_REQUEST_TAG_DATA: the capture UI is hidden, then the
                // remembered button decides what starts. Any other index starts nothing.
                case SAMSUNG_CAPTURE_RECEIVE_TAG_DATA :
                    Bundle tagAppData = msg.getData();
                    sendMessageToSamsungCapture(SAMSUNG_CAPTURE_HIDE_UI);
                    if (mClickedButtonIndex == SCREEN_RECORDER_CLICKED) {
                        mStarterView.startScreenRecording(tagAppData);
                    } else if (mClickedButtonIndex == HASH_TAG_CLICKED) {
                        mStarterView.startHashTag(tagAppData);
                    }
                    // A delay of 0 removes the view on the next pass of the view's handler, after
                    // this message finishes.
                    mStarterView.registerAutoUiCloseTimer(0);
                    break;
            }
        }
    };

    /**
     * Sends a bare message code to the capture side; when it can't be delivered, the view is
     * closed so it doesn't stay on screen.
     */
    private void sendMessageToSamsungCapture(int message) {
        Log.i(TAG, "sendMessageToSamsungCapture() : " + message);
        if (mSamsungCaptureMessenger == null) {
            Log.e(TAG, "sendMessageToSamsuingCapture() : SamsungCapture messenger is NULL");
            mStarterView.registerAutoUiCloseTimer(0);
        } else {
            try {
                // No target handler is needed, since the receiving Messenger delivers the message
                // to its own handler.
                Message msg = Message.obtain(null, message);
                mSamsungCaptureMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                mStarterView.registerAutoUiCloseTimer(0);
            }
        }
    }

    @Override
    public void onClick(int clicked) {
        Log.i(TAG, "onClick() : " + clicked);

        Bundle tagAppData = mStarterView.getTagData();
        // Without tag data the click is stored and data is requested. No close timer is set here,
        // so the view stays until the reply or a send failure.
        if (tagAppData == null) {
            mClickedButtonIndex = clicked;
            sendMessageToSamsungCapture(SAMSUNG_CAPTURE_REQUEST_TAG_DATA);
        } else {
            switch (clicked) {
                case SCREEN_RECORDER_CLICKED:
                    sendMessageToSamsungCapture(SAMSUNG_CAPTURE_HIDE_UI_FOR_STAR);
                    mStarterView.startScreenRecording(tagAppData);
                    break;
                case HASH_TAG_CLICKED:
                    // The tag editor needs an image URI; if capture supplied none, the newest
                    // screenshot is looked up on a worker thread, as the lookup may wait up to 5
                    // seconds, and the editor is then started on this thread.
                    if (tagAppData.getParcelable("image_uri") == null) {
                        // The current view is kept in a local so the posted task starts the editor
                        // from this view even if mStarterView is replaced in the meantime.
                        NiceshotStarterView starterView = mStarterView;
                        new Thread(() -> {
                            Uri capturedImageUri = getRecentCapturedImageUri();
                            tagAppData.putParcelable("image_uri", capturedImageUri);
                            mHandler.post(() -> {
                                sendMessageToSamsungCapture(SAMSUNG_CAPTURE_HIDE_UI_FOR_STAR);
                                starterView.startHashTag(tagAppData);
                            });
                        }).start();
                        // The timer below still runs with a delay of 0, so the view is removed
                        // before the worker finishes. startHashTag only needs the view's context,
                        // so the editor still starts.
                        break;
                    }
                    sendMessageToSamsungCapture(SAMSUNG_CAPTURE_HIDE_UI_FOR_STAR);
                    mStarterView.startHashTag(tagAppData);
                    break;
                default: break;
            }
            // Each path that has tag data ends by closing the view on the next handler pass.
            mStarterView.registerAutoUiCloseTimer(0);
        }
    }

    /**
     * Queries the Screenshots bucket newest first and accepts the top row when mCapturedTime -
     * DATE_TAKEN < 5000. For example, 10000 - 7000 = 3000 is accepted, and negative differences
     * pass too. Otherwise it sleeps 1 second and retries, up to 5 tries, blocking the calling
     * thread, so it is called off the main thread. If nothing matches, the URI uses the last id
     * read, or -1 if no row was read.
     */
    private Uri getRecentCapturedImageUri() {
        int i = 0;
        int mediaId = -1;
        Cursor cursor = null;
        try {
            // Retry up to 5 times until the newest screenshot matches the capture time
            while (i < 5) {
                // The previous attempt's cursor is closed before it is queried again.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // The newest screenshot comes first, so only the top row is compared with the
                // capture time.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN},
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                        new String[]{"Screenshots"},
                        MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

                // A null cursor skips the sleep, so that try is used up at once without waiting.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        Log.d(TAG, "getRecentCapturedImageUri() : media_id = " + mediaId + ", (capturedTime - datetaken) = " +(mCapturedTime - dateTaken));
                        if ((mCapturedTime - dateTaken) < 5000) {
                            break;
                        }
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "InterruptedException e : " + e);
                    }
                }
                i++;
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException e : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // For example, an id of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        Uri capturedImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
        Log.i(TAG, "getRecentCapturedImageUri() : media_id = " + mediaId);
        return capturedImageUri;
    }

    /**
     * Any existing view is removed first so only one overlay window is added; the new view starts
     * with null tag data.
     */
    private void showStarterView() {
        if (mStarterView != null) {
            mStarterView.hideStarterView();
            mStarterView = null;
        }
        mStarterView = new NiceshotStarterView(this, this);
        mStarterView.showStarterView();
    }

    /**
     * Clears the reference after removal; showStarterView is the only place that sets it again.
     */
    private void hideStarterView() {
        if (mStarterView != null) {
            mStarterView.hideStarterView();
            mStarterView = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()");
        // The binder hands incoming messages to mHandler, and polling for the capture UI starts
        // from the bind.
        mBinder = new Messenger(mHandler).getBinder();
        mHandler.sendEmptyMessageDelayed(CHECK_SAMSUNG_CAPTURE_ALIVE, 3000);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind()");
        // Removes the overlay when the capture side unbinds.
        hideStarterView();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }
}
