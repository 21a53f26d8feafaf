/*
 * Hosts the recording settings fragment under a toolbar and applies settings passed in the link
 * data of a view intent. Link data that arrives through onNewIntent is handled at once and sets a
 * flag. Until that flag is set, onResume applies the launch intent's link data on every resume.
 * Each resume also enables the whole preference screen only while RecordingThreadService is not
 * running, so the settings are locked for as long as that service runs.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;

public class SettingActivity extends AppCompatActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Set once link data from onNewIntent has been handled and never cleared, which stops onResume
     * from applying the launch intent's data again.
     */
    private boolean mIsBixbyCommandExecuted;
    protected ScreenRecordSettingFragment mSettingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.setting_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);


        // A new fragment replaces whatever the container holds each time onCreate runs, including
        // after recreation. The state-loss commit lets the transaction go through even if the
        // activity state was already saved.
        mSettingFragment = new ScreenRecordSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_frame, mSettingFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        // onNewIntent does not call setIntent, so getIntent in onResume still returns the launch
        // intent; the flag set below keeps that older data from overriding these values.
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            handleBixbyAction(intent.getData());
            mIsBixbyCommandExecuted = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        if(Intent.ACTION_VIEW.equals(getIntent().getAction()) && !mIsBixbyCommandExecuted){
            handleBixbyAction(getIntent().getData());
        }

        // Disabling the root of the screen blocks all three preferences at once.
        if(PackageUtil.isServiceRunning(this, RecordingThreadService.class.getName())){
            mSettingFragment.getPreferenceScreen().setEnabled(false);
        }else{
            mSettingFragment.getPreferenceScreen().setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                // Up starts the screen named by this settings action instead of the parent
                // activity. CLEAR_TOP drops any activities above an existing instance of it, and
                // finish closes this one.
                Intent intent = new Intent("com.samsung.settings.USEFUL_FEATURE_MAIN_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the given values through SharePreference and the settings provider, which the
     * fragment's resume and the recording read, then refreshes the widgets. It relies on
     * mSettingFragment, which onCreate sets.
     */
    private void handleBixbyAction(Uri appLinkData){
        Log.i(TAG, "handleBixbyAction, appLinkData = " + appLinkData);
        if (appLinkData != null) {
            String soundOption = appLinkData.getQueryParameter(Constant.RECORD_SOUND);
            String videoQuality = appLinkData.getQueryParameter(Constant.VIDEO_QUALITY);
            String showTouch = appLinkData.getQueryParameter(Constant.SHOW_TOUCHES);

            SharePreference mPreference = SharePreference.getInstance();
            ContentValues value = new ContentValues();

            // Only the exact lowercase string true turns the option on; any other value, such as
            // TRUE or 1, saves false.
            if(showTouch != null){
                mPreference.saveBooleanState(this, Constant.SHOW_TOUCHES, showTouch.equals("true"));
                value.put("recordingTouch", showTouch.equals("true"));
            }

            if(soundOption != null){
                // Known values pass through unchanged, and anything else, for example speaker,
                // becomes the microphone value, so the saved value is always one of the three
                // sound constants.
                String sound;
                if (soundOption.equals(Constant.SOUND_VALUE_MUTE)) {
                    sound = Constant.SOUND_VALUE_MUTE;
                }
                else if (soundOption.equals(Constant.SOUND_VALUE_SYSTEM)) {
                    sound = Constant.SOUND_VALUE_SYSTEM;
                }
                else{
                    sound = Constant.SOUND_VALUE_MICROPHONE;
                }
                mPreference.saveStringState(this, Constant.RECORD_SOUND, sound);
                value.put("recordSound", sound);
            }

            if(videoQuality != null){
                // The quality is saved as given, without checking it against the high, medium or
                // low values.
                mPreference.saveStringState(this, Constant.VIDEO_QUALITY, videoQuality);
                value.put("recordQuality", videoQuality);
            }
            // The update is sent even when the link had none of the three parameters and the
            // values are empty.
            getContentResolver().update(
                    Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);

            mSettingFragment.updatePreference();
        }
    }
}
