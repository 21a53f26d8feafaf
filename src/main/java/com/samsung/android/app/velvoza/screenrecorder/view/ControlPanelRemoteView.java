/*
 * RemoteViews for the recording control panel that shows a tap-to-stop hint and a running
 * recording timer next to a fixed ten-minute limit.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.content.Context;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.samsung.android.app.velvoza.R;

/**
 * Remote view for control panel.
 */
public class ControlPanelRemoteView extends RemoteViews {
    private static final String TAG = ControlPanelRemoteView.class.getSimpleName();

    private Context mContext;

    public ControlPanelRemoteView(Context context, int id) {
        super(context.getPackageName(), id);
        mContext = context;
    }

    /**
     * Update the status of CP remote view for recording state.
     *
     * @param time Record start time
     */
    public void updateInCallQuickPanel(long time) {
        updateRecordingState();
        updateRecordingTime(time);
    }

    private void updateRecordingState() {
        setTextViewText(R.id.recording_controller_state,
                mContext.getResources().getText(R.string.notification_tap_here_to_stop));
    }

    /**
     * The wall-clock start time is turned into a Chronometer base on the elapsed-realtime clock: a
     * recording started 30000 ms ago gives base = elapsedRealtime() - 30000, so the timer starts
     * at 00:30 and keeps counting.
     */
    private void updateRecordingTime(long startTime) {
        long curTime = System.currentTimeMillis();
        long gap = curTime - startTime;
        long base = SystemClock.elapsedRealtime() - gap;
        setChronometer(R.id.recording_controller_time, base, null, true);
        setTextViewText(R.id.maximum_time, "/10:00");
    }
}
