/*
 * Runs three gates in order before recording: runtime permissions for audio and storage,
 * acceptance of the legal terms, then overlay permission. onCreate handles the first two,
 * requesting permissions or sending the user to DisclaimerActivity and finishing. onResume handles
 * the overlay gate, creates the app folder and, with permissions held, starts
 * RecordingThreadService with ACTION_START and finishes. After the permission dialog the activity
 * shows the disclaimer and finishes, and accepting it relaunches this activity, which runs the
 * gates again.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;

import java.io.File;

/**
 * as the launcher activity, this class checks and requests permissions and the legal info acceptance,
 * then starts the recording service; record/pause/stop actions are done by the service
 */
public class LauncherActivity extends Activity {
    private static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * onCreate always assigns this before onResume reads it.
     */
    private boolean mHasPermission = true;
    private boolean isShowLegalInfo;
    private String mAction;

    /**
     * Matched in onRequestPermissionsResult to tell this request's result from others.
     */
    private int PERMISSIONS_REQUEST_CODE = 100;
    /**
     * The result handler expects exactly this many grant results.
     */
    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    @SuppressWarnings("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        /** print app version name and code */
        try {
            // Version lookup is for logging only; a failure is logged and startup goes on.
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(this.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            Log.i(TAG, " >>>>> App Version: " + pkgInfo.versionName + "(" + pkgInfo.versionCode
                    + ") <<<<< ");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        /** check permission */
        mHasPermission = hasPermission();
        if (!mHasPermission) {
            // mHasPermission stays false here, so onResume will not start the service while the
            // request is pending.
            requestPermissions(REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
        } else {
            /** has permission, then check legal info */
            isShowLegalInfo = SharePreference.getInstance().loadBooleanState(
                    this, Constant.SHOW_LEGAL_INFO_PAGE, false);
            // finish() called during onCreate skips onResume, so the service is not started before
            // the terms are accepted.
            if (!isShowLegalInfo) {
                startDisclaimerActivity();
                this.finish();
            }
        }
    }

    /**
     * The Bixby action is copied onto the disclaimer intent; other launch actions are not passed
     * on.
     */
    private void startDisclaimerActivity(){
        PackageUtil.addActivity(this);
        mAction = getIntent().getAction();
        Log.i(TAG, "should show legal info (terms and conditions) ");
        Intent intent = new Intent(this, DisclaimerActivity.class);
        Log.i(TAG, "mAction = " + mAction);

        /** if launched from bixby, pass the action on to the disclaimer */
        if (mAction != null
                && mAction.equals(Constant.INTENT_ACTION_BIXBY)) {
            intent.setAction(mAction);
        }
        startActivity(intent);
    }

    /**
    * checks the RECORD_AUDIO and WRITE_EXTERNAL_STORAGE permissions
    */
    private boolean hasPermission() {
        int recordAudioPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        int writeExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return recordAudioPermission == PackageManager.PERMISSION_GRANTED
                && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canDrawOverlay has side effects: when overlays are not allowed it opens the settings
        // screen and finishes this activity, and the folder and service steps are skipped.
        if (canDrawOverlay()) {
            checkAndCreateAppFolder();

            if (mHasPermission) {
                startRecordingService();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PackageUtil.removeActivity(this);
        Log.i(TAG, "onDestroy");
    }

    /** check Settings.canDrawOverlays */
    private boolean canDrawOverlay() {
        // The user is sent to system settings and must launch the app again after granting overlay
        // access.
        if (!Settings.canDrawOverlays(this)) {
            Log.i(TAG, "request overlay permission");
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
            Toast.makeText(this, R.string.grant_permission_overlay, Toast.LENGTH_LONG).show();
            finish();
            return false;
        }
        return true;
    }

    /** create app folder */
    private void checkAndCreateAppFolder() {
        File appFolder = new File(Constant.APP_FOLDER);
        if (!appFolder.exists()) {
            // A failed mkdirs is only logged; the service is still started afterwards.
            if (!appFolder.mkdirs()) {
                Log.e(TAG, "create app folder failed!");
            } else {
                Log.i(TAG, "app folder is created: " + appFolder);
            }
        }
    }

    /** start recording service */
    private void startRecordingService() {
        // A new service start is sent only when none is running, after a 300 ms wait; otherwise
        // the user just sees a toast.
        if (!PackageUtil.isServiceRunning(this, RecordingThreadService.class.getName())) {
            try {
                Thread.sleep(300L);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            Intent serviceIntent = new Intent(this, RecordingThreadService.class);
            serviceIntent.setAction(Constant.ACTION_START);
            startService(serviceIntent);
        } else {
            /** service is already running */
            Toast.makeText(this, R.string.notification_recording_title, Toast.LENGTH_LONG).show();
            Log.w(TAG, "RecordingService is running!!");
        }
    }

    /** stop recording service */
    private void stopRecordingService() {
        if (PackageUtil.isServiceRunning(this, RecordingThreadService.class.getName())) {
            Log.i(TAG, "going to stop recording");
            Intent serviceIntent = new Intent(this, RecordingThreadService.class);
            serviceIntent.setAction(Constant.ACTION_STOP);
            startService(serviceIntent);
        } else {
            Toast.makeText(this, R.string.screen_recorder_is_not_running, Toast.LENGTH_LONG).show();
            Log.w(TAG, "screen recorder is not running");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode : " + requestCode + " /  grantResults.length : " + grantResults.length);

        // Both the request code and the result count must match. An empty result array fails this
        // test, and the activity is then not finished here.
        if(requestCode == PERMISSIONS_REQUEST_CODE && grantResults.length == REQUIRED_PERMISSIONS.length){
            boolean check_result = true;

            for(int result : grantResults){
                // Any single denial is enough to skip the disclaimer.
                if(result != PackageManager.PERMISSION_GRANTED){
                    check_result = false;
                    break;
                }
            }

            /** if all permissions are granted, then show the disclaimer */
            if(check_result){
                startDisclaimerActivity();
            }
            // The activity finishes whether or not permissions were granted; after a denial the
            // user has to launch again to be asked.
            finish();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
