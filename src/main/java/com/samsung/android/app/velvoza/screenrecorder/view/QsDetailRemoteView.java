package com.samsung.android.app.velvoza.screenrecorder.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.receiver.QuickSettingReceiver;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;

/**
 * Create QS panel remote view.
 */
public class QsDetailRemoteView extends RemoteViews {
    private static final String TAG = QsDetailRemoteView.class.getSimpleName();
    /**
     * One request code serves every button. The PendingIntents still stay distinct because each
     * has its own action.
     */
    private static final int QUICK_SETTING_DETAIL_VIEW_ACTION = 2;
    private SharePreference mPreUtil;
    private Context mContext;

    QsDetailRemoteView(Context context) {
        super(context.getPackageName(), R.layout.qs_tile_detail);
        mContext = context;
        mPreUtil = SharePreference.getInstance();
        setOnClickPendingIntent();
    }

    private void setOnClickPendingIntent() {
        setOnClickPendingIntent(R.id.quick_settings_show_touch_switcher, getPendingIntent("com.samsung.android.app.velvoza.screenrecorder.show_touch_switch"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_mute, getPendingIntent("com.samsung.android.app.velvoza.screenrecorder.sound_mute_checked"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_system, getPendingIntent("com.samsung.android.app.velvoza.screenrecorder.sound_system_checked"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_all, getPendingIntent("com.samsung.android.app.velvoza.screenrecorder.sound_all_checked"));
    }

    /**
     * With flags 0, an existing PendingIntent with the same action and request code is returned as
     * is.
     */
    private PendingIntent getPendingIntent(String action) {
        return PendingIntent.getBroadcast(mContext,
                QUICK_SETTING_DETAIL_VIEW_ACTION,
                new Intent(action, null, mContext, QuickSettingReceiver.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                0);
    }

    /**
     * Update QS panel remote view according to SharePreference.
     */
    public void updateQsDetailRemoteView() {
        // When nothing is stored, show touches defaults to on and sound defaults to "mute".
        boolean showTouchEnabled = mPreUtil.loadBooleanState(mContext, "show_touches", true);
        setBoolean(R.id.quick_settings_show_touch_switcher, "setChecked", showTouchEnabled);
        String soundType = mPreUtil.loadStringState(mContext, "record_sound", "mute");
        // Only the stored option is checked; the others keep their layout state. An unknown stored
        // value checks nothing.
        switch (soundType) {
            case "mute":
                setBoolean(R.id.quick_settings_sound_type_mute, "setChecked", true);
                break;
            case "system_sound":
                setBoolean(R.id.quick_settings_sound_type_system, "setChecked", true);
                break;
            case "all_sounds_with_mic":
                setBoolean(R.id.quick_settings_sound_type_all, "setChecked", true);
                break;
            default:
                break;
        }
    }
}
