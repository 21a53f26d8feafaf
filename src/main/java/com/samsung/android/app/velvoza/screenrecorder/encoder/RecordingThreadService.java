/*
 * Records the screen into MP4 files from a started service. It reads capture settings from a
 * content provider, sizes a mirrored virtual display that renders into an H.264 MediaCodec input
 * surface, and drains the encoder on a worker thread into a muxer. When sound is on, an
 * AudioRecorder writes a separate audio file, and after the stop a second worker thread joins the
 * two files with mp4parser. Three pieces of shared state connect the threads: the atomic mQuit
 * flag ends the drain loop, the mStartTime seconds counter drives the time limits, and mPath is
 * set by a worker thread and polled by waitToBuildMediaTask on the main handler. loadSettings must
 * run before startRecording because the encoder, the display and the thread choice all read its
 * results.
 */
package com.samsung.android.app.velvoza.screenrecorder.encoder;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.common.Feature;
import com.samsung.android.app.velvoza.screenrecorder.util.CrashHandler;
import com.samsung.android.app.velvoza.screenrecorder.util.MediaUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.screenrecorder.view.AnnotationView;
import com.samsung.android.app.velvoza.screenrecorder.view.ControlPanelRemoteView;
import com.samsung.android.app.velvoza.screenrecorder.view.FloatingButtonView;
import com.samsung.android.app.velvoza.screenrecorder.view.FloatingButtonViewListener;
import com.samsung.android.app.velvoza.screenrecorder.view.SecureView;
import com.samsung.android.app.velvoza.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the audio-state callback, so AudioRecorder can report readiness or microphone loss,
 * and the floating-button callbacks that drive the annotation overlay.
 */
