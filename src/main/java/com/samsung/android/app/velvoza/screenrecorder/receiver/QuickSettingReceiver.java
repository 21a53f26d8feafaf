/*
 * Handles quick-settings broadcasts by action string. The show-touch action flips the stored
 * SHOW_TOUCHES flag, and three sound actions each store one fixed sound value. A handled change is
 * saved to SharePreference and also sent as a single column to CapturePluginProvider through
 * ContentResolver.update.
 */
package com.samsung.android.app.velvoza.screenrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;

/**
 * The quick-settings detail view's choices: the show-touches switch and the sound type. Each is
 * kept in SharePreference, which the detail view reads, and in the settings provider, which the
 * recording reads.
 */
public class QuickSettingReceiver extends BroadcastReceiver {
    private static final String TAG = QuickSettingReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive, action = " + action);
        SharePreference pref = SharePreference.getInstance();
        ContentValues value = new ContentValues();
        if (action.equals(Constant.ACTION_BASE + ".show_touch_switch")) {
            // Unset reads as true, so the first press stores false.
            boolean showTouches = !pref.loadBooleanState(context, Constant.SHOW_TOUCHES, true);
            pref.saveBooleanState(context, Constant.SHOW_TOUCHES, showTouches);
            // Put as a boolean; the provider turns booleans into 1 or 0.
            value.put("recordingTouch", showTouches);
        } else {
            String sound;
            if (action.equals(Constant.ACTION_BASE + ".sound_mute_checked")) {
                sound = Constant.SOUND_VALUE_MUTE;
            } else if (action.equals(Constant.ACTION_BASE + ".sound_system_checked")) {
                sound = Constant.SOUND_VALUE_SYSTEM;
            } else if (action.equals(Constant.ACTION_BASE + ".sound_all_checked")) {
                // The "all" action stores the microphone value.
                sound = Constant.SOUND_VALUE_MICROPHONE;
            } else {
                // An unknown action returns before any write, so neither store changes.
                return;
            }
            pref.saveStringState(context, Constant.RECORD_SOUND, sound);
            value.put("recordSound", sound);
        }
        context.getContentResolver().update(
                Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
    }
}
