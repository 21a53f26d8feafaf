/*
 * RemoteViews for the quick-settings detail panel with a show-touches switch and three sound
 * options. The constructor wires every control to a broadcast for QuickSettingReceiver, and
 * updateQsDetailRemoteView() sets the checked states from stored preferences.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.receiver.QuickSettingReceiver;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;

/**
 * Create QS panel remote view.
 */
public class QsDetailRemoteView extends RemoteViews {
    private static final String TAG = QsDetailRemoteView.class.getSimpleName();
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
        setOnClickPendingIntent(R.id.quick_settings_show_touch_switcher, getPendingIntent(Constant.ACTION_BASE + ".show_touch_switch"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_mute, getPendingIntent(Constant.ACTION_BASE + ".sound_mute_checked"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_system, getPendingIntent(Constant.ACTION_BASE + ".sound_system_checked"));
        setOnClickPendingIntent(R.id.quick_settings_sound_type_all, getPendingIntent(Constant.ACTION_BASE + ".sound_all_checked"));
    }

    /**
     * All four PendingIntents use the same request code and no flags, but their actions differ,
     * and the platform treats intents with different actions as different, so each control keeps
     * its own broadcast.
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
        // With nothing stored, show touches counts as on and the sound type as mute.
        boolean showTouchEnabled = mPreUtil.loadBooleanState(mContext, Constant.SHOW_TOUCHES, true);
        setBoolean(R.id.quick_settings_show_touch_switcher, "setChecked", showTouchEnabled);
        String soundType = mPreUtil.loadStringState(mContext, Constant.RECORD_SOUND, Constant.SOUND_VALUE_MUTE);
        // Only the option that matches the stored value is set checked, and a value matching none
        // of the three constants checks nothing.
        switch (soundType) {
            case Constant.SOUND_VALUE_MUTE:
                setBoolean(R.id.quick_settings_sound_type_mute, "setChecked", true);
                break;
            case Constant.SOUND_VALUE_SYSTEM:
                setBoolean(R.id.quick_settings_sound_type_system, "setChecked", true);
                break;
            case Constant.SOUND_VALUE_MICROPHONE:
                setBoolean(R.id.quick_settings_sound_type_all, "setChecked", true);
                break;
            default:
                break;
        }
    }
}