public class RecordingThreadService extends Service implements AudioRecorder.AudioStateChangedListener,
        FloatingButtonViewListener {

    private static final String TAG = RecordingThreadService.class.getSimpleName();
    /**
     * start recording
     */
    public static final int START_RECORDING = 7;
    /**
     * Video saved
     */
    public static final int VIDEO_SAVED = 8;
    /**
     * short record time
     */
    public static final int SHORT_RECORD_TIME = 9;
    /**
     * Stop / error codes
     */
    public static final int ERROR_NONE = 0;
    /**
     * Stop codes 0 to 6 share the handler's what-space with message codes 7 to 9, so
     * ERROR_BUILD_VIDEO and ERROR_START_FAILURE also serve as message ids; all ten values must
     * stay distinct for the handler switch to stay unambiguous.
     */
    public static final int ERROR_SHUT_DOWN = 1;
    public static final int ERROR_EM = 2;
    public static final int ERROR_START_FAILURE = 3;
    public static final int ERROR_CONFLICT_STOP = 4;
    public static final int ERROR_FORCE_CLOSE = 5;
    public static final int ERROR_BUILD_VIDEO = 6;
    private static final String VIDEO_MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 2;
    /**
     * Passed to dequeueOutputBuffer, which takes microseconds, so each poll waits at most 10 ms
     * for encoded output.
     */
    private static final int TIMEOUT = 10000;
    protected volatile boolean mRequestPause;
    /**
     * Seconds elapsed since the timer started, incremented once per tick on the UI thread. It is
     * static and is read by the worker threads both for the minimum-duration check and, multiplied
     * by 1000, as the duration stored in the media database.
     */
    public static int mStartTime;
    private MediaCodec mEncoder;
    private Surface mSurface;
    private MediaMuxerWrapper mMediaMuxerWrapper;
    private DisplayManager mDisplayManager;
    private VirtualDisplay mVirtualDisplay;
    private MediaUtil mMediaUtil;
    private SharePreference mPref;
    /**
     * One task instance is reused; each start wraps it in a fresh Thread.
     */
    private VideoRecorderTask mVideoRecorderTask = new VideoRecorderTask();
    private Thread mVideoRecorderThread;
    private AudioRecorder mAudioRecorder;
    private int mOldOrientation;
    private int mOldDensityDpi;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mRecordWidth;
    private int mRecordHeight;
    private int mScreenDpi;
    private String mRecordSound;
    private Context mContext;
    private Timer mRecordingTimer;
    private TimerTask mTimerTask;
    private NotificationCompat.Builder mNotifyBuilder;
    private FloatingButtonView mFloatingView;
    private AnnotationView mAnnotationView;
    private SecureView mSecureView;
    private BroadcastReceiver mEventReceiver;
    /**
     * Hidden intermediate files: the video-only track and, when sound is on, the separate audio
     * track.
     */
    private String mVideoPath;
    private String mAudioPath;
    /**
     * Final output path, null until a worker thread finishes the file; waitToBuildMediaTask treats
     * a non-null value as completion.
     */
    private String mPath;
    private String mFileName;
    private long mDateTaken;
    private String mVideoQuality;
    /**
     * -1 until stopRecording stores the code that ended the recording; waitToBuildMediaTask reads
     * it to decide on the saved toast.
     */
    private int mStopCode = -1;
    /**
     * Base rate of 8 Mbit/s (8,388,608), scaled in place by loadSettings: medium gives 6,291,456
     * and low gives 4,194,304. The compound assignment casts the float product back to int.
     */
    private int BITRATE = 1024 * 1024 * 8;
    private WindowManager mWindowManager;
    private boolean isTouchShow;
    private boolean mMuxerStarted = false;
    /**
     * Stays -1 until the encoder reports its output format and the track is added to the muxer.
     */
    private int mVideoTrackIndex = -1;
    /**
     * Set true to end the encoder drain loop. stopRecording flips it with compareAndSet, and
     * onDestroy sets it again in case no stop ran.
     */
    private AtomicBoolean mQuit = new AtomicBoolean(false);
    private boolean isNotify;
    /**
     * Time at which the wait for the built file began, compared against Constant.LOADING_TIME_OUT.
     */
    private long startTimeInMillis;
    private String foregroundPackage;
    /**
     * Last package seen by checkForegroundTask, so that only a change of foreground app is
     * examined.
     */
    private String oldForegroundPackage;
    private long mLastPausedTimeUs, mLastResumedTimeUs;

    /**
     * The service is start-only: clients drive it with ACTION_START and ACTION_STOP intents
     * instead of binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Dialog mLoadingDialog;

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the service, the
     * main thread. Worker threads send codes here so that toasts and UI changes run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onAudioStateChanged in microphone mode; routing through the handler runs
                // addRecordingUI on the handler's thread, whichever thread reported the audio
                // state.
                case START_RECORDING:
                    /* Add recording UI and start timer. */
                    addRecordingUI();
                    break;

                // Sent only when a conflicting app stopped the recording and the file was then
                // built, so the user learns the video was kept.
                case VIDEO_SAVED:
                    Toast.makeText(RecordingThreadService.this,
                            R.string.notification_recording_done_title, Toast.LENGTH_LONG).show();
                    break;

                case ERROR_BUILD_VIDEO:
                    Toast.makeText(RecordingThreadService.this,
                            R.string.unable_to_record_screen_try_later, Toast.LENGTH_LONG).show();
                    break;

                case SHORT_RECORD_TIME:
                    Toast.makeText(RecordingThreadService.this,
                            R.string.record_time_is_too_short, Toast.LENGTH_LONG).show();
                    break;

                case ERROR_START_FAILURE:
                    Log.e(TAG, "unable to start new recording. " +
                            "Other application is already recording video with microphone.");
                    Toast.makeText(RecordingThreadService.this, R.string.unable_to_start_new_recording,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Polls the top package once a second while Feature.ENABLE_FOREGROUND_APP_CHECK is set. When
     * the top package changes to one in Constant.BLOCK_SC_APP_LIST, the recording stops with
     * ERROR_CONFLICT_STOP.
     */
    Runnable checkForegroundTask = new Runnable() {
        @Override
        public void run() {
            foregroundPackage = PackageUtil.getRunningTopProcess(RecordingThreadService.this);
            if (foregroundPackage != null && !foregroundPackage.equals(oldForegroundPackage)) {
                Log.i(TAG, "foreground package -> " + foregroundPackage);
                for (String pkg : Constant.BLOCK_SC_APP_LIST) {
                    if (pkg.equals(foregroundPackage)) {
                        Log.w(TAG, foregroundPackage + " is started! stop recording!!");
                        stopRecording(ERROR_CONFLICT_STOP);
                    }
                }
                // Remembering the package means a blocked app triggers a stop once per switch into
                // it, not once per poll.
                oldForegroundPackage = foregroundPackage;
            }
            // The task reschedules itself on every run; only removeCallbacks in onDestroy ends the
            // loop.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onAudioStateChanged(int stateCode) {
        // The handler message is queued before the stop. ERROR_START_FAILURE maps to doFinish with
        // every flag false, so the service stops without waiting for a file to be built.
        if (stateCode == AudioRecorder.ERROR_MIC_TAKEN) {
            Log.e(TAG, "stop recording because microphone is taken by other app!");
            mHandler.sendEmptyMessage(ERROR_START_FAILURE);
            stopRecording(ERROR_START_FAILURE);
        } else if (stateCode == AudioRecorder.ERROR_NONE_READY) {
            Log.i(TAG, "audio recorder is ready");
            // In this mode startRecording does not start the video track. It starts here once the
            // audio recorder reports ready, so both tracks begin close together. ERROR_MIC_TAKEN
            // stops the recording in every mode.
            if (mRecordSound.equals(Constant.SOUND_VALUE_MICROPHONE)) {
                // Same dot-prefixed naming as startRecording: device model plus the dateFormat
                // suffix, in APP_FOLDER.
                mVideoPath = Constant.APP_FOLDER + File.separator + "." + Build.MODEL +
                        dateFormat.format(new Date()) + ".video.mp4";
                mVideoRecorderThread = new Thread(mVideoRecorderTask);
                mVideoRecorderThread.start();
                mHandler.sendEmptyMessage(START_RECORDING);
            }
        }
    }

    /**
     * Runs on the main handler after a stop and checks every 500 ms whether a worker thread has
     * set mPath. On success it dismisses the dialog, records the path and hands it to
     * presentMediaResult. Once Constant.LOADING_TIME_OUT milliseconds have passed since
     * startTimeInMillis, it shows the build error and stops the service.
     */
    Runnable waitToBuildMediaTask = new Runnable() {
        @Override
        public void run() {
            if (mPath != null) {
                removeLoadingDialog();
                // Replaces the Constant.NULL value that startRecording stored, so the preference
                // names the last built video.
                mPref.saveStringState(RecordingThreadService.this, Constant.LAST_VIDEO_FILE, mPath);
                if (mStopCode == ERROR_CONFLICT_STOP) {
                    mHandler.sendEmptyMessage(VIDEO_SAVED);
                }
                presentMediaResult(mPath);

            } else if (System.currentTimeMillis() - startTimeInMillis < Constant.LOADING_TIME_OUT) {
                Log.i(TAG, "building screen video...");
                mHandler.postDelayed(this, 500);

            } else {
                Log.e(TAG, "time out, mVideoPath = " + mVideoPath + ", mAudioPath = " + mAudioPath);
                mHandler.sendEmptyMessage(ERROR_BUILD_VIDEO);
                removeLoadingDialog();
                stopSelf();
            }
        }
    };

    /**
     * Suffix pattern used in the intermediate and final file names. Worker threads use it too, to
     * name their outputs.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd-HHmmss");

    /**
     * Tracks the most recently added display. On that display's first change event after it was
     * added, a SecureView is created on it; the flag limits this to one view per addition, and
     * removing the display resets the tracking.
     */
    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {

        private boolean mNewDisplayAdded = false;
        private int mCurrentDisplayId = -1;

        @Override
        public void onDisplayAdded(int displayId) {
            // Collects the other displays' ids for the log line only; they are appended with no
            // separator.
            Display[] displays = mDisplayManager.getDisplays();
            StringBuilder sb = new StringBuilder();
            for (Display display : displays) {
                if (display.getDisplayId() != displayId) {
                    sb.append(display.getDisplayId());
                }
            }
            Log.i(TAG, "onDisplayAdded, [id = " + sb.toString() + "] + [id = " + displayId + "]");
            mNewDisplayAdded = true;
            mCurrentDisplayId = displayId;
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            Log.i(TAG, "onDisplayRemoved, id = " + displayId);
            if (mCurrentDisplayId == displayId) {
                mNewDisplayAdded = false;
                mCurrentDisplayId = -1;
            }
        }

        @Override
        public void onDisplayChanged(int displayId) {
            Log.i(TAG, "onDisplayChanged, display id = " + displayId);
            // Requires both the matching id and the pending-add flag, so later changes to the same
            // display create no further views.
            if (mCurrentDisplayId == displayId && mNewDisplayAdded) {
                mNewDisplayAdded = false;
                Display display = mDisplayManager.getDisplay(displayId);
                mSecureView = new SecureView(RecordingThreadService.this, display);
            }
        }
    };

    /**
     * Handles various broadcast intents. Shutdown, theme change, emergency mode, camera start,
     * user switch and screen on at the keyguard stop the recording.
     */
    private void registerEventReceiver() {
        // Registered in onStartCommand and unregistered in onDestroy. Every branch that ends the
        // recording goes through stopRecording, which maps each code to a different doFinish flag
        // set.
        mEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.i(TAG, "onReceive, action = " + action);

                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Log.i(TAG, "screen on");
                    KeyguardManager mKeyguardManager = (KeyguardManager)
                            context.getSystemService(Context.KEYGUARD_SERVICE);
                    // A screen-on event counts as a stop only while the keyguard restricts input;
                    // ERROR_NONE then shows the loading dialog and the completion notification.
                    if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                        Log.i(TAG, "inKeyguardRestrictedInputMode: " +
                                getResources().getString(R.string.notification_recording_done_title));
                        Toast.makeText(context, R.string.notification_recording_done_title,
                                Toast.LENGTH_LONG).show();
                        stopRecording(ERROR_NONE);
                    }

                } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
                    Log.w(TAG, "system shut down, stop recording");
                    stopRecording(ERROR_SHUT_DOWN);

                } else if (action.equals(Constant.ACTION_EMERGENCY_STATE_CHANGED)) {
                    // A missing extra defaults to 0, which matches neither enabling state and is
                    // only logged.
                    int reason = intent.getIntExtra("reason", 0);
                    Log.w(TAG, "emergency state changed (reason = " + reason + ")");
                    // Only EM_ENABLING and EM_ENABLED stop the recording; other values are only logged.
                    if (reason == Constant.EM_ENABLING || reason == Constant.EM_ENABLED) {
                        stopRecording(ERROR_EM);
                    }

                } else if (action.equals(Constant.ACTION_THEME_APPLY_START)) {
                    Log.i(TAG, "apply new theme, stop recording");
                    // Reuses ERROR_SHUT_DOWN, so the build is awaited and RE_NOTIFY is saved as
                    // true instead of notifying now.
                    stopRecording(ERROR_SHUT_DOWN);

                } else if (action.equals(Constant.ACTION_CAMERA_START) ||
                        action.equals(Constant.ACTION_VIDEO_SAVED)) {
                    Log.i(TAG, "SAMSUNG camera is started");
                    // The camera and video-saved broadcasts stop the recording only in microphone
                    // mode; other sound modes keep recording.
                    if (mRecordSound.equals(Constant.SOUND_VALUE_MICROPHONE)) {
                        stopRecording(ERROR_CONFLICT_STOP);
                    }

                } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                    Log.i(TAG, "change system language");
                    // Rebuilds the foreground notification so its texts come from the resources of
                    // the new locale.
                    stayForeground();

                } else if (action.equals(Intent.ACTION_USER_BACKGROUND)) {
                    int user = intent.getExtras().getInt(Intent.EXTRA_USER_HANDLE);
                    Log.i(TAG, "user " + user + " switch to background");
                    // ERROR_FORCE_CLOSE maps to doFinish with every flag false: the service stops
                    // at once without waiting for the build.
                    stopRecording(ERROR_FORCE_CLOSE);
                }
            }
        };

        IntentFilter eventFilter = new IntentFilter();
        eventFilter.addAction(Intent.ACTION_SHUTDOWN);
        eventFilter.addAction(Constant.ACTION_THEME_APPLY_START);
        eventFilter.addAction(Constant.ACTION_EMERGENCY_STATE_CHANGED);
        eventFilter.addAction(Constant.ACTION_CAMERA_START);
        eventFilter.addAction(Constant.ACTION_VIDEO_SAVED);
        // Screen-off is registered, but no branch above handles it, so it is only logged.
        eventFilter.addAction(Intent.ACTION_SCREEN_OFF);
        eventFilter.addAction(Intent.ACTION_SCREEN_ON);
        eventFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        eventFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        registerReceiver(mEventReceiver, eventFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        mContext = this;
        mMediaUtil = new MediaUtil(this, VIDEO_MIME_TYPE);
        mFloatingView = new FloatingButtonView(this);
        mFloatingView.setClickListener(this);
        mAnnotationView = new AnnotationView(this);
        mPref = SharePreference.getInstance();
        mOldOrientation = getResources().getConfiguration().orientation;
        mOldDensityDpi = getResources().getConfiguration().densityDpi;
        mDisplayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        mDisplayManager.registerDisplayListener(mDisplayListener, null);

        mWindowManager = (WindowManager) mContext.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if (action.equals(Constant.ACTION_STOP)) {
            Log.i(TAG, "onStartCommand: ACTION_STOP");

            stopRecording(ERROR_NONE);

        } else if (action.equals(Constant.ACTION_START)) {
            loadSettings();
            registerEventReceiver();
            startRecording();
            if (Feature.ENABLE_FOREGROUND_APP_CHECK) {
                mHandler.post(checkForegroundTask);
            }
        }

        // The service is not recreated if its process is killed; a new ACTION_START is needed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /* Reposition the floating view when orientation or density changes. */
        if (mOldOrientation != newConfig.orientation ||
                mOldDensityDpi != newConfig.densityDpi) {
            Log.i(TAG, "configuration changed, orientation = " +
                    (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                            "LANDSCAPE" : "PORTRAIT") + ", densityDpi = " + newConfig.densityDpi);
            mFloatingView.updatePosition(newConfig);
            // Storing the new values means repeated callbacks with the same orientation and
            // density do not move the view again.
            mOldOrientation = newConfig.orientation;
            mOldDensityDpi = newConfig.densityDpi;
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(waitToBuildMediaTask);
            mHandler.removeCallbacks(checkForegroundTask);
        }
        if (mEventReceiver != null) {
            unregisterReceiver(mEventReceiver);
        }
        if (mDisplayListener != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
        sendBroadcast(new Intent(Constant.ACTION_OFF));
        mMediaUtil.setStatusBarColor(this, R.color.status_bar_color_transparent);
        // Covers paths that call stopSelf without stopRecording, such as the storage check in
        // startRecording, so a running drain loop still ends.
        mQuit.set(true); /* Stop threads. */
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Reads the full physical display size and density, then the touch, sound and quality settings
     * from the first row of the capture provider, with mute and high quality as defaults. Quality
     * scales both the record size and BITRATE, and MediaUtil then adjusts the size to one the
     * encoder supports.
     */
    private void loadSettings() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenDpi = metrics.densityDpi;

        Point p = new Point();
        // getRealSize includes areas such as the navigation bar, so high quality matches the full
        // panel.
        mWindowManager.getDefaultDisplay().getRealSize(p);
        mScreenWidth = p.x;
        mScreenHeight = p.y;
        Log.i(TAG, "[real screen] width = " + mScreenWidth + ", height = " + mScreenHeight);


        /**
         *  Load settings from database that has been set by user last time.
         *  SHOW_TOUCHES (recordingTouch):
         *  0 -> not show touches; > 0 -> show touches
         *
         *  SOUND_MODE:
         *  mute → only capture video; all_sounds_with_mic → capture audio with microphone
         *
         *  VIDEO QUALITY:
         *  Screen recorder will record video with different bitrate and resolution according to value of VIDEO_QUALITY.
         */
        Cursor cursor = null;

        try {
            ContentResolver cr = getContentResolver();
            cursor = cr.query(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"),
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                // Any exception in these reads jumps to the catch, which resets all three values
                // to defaults, including any already read.
                isTouchShow = cursor.getInt(cursor.getColumnIndex(
                        "recordingTouch")) > 0;

                mRecordSound = cursor.getString(cursor.getColumnIndex(
                        "recordSound"));

                mVideoQuality = cursor.getString(cursor.getColumnIndex(
                        "recordQuality"));
            } else {
                isTouchShow = Feature.SHOW_TOUCH_DEFAULT;
                mRecordSound = Constant.SOUND_VALUE_MUTE;
                mVideoQuality = Constant.VIDEO_VALUE_HIGH;
            }
        } catch (Exception e) {
            isTouchShow = Feature.SHOW_TOUCH_DEFAULT;
            mRecordSound = Constant.SOUND_VALUE_MUTE;
            mVideoQuality = Constant.VIDEO_VALUE_HIGH;
            Log.e(TAG, "Exception e : " + e);
        } finally {
            if (cursor != null) {
                /* cursor must be closed. */
                cursor.close();
                cursor = null;
            }
        }
        Log.i(TAG, "SHOW_TOUCHES = [" + isTouchShow + "], SOUND_MODE = ["
                + mRecordSound + "], VIDEO_QUALITY = [" + mVideoQuality + "]");

        /**
         * Set video to record screen in different resolution and bitrate according to video quality settings.
         * The video with high quality will be recorded in the same resolution as the device screen.
         */
        final float RATIO_1 = 1.00f;
        final float RATIO_2 = 0.75f;
        final float RATIO_3 = 0.50f;
        // Example: a 1080x2340 screen at medium becomes 810x1755 at 6,291,456 bit/s, and at low
        // 540x1170 at 4,194,304. A null quality throws NullPointerException here, outside the try.
        // A value that matches no case leaves the record size at 0 and the bitrate unscaled.
        switch (mVideoQuality) {
            case Constant.VIDEO_VALUE_HIGH:
                mRecordWidth = (int) (mScreenWidth * RATIO_1);
                mRecordHeight = (int) (mScreenHeight * RATIO_1);
                BITRATE *= RATIO_1;
                break;

            case Constant.VIDEO_VALUE_MEDIUM:
                mRecordWidth = (int) (mScreenWidth * RATIO_2);
                mRecordHeight = (int) (mScreenHeight * RATIO_2);
                BITRATE *= RATIO_2;
                break;

            case Constant.VIDEO_VALUE_LOW:
                mRecordWidth = (int) (mScreenWidth * RATIO_3);
                mRecordHeight = (int) (mScreenHeight * RATIO_3);
                BITRATE *= RATIO_3;
                break;
        }

        /* get width and height that encoder supports */
        MediaUtil.ScreenInfo screenInfo = mMediaUtil.getSupportedWidthHeight(mRecordWidth, mRecordHeight);
        mRecordWidth = screenInfo.getWidth();
        mRecordHeight = screenInfo.getHeight();
        Log.i(TAG, "virtual display: " + mRecordWidth + "w * " + mRecordHeight + "h");
    }

    /**
     * Aborts with a toast when storage is short. Otherwise it starts audio for any non-mute mode
     * and starts video here for every mode except microphone. In microphone mode,
     * onAudioStateChanged starts video and the UI once the audio recorder reports ready.
     */
    private void startRecording() {
        if (mMediaUtil.checkMemoryOverFlow()) {
            Toast.makeText(this, R.string.storage_not_enough, Toast.LENGTH_LONG).show();
            stopSelf();
            return;
        }

        /* reset last video file name to null first */
        mPref.saveStringState(this, Constant.LAST_VIDEO_FILE, Constant.NULL);

        if (!mRecordSound.equals(Constant.SOUND_VALUE_MUTE)) {
            /* audio recorder thread, make sound track */
            mAudioPath = Constant.APP_FOLDER + File.separator + "." + Build.MODEL +
                    dateFormat.format(new Date()) + ".audio.m4a";
            // Passing this registers onAudioStateChanged as the listener for readiness and
            // microphone loss.
            mAudioRecorder = new AudioRecorder(mAudioPath, mRecordSound, this);
            mAudioRecorder.start();

        }

        if (!mRecordSound.equals(Constant.SOUND_VALUE_MICROPHONE)) {
            mVideoPath = Constant.APP_FOLDER + File.separator + "." + Build.MODEL +
                    dateFormat.format(new Date()) + ".video.mp4";
            mVideoRecorderThread = new Thread(mVideoRecorderTask);
            mVideoRecorderThread.start(); /* video recorder thread, make video track */

            /* add recording UI */
            addRecordingUI();
        }
    }

    /**
     * Can be reached from the receiver, the timer, the foreground check, ACTION_STOP and the audio
     * callback. A repeated call finds mQuit already true and only logs about it, then carries on
     * with the rest, including doFinish.
     */
    private void stopRecording(int stopCode) {
        // Removing the UI first stops the timer, freezing mStartTime at the duration that doFinish
        // and the worker threads read.
        removeRecordingUI();
        Log.i(TAG, "stopRecording > mQuit = " + mQuit.get());

        if (!mQuit.compareAndSet(false, true)) {
            Log.i(TAG, "mQuit status is wrong");
        } else {
            Log.i(TAG, "stopRecording > mQuit = " + mQuit.get());
        }

        if (mAudioRecorder != null) {
            /* stop audio recording. */
            mAudioRecorder.stopAudioRecording();
        }

        mStopCode = stopCode;
        Log.i(TAG, "stopRecording " + "mStopCode = " + mStopCode);
        // The flags are loading, notify, delayNotify and waitBuild. For example, ERROR_SHUT_DOWN
        // shows no dialog and no notification now, saves RE_NOTIFY as true and waits for the
        // build. Codes without a case, such as ERROR_BUILD_VIDEO, only set mStopCode.
        switch (mStopCode) {
            case ERROR_NONE:
                /*###############################################################################
                 * The scenarios that triggers this case are below:
                 *   1. user stops the recording by clicking stop button in quick panel.
                 *   2. The time of recording is up to 10 mins.
                 *############################################################################### */
                doFinish(true, true, false, true);
                break;
            case ERROR_EM:
                doFinish(false, false, false, true);
                break;
            case ERROR_SHUT_DOWN:
                doFinish(false, false, true, true);
                break;
            case ERROR_START_FAILURE:
                doFinish(false, false, false, false);
                break;
            case ERROR_CONFLICT_STOP:
                doFinish(false, true, false, true);
                break;
            case ERROR_FORCE_CLOSE:
                doFinish(false, false, false, false);
                break;
        }
    }

    /**
     * @param loading      -> present a home screen loading dialog
     * @param notify       -> notify user when save completes
     * @param delayNotify  -> delay notify user when open screen next time
     * @param waitBuild    -> wait for the video to be built
     */
    private void doFinish(boolean loading, boolean notify, boolean delayNotify, boolean waitBuild) {
        Log.i(TAG, "doFinish, loading = " + loading + ", notify = " + notify +
                ", delayNotify = " + delayNotify + ", waitBuild = " + waitBuild);
        isNotify = notify;
        mPref.saveBooleanState(this, Constant.RE_NOTIFY, delayNotify);

        // Waiting needs both waitBuild and a recording of at least
        // Constant.MINIMUM_VIDEO_DURATION_S seconds, because the worker threads discard shorter
        // recordings and would never set mPath.
        if (waitBuild && mStartTime >= Constant.MINIMUM_VIDEO_DURATION_S) {
            if (loading) {
                createLoadingDialog();
            }
            mHandler.post(waitToBuildMediaTask);
            startTimeInMillis = System.currentTimeMillis();
        } else {
            // A short recording shows its toast even when waitBuild is false; for example, a user
            // switch after one second shows it before the service stops.
            if (mStartTime < Constant.MINIMUM_VIDEO_DURATION_S) {
                mHandler.sendEmptyMessage(SHORT_RECORD_TIME);
            }
            stopSelf();
        }
    }

    private void presentMediaResult(String path) {
        // The notification depends on isNotify from doFinish; the service stops either way.
        if (isNotify) {
            mMediaUtil.sendCompletionNotification(this, path);
        }
        stopSelf();
    }

    /**
     * Add recording UI.
     * The method is called when the recording starts.
     */
    private void addRecordingUI() {
        // Starts the seconds timer, enters the foreground, shows the floating controls and
        // broadcasts ACTION_ON. The show_touches system setting is written only when PackageUtil
        // reports a system uid.
        Log.i(TAG, "addRecordingUI()");
        startTimer();
        stayForeground();
        mFloatingView.showRecordingView();
        sendBroadcast(new Intent(Constant.ACTION_ON));

        if (isTouchShow) {
            if (PackageUtil.isSystemUid(this)) {
                /* Turn on system show touches. */
                int value = Settings.System.getInt(getContentResolver(), "show_touches", 0);
                if (value == 0) {
                    Settings.System.putInt(getContentResolver(), "show_touches", 1);
                }
            }
        }
    }

    /**
     * Remove recording UI.
     * The method is called when the recording stops.
     */
    private void removeRecordingUI() {
        // Undoes addRecordingUI: stopForeground(true) also removes the recording notification.
        // show_touches is reset whenever it reads 1, whoever enabled it.
        Log.i(TAG, "removeRecordingUI()");

        if (mFloatingView != null) {
            mFloatingView.removeRecordingView();
        }

        if (mAnnotationView != null) {
            mAnnotationView.removeAnnotationView();
        }

        stopForeground(true);
        stopTimer();
        if (PackageUtil.isSystemUid(this)) {
            if (Settings.System.getInt(getContentResolver(), "show_touches", 0) == 1) {
                Log.i(TAG, "hide system touch");
                Settings.System.putInt(getContentResolver(), "show_touches", 0);
            }
        }
    }

    private void stayForeground() {
        final ControlPanelRemoteView recordingController =
                new ControlPanelRemoteView(this, R.layout.recording_panel_controller);
        recordingController.updateInCallQuickPanel(System.currentTimeMillis());

        Intent stopService = new Intent(mContext, RecordingThreadService.class);
        stopService.setAction(Constant.ACTION_STOP);
        // The channel comes from MediaUtil. Request code 0 with FLAG_UPDATE_CURRENT makes repeated
        // calls, such as after a locale change, reuse one pending intent.
        mNotifyBuilder = new NotificationCompat.Builder(this, MediaUtil.createNotificationChannelAndGetChannelId(this))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentTitle(getResources().getText(R.string.app_name))
                .setSmallIcon(R.drawable.stat_notify_recording_anim)
                .setCustomContentView(recordingController)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setColor(getColor(R.color.colorPrimary))
                .setContentIntent(PendingIntent.getService(mContext, 0, stopService, PendingIntent.FLAG_UPDATE_CURRENT))
                .setShowWhen(false)
                .setOngoing(true);

        Notification notification = mNotifyBuilder.build();
        // The id is reused, so a locale change replaces the notification rather than adding a
        // second one. Tapping it sends ACTION_STOP to this service.
        startForeground(Constant.NOTIFICATION_RECORDING, notification);
        mMediaUtil.setStatusBarColor(this, R.color.status_bar_color_recording);
    }

    /**
     * mStartTime restarts at 0. The Timer thread fires each second after a one-second delay, but
     * the counter work is posted to the timer text view and so runs on the UI thread, the same
     * thread as the other UI updates.
     */
    private void startTimer() {
        mStartTime = 0;
        mRecordingTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                final Runnable timerAction = new Runnable() {
                    @Override
                    public void run() {
                        /* stop after 600 seconds */
                        if (mStartTime == 600) {
                            Toast.makeText(mContext, R.string.max_recording_time,
                                    Toast.LENGTH_LONG).show();
                            stopTimer();
                            stopRecording(ERROR_NONE);
                        }
                        mStartTime++;
                        mFloatingView.updateTimerText(mStartTime);
                    }
                };

                mFloatingView.mTimerTextView.post(timerAction);
            }
        };

        // scheduleAtFixedRate keeps the ticks aligned to the start time; late runs are followed by
        // catch-up runs in quick succession.
        mRecordingTimer.scheduleAtFixedRate(mTimerTask, 1000L, 1000/* interval = 1s */);
    }

    private void stopTimer() {
        // Cancelling stops further ticks, but a Runnable already posted to the view can still run
        // once.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
    }

    private void createLoadingDialog() {
        // Created at most once per service instance. It is a full-screen, non-cancelable system
        // alert window, so the user cannot dismiss it; it stays until removeLoadingDialog runs.
        if (mLoadingDialog == null) {
            Log.i(TAG, "createLoadingDialog");
            mLoadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.loading, null);
            Window window = mLoadingDialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mLoadingDialog.setContentView(view);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    private void removeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // The dialog is dismissed only if it was created from a Service context, as
            // createLoadingDialog does with this service.
            Context context = ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext();
            if (context instanceof Service) {
                Log.i(TAG, "removeLoadingDialog");
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     *  FloatingButtonViewListener callbacks
     */
    @Override
    public void onOpenButtonClick() {
        Log.i(TAG, "onOpenButtonClick()");
        // Opening the overlay applies the floating view's current pen color; pen and eraser
        // changes below take effect only while the overlay is visible.
        if (!mAnnotationView.getVisibility()) {
            mAnnotationView.show();
            mAnnotationView.setPenColor(mFloatingView.getCurrentPenColor());
        }
    }

    @Override
    public void onCloseButtonClick() {
        Log.i(TAG, "onCloseButtonClick()");
        if (mAnnotationView.getVisibility()) {
            mAnnotationView.hide();
        }
    }

    @Override
    public void onPenButtonClick() {
        Log.i(TAG, "onPenButtonClick()");
        if (mAnnotationView.getVisibility()) {
            mAnnotationView.setPenSetting();
        }
    }

    @Override
    public void onEraseButtonClick() {
        Log.i(TAG, "onEraseButtonClick()");
        if (mAnnotationView.getVisibility()) {
            mAnnotationView.setEraseSetting();
        }
    }

    @Override
    public void onPenColorChanged(int penColor) {
        Log.i(TAG, "onPenColorChanged() : " + penColor);
        // The color is applied even while the overlay is hidden; onOpenButtonClick sets it again
        // on show.
        mAnnotationView.setPenColor(penColor);
    }

    /******************************************************************************************
     * Inner class associated with audio muxing
     * The class can run separately as a worker thread.
     */
    class Mp4MuxerTask implements Runnable {
        /**
         * Started by the video thread after it released the encoder. It joins the hidden video
         * file with the first track of the audio file into a visible MP4, publishes it through
         * mPath and the media database, then deletes both intermediate files in every outcome.
         */
        @Override
        public void run() {
            FileOutputStream fos = null;
            boolean built = false;
            mDateTaken = System.currentTimeMillis();
            // The final name is the device model plus the dateFormat suffix, without the leading
            // dot of the intermediate files.
            mFileName = Build.MODEL + dateFormat.format(new Date(mDateTaken));
            String mp4Path = Constant.APP_FOLDER + File.separator + mFileName + ".mp4";
            Log.i(TAG, "going to build MP4 with video track and audio track, " +
                    "mVideoPath = " + mVideoPath + ", mAudioPath = " + mAudioPath);
            try {
                Movie video = MovieCreator.build(mVideoPath);
                Movie audio = MovieCreator.build(mAudioPath);
                // Only the first track of the audio file is used.
                Track audioTrack = audio.getTracks().get(0);
                video.addTrack(audioTrack);
                Container out = new DefaultMp4Builder().build(video);
                fos = new FileOutputStream(new File(mp4Path));
                FileChannel fc = fos.getChannel();
                out.writeContainer(fc);
                fos.close();
                built = true;
            } catch (Exception e) {
                Log.e(TAG, "build video error");
                Log.e(TAG, e.getMessage());
                mHandler.sendEmptyMessage(ERROR_BUILD_VIDEO);
                removeLoadingDialog();
                CrashHandler.safeExit();
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Muxer Out of Memory Error!!!" + e.getMessage() + "\n");
                File oldFile = new File(mVideoPath);
                built = oldFile.renameTo(new File(mp4Path));
                Log.i(TAG, "rename video file: " + built);
                System.gc();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    // mPath and the media database entry are set only when the MP4 was written or,
                    // after an out-of-memory build, the video file was renamed; this ends the wait
                    // loop in waitToBuildMediaTask. The duration is passed in milliseconds: 45 s
                    // gives 45000.
                    if (built) {
                        mPath = mp4Path;
                        mMediaUtil.insertToDB(mFileName, mDateTaken, mPath,
                                mRecordWidth, mRecordHeight, true, (mStartTime * 1000));
                        Log.i(TAG, "screen video (has sound) made successfully!\nmPath = " + mPath);
                    }

                    /* delete video and audio files */
                    File deleteAudio = new File(mAudioPath);
                    File deleteVideo = new File(mVideoPath);
                    if (deleteAudio.exists()) {
                        if (deleteAudio.delete()) {
                            Log.i(TAG, "deleting audio file...");
                        }
                    }
                    if (deleteVideo.exists()) {
                        if (deleteVideo.delete()) {
                            Log.i(TAG, "deleting video file...");
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /*****************************************************************************************
     * Video recorder thread
     */
    class VideoRecorderTask implements Runnable {
        @Override
        public void run() {
            /** Describe the video stream the encoder produces. */
            MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, mRecordWidth, mRecordHeight);

            /**
             * Set a few parameters of MediaFormat by using key-value pair in advance.
             */
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Uses BITRATE as loadSettings scaled it for the chosen quality.
            format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // A 2-second interval at 30 fps puts a key frame about every 60 frames.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            format.setFloat("max-fps-to-encoder", FRAME_RATE);
            // String keys outside MediaFormat's constants, passed to the codec as given. They
            // bound the quantizer per frame type: I 10 to 35, P 15 to 45, B 25 to 50; lower values
            // mean finer quantization and larger frames.
            format.setInteger("VideoMinQP_I", 10);
            format.setInteger("VideoMaxQP_I", 35);
            format.setInteger("VideoMinQP_P", 15);
            format.setInteger("VideoMaxQP_P", 45);
            format.setInteger("VideoMinQP_B", 25);
            format.setInteger("VideoMaxQP_B", 50);
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);

            try {
                mEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
                mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                /**
                 * The input surface must be created after configure() and before start().
                 */
                mSurface = mEncoder.createInputSurface();

                /**
                 *  Start encoding.
                 */
                mEncoder.start();

                /* Create Media Muxer Wrapper */
                mMediaMuxerWrapper = new MediaMuxerWrapper(mVideoPath);

                /* Create Virtual Display */
                mVirtualDisplay = mDisplayManager.createVirtualDisplay(TAG + "-display",
                        mRecordWidth,
                        mRecordHeight,
                        mScreenDpi,
                        mSurface,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
                Log.i(TAG, mVirtualDisplay.toString());

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                Log.i(TAG, "start video recorder runnable task, mQuit status = " + mQuit.get());

                /**
                 *  Drain the encoder until quit:
                 *  INFO_OUTPUT_FORMAT_CHANGED: add the video track and start the muxer
                 *  INFO_TRY_AGAIN_LATER: no output is available yet, wait a little
                 *  index >= 0: encoded data is available, write it to the muxer
                 */
                while (!mQuit.get()) {
                    // Returns a buffer index, or a negative INFO constant when the 10 ms wait ends
                    // or the format changes.
                    final int outputBufferId = mEncoder.dequeueOutputBuffer(bufferInfo, TIMEOUT);

                    if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // A second format change throws, which the outer catch turns into
                        // safeExit.
                        if (mMuxerStarted) {
                            throw new IllegalStateException("output format already changed!");
                        }

                        /**
                         * Get the format of the encoder: using MediaFormat provided by the encoder directly
                         * to create the track of the MediaMuxer later.
                         */
                        MediaFormat newFormat = mEncoder.getOutputFormat();
                        mVideoTrackIndex = mMediaMuxerWrapper.addTrack(newFormat);

                        /** Set flag as true when MediaMuxer finishes adding tracks and calls start() method */
                        mMuxerStarted = mMediaMuxerWrapper.start();
                        Log.i(TAG, "Media Muxer Wrapper is started! videoIndex = " + mVideoTrackIndex);

                    } else if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // An idle iteration takes about 20 ms: up to 10 ms in dequeue plus this 10
                        // ms sleep.
                        try { /* Wait for MediaCodec encoder is ready to encode frames. */
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.getMessage());
                        }

                    } else if (outputBufferId >= 0) {
                        // Encoded data before the muxer has its track throws, since
                        // writeSampleData needs a valid track index.
                        if (!mMuxerStarted) {
                            throw new IllegalStateException("MediaMuxer does not call resetOutputFormat()." +
                                    "addTrack(format)");
                        }
                        final ByteBuffer encodeData = mEncoder.getOutputBuffer(outputBufferId);

                        // Codec-config buffers carry no frame; the muxer gets that data through
                        // the output format given to addTrack.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            /** Ignore the buffer of BUFFER_FLAG_CODEC_CONFIG. */
                            bufferInfo.size = 0;
                        }

                        if (bufferInfo.size != 0 && encodeData != null) {
                            /** Restrict the buffer to the valid encoded data. */
                            encodeData.position(bufferInfo.offset);
                            encodeData.limit(bufferInfo.offset + bufferInfo.size);
                            mMediaMuxerWrapper.writeSampleData(mVideoTrackIndex, encodeData, bufferInfo);
                        }
                        // Every dequeued buffer is released, including empty and config ones;
                        // otherwise the encoder would run out of output buffers.
                        mEncoder.releaseOutputBuffer(outputBufferId, false);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                // On failure the UI is removed before safeExit; the finally block below still
                // releases the codec and display.
                removeRecordingUI();
                CrashHandler.safeExit();
            } finally {
                try {
                    // The encoder stops before the display and muxer are released, so no new
                    // frames arrive while the output is closed.
                    if (mEncoder != null) {
                        mEncoder.stop();
                        mEncoder.release();
                        mEncoder = null;
                    }
                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                    }
                    if (mMediaMuxerWrapper != null) {
                        mMediaMuxerWrapper.release();
                    }

                    Log.i(TAG, "Record time: " + mStartTime);
                    if (!mRecordSound.equals(Constant.SOUND_VALUE_MUTE)) {
                        Log.i(TAG, "record video has sound, need to mux");

                        // Below 3 seconds the intermediate files are deleted; otherwise this
                        // thread waits 500 ms before handing off. The mux thread is started only
                        // in the second branch.
                        if (mStartTime < Constant.MINIMUM_VIDEO_DURATION_S) {
                            // The && short-circuits: if the audio delete fails, no attempt is made
                            // on the video file, and the log appears only when both deletes
                            // succeed.
                            if (new File(mAudioPath).delete() && new File(mVideoPath).delete()) {
                                Log.w(TAG, "record time is too short, delete audio & video files");
                            }
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }

                            new Thread(new Mp4MuxerTask()).start();
                        }
                    } else {
                        File noAudioFile = new File(mVideoPath);
                        // Only short recordings are deleted. The else branch also runs when a
                        // short file's delete fails, so its log then describes a kept file.
                        if (mStartTime < Constant.MINIMUM_VIDEO_DURATION_S && noAudioFile.delete()) {
                            Log.w(TAG, "record time is too short, delete video file");
                        } else {
                            Log.i(TAG, "record video has no sound, no need to mux");
                        }

                        mDateTaken = System.currentTimeMillis();
                        // The video-only output is named with a fixed prefix and the dateFormat
                        // suffix, unlike the muxed output, which uses the device model.
                        mFileName = "ScreenRecord" + dateFormat.format(new Date(mDateTaken));
                        final String outputPath = Constant.APP_FOLDER + File.separator + mFileName + ".mp4";
                        // length() is 0 for a missing file, so a deleted short recording skips the
                        // rename. The 10-byte floor also rejects near-empty output, leaving mPath
                        // null.
                        if ((noAudioFile.length() > 10) && (noAudioFile.exists())) {
                            if (noAudioFile.renameTo(new File(outputPath))) {
                                mPath = outputPath;
                                // false marks the entry as having no sound; the duration is
                                // mStartTime seconds times 1000, so 45 s gives 45000.
                                mMediaUtil.insertToDB(mFileName, mDateTaken, mPath,
                                        mRecordWidth, mRecordHeight, false, (mStartTime * 1000));
                                Log.i(TAG, "screen video (no sound) has been made successfully!\n" + mPath);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
