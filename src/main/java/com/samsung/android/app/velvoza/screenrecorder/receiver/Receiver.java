package com.samsung.android.app.velvoza.screenrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.util.MediaUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;

import java.io.File;

/**
 * The completion notification's receiver: a dismissed or clicked notification is recorded as
 * gone. When a recording was saved without its notification (re_notify, after a shutdown or theme
 * change), the next unlock posts it for the last saved video.
 */
public class Receiver extends BroadcastReceiver {
    private static final String TAG = Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive, action = " + action);
        SharePreference pref = SharePreference.getInstance();
        if (Constant.ACTION_NOTIFICATION_CANCELLED.equals(action)
                || Constant.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            pref.saveBooleanState(context, Constant.IS_NOTIFICATION_CANCELLED, true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)
                && pref.loadBooleanState(context, Constant.RE_NOTIFY, false)) {
            pref.saveBooleanState(context, Constant.RE_NOTIFY, false);
            String path = pref.loadStringState(context, Constant.LAST_VIDEO_FILE, Constant.NULL);
            if (!Constant.NULL.equals(path) && new File(path).exists()) {
                new MediaUtil(context).sendCompletionNotification(context, path);
            }
        }
    }
}
