/*
 * Shows a floating overlay with a record button and a hashtag button, added straight to the
 * WindowManager. The constructor reads display metrics and gets the WindowManager. showStarterView
 * inflates and adds the window and clears the tag data, and hideStarterView removes it. A click
 * goes to the listener only once. The listener then uses the tag data getters and setters and
 * startScreenRecording or startHashTag to launch activities, and registerAutoUiCloseTimer to
 * schedule removal on this view's handler.
 */
package com.samsung.android.app.velvoza.starter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.ui.TagEditorActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.utils.DeviceMethods;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;
import com.samsung.android.app.velvoza.utils.Utils;

public class NiceshotStarterView implements View.OnClickListener {
    private static final String TAG = NiceshotStarterView.class.getSimpleName();
    private int mScreenHeight;
    private int mScreenWidth;
    private int mScreenDpi;
    private int mStatusBarHeight;
    private int mNavigatorBarHeight;

    private WindowManager mWindowManager;
    private View mStarterView;

    private ImageButton mRecording;
    private ImageButton mHashtag;
    /**
     * One-shot guard that is never reset, so each view instance passes at most one click to the
     * listener.
     */
    private boolean mAlreadyClicked = false;
    /**
     * Bound to the constructing thread's looper; the close timer runs there.
     */
    protected Handler mHandler = new Handler();

