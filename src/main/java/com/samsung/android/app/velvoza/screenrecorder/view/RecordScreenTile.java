/*
 * Quick-settings tile for screen recording. onStartListening() makes the tile active while
 * RecordingThreadService is running and inactive otherwise, and it caches that result. A tap opens
 * LauncherActivity and collapses the panel. The sem-prefixed methods supply the detail view, its
 * title and a settings intent, and the detail view is withheld while the service was last seen
 * running.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.RemoteViews;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.utils.Log;

public class RecordScreenTile extends TileService {
    private static final String TAG = RecordScreenTile.class.getSimpleName();

    private QsDetailRemoteView mQsRemoteView;
    private boolean mIsServiceRunning;

    @Override
    public void onClick() {
        Intent activityIntent = new Intent();
        activityIntent.setClass(getBaseContext(), LauncherActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Collapse the quick settings panel
        startActivityAndCollapse(activityIntent);
        // Despite its argument, setRecordingState() only logs the value and republishes the
        // current tile.
        setRecordingState(true);
    }

    private void setRecordingState(boolean isActivated) {
        Log.i(TAG, "setRecordingState : " + isActivated);
        getQsTile().updateTile();
    }

    @Override
    public void onTileAdded() {
        Log.i(TAG, "Screen Recorder quick button is added");
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        Log.i(TAG, "Screen Recorder quick button is removed");
        super.onTileRemoved();
    }

    @Override
    public void onStartListening() {
        Log.i(TAG, "onStartListening");
        super.onStartListening();
        Tile tileService = getQsTile();
        if (tileService != null) {
            // This cached value is what semGetDetailView() later uses to decide whether to offer
            // the detail panel.
            mIsServiceRunning = PackageUtil.isServiceRunning(getApplicationContext(),
                    RecordingThreadService.class.getName());
            if (mIsServiceRunning) {
                tileService.setState(Tile.STATE_ACTIVE);
            } else {
                tileService.setState(Tile.STATE_INACTIVE);
            }
            tileService.setLabel(getText(R.string.record_screen));
            tileService.updateTile();
        }
    }

    @Override
    public void onStopListening() {
        Log.i(TAG, "onStopListening");
        super.onStopListening();
    }

    public RemoteViews semGetDetailView() {
        mQsRemoteView = new QsDetailRemoteView(getApplicationContext());
        mQsRemoteView.updateQsDetailRemoteView();
        // The detail view is built and filled every time, but null is returned while recording was
        // last seen running.
        return mIsServiceRunning ? null : mQsRemoteView;
    }

    public boolean semIsToggleButtonExists() {
        return false;
    }

    public CharSequence semGetDetailViewTitle() {
        return getString(R.string.record_screen);
    }

    public Intent semGetSettingsIntent() {
        Intent settingIntent = new Intent();
        settingIntent.setAction(Constant.ACTION_START_SETTING);
        return settingIntent;
    }
}