    private Context mContext;
    /**
     * Tag data for the capture, set by the listener after the view is shown.
     */
    private Bundle mAppTagData;
    private NiceshotStarterListener mListener;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Shared runnable, so registerAutoUiCloseTimer and hideStarterView can cancel the pending
     * close by reference.
     */
    private Runnable mAutoCloseCallback = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mAutoCloseCallback : Auto close timer expired");
            hideStarterView();
        }
    };

    /**
     * getScreenInfo must run here because it sets mWindowManager, which showStarterView uses for
     * addView.
     */
    public NiceshotStarterView(Context context, NiceshotStarterListener listener) {
        Log.i(TAG, "NiceshotStarterView()");
        mContext = context;
        getScreenInfo();
        mListener = listener;
    }

    public void showStarterView() {
        Log.i(TAG, "showStarterView()");
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the WindowManager becomes its parent.
        mStarterView = layoutInflater.inflate(R.layout.starter_floating_view, null);

        mRecording = mStarterView.findViewById(R.id.starter_button_recorder);
        mHashtag = mStarterView.findViewById(R.id.starter_button_hashtag);

        boolean isSupportRecording = Utils.getScreenRecorderVisibility(mContext);
        boolean isSupportHashTag = Utils.getHashTagVisibility(mContext);

        if (!isSupportRecording)
            mRecording.setVisibility(View.GONE);
        if (!isSupportHashTag)
            mHashtag.setVisibility(View.GONE);
        // When neither feature is enabled, the view is still added to the window but is GONE.
        if (!isSupportRecording && !isSupportHashTag)
            mStarterView.setVisibility(View.GONE);

        mRecording.setOnClickListener(this);
        mHashtag.setOnClickListener(this);

        // Wrap-content window that doesn't take focus, so key input stays with the window below,
        // and keeps the screen on while shown.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                2441,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        // The extension flag is the device's own LayoutParams method; elsewhere it is skipped.
        DeviceMethods.invoke(TAG, mLayoutParams, "semAddExtensionFlags", Integer.MIN_VALUE);
        // With BOTTOM gravity, y is the offset up from the bottom edge and x centers it
        // horizontally.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mStarterView.measure(mScreenWidth, mScreenHeight);

        mLayoutParams.x = 0;
        // Gesture navigation in portrait uses its own bottom margin; other cases use the default
        // margin.
        if (Utils.isGestureNavBarEnabled(mContext) && (Utils.getCurrentOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            mLayoutParams.y = (int)mContext.getResources().getDimensionPixelSize(R.dimen.starter_view_layout_gesture_navi_bottom_margin);
        } else {
            mLayoutParams.y = (int)mContext.getResources().getDimensionPixelSize(R.dimen.starter_view_layout_margin_bottom);
        }

        mWindowManager.addView(mStarterView, mLayoutParams);

        // Tag data is reset on every show, so setTagData must come after this call.
        mAppTagData = null;

        SAUtils.sendScreenLog("101");
    }

    public void hideStarterView() {
        Log.i(TAG, "hideStarterView");
        // Removal and timer cancel happen only while the view is added to the window.
        if (mWindowManager != null && mStarterView != null && mStarterView.getParent() != null) {
            // The pending close is cancelled only when a window is actually removed.
            mHandler.removeCallbacks(mAutoCloseCallback);
            mWindowManager.removeView(mStarterView);
        }
    }

    /**
     * The time is in ms. Any pending close is replaced, so only the latest call counts, and 0
     * closes on the next looper pass.
     */
    public void registerAutoUiCloseTimer(int time) {
        mHandler.removeCallbacks(mAutoCloseCallback);
        mHandler.postDelayed(mAutoCloseCallback, time);
    }

    public void setTagData(Bundle bundle) {
        mAppTagData = bundle;
    }

    public Bundle getTagData() {
        return mAppTagData;
    }

    /**
     * Launches the recorder UI only when RecordingThreadService is not already running; otherwise
     * nothing happens. tagAppData must be non-null.
     */
    public void startScreenRecording(Bundle tagAppData) {
        if (!PackageUtil.isServiceRunning(mContext, RecordingThreadService.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(mContext, LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SAUtils.sendEventLog("1501", tagAppData.getString("app_name"), null);
            mContext.startActivity(intent);
        }
    }

    /**
     * Copies the image URI, screenshot params, app name and web URL into the editor intent; keys
     * missing from the bundle become null extras.
     */
    public void startHashTag(Bundle tagAppData) {
        Intent intent = new Intent();
        intent.setClass(mContext, TagEditorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("calling_package", "ScreenCapture");
        intent.putExtra("image_uri", (Parcelable)tagAppData.getParcelable("image_uri"));
        intent.putExtra("globalScreenshotParams", tagAppData.getBundle("globalScreenshotParams"));
        intent.putExtra("app_name", tagAppData.getString("app_name"));
        intent.putExtra("web_url", tagAppData.getString("web_url"));
        SAUtils.sendEventLog("1502", tagAppData.getString("app_name"), null);
        mContext.startActivity(intent);
    }

    /**
     * Width comes from the display metrics, but height is replaced by the real size, which
     * includes the system bars. The logged navigator bar is the gap: for example, a real height of
     * 2220 with a metrics height of 2076 logs 144. When a soft navigation bar is supported, its
     * height is set to twice the status bar height.
     */
    protected void getScreenInfo() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;
        Point p = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(p);
        mScreenHeight = p.y;

        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);

            if (PackageUtil.isSupportSoftNavigationBar(mContext)) {
                mNavigatorBarHeight = mStatusBarHeight * 2;
            }
        }

        if (Utils.isGestureNavBarEnabled(mContext)) {
        }

        Log.i(TAG,"getScreenInfo: " + mScreenWidth + "w * " + mScreenHeight + "h, @" + mScreenDpi + "dpi, status bar: " + mStatusBarHeight + ", navigator bar: " + (mScreenHeight-dm.heightPixels));
    }

    @Override
    public void onClick(View v) {

        if(!mAlreadyClicked) {
            mAlreadyClicked = true;
        } else {
            return;
        }

        if (v.getId() == mRecording.getId()) {
            Log.i(TAG, "onClick() : recording");
            if (mListener != null) {
                mListener.onClick(NiceshotStarterListener.SCREEN_RECORDER_CLICKED);
            }
        } else if (v.getId() == mHashtag.getId()) {
            Log.i(TAG, "onClick() : hashtag");
            if (mListener != null) {
                mListener.onClick(NiceshotStarterListener.HASH_TAG_CLICKED);
            }
        }
    }
}
