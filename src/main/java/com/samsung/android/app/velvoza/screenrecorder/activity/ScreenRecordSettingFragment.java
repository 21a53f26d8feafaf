/*
 * Shows the screen recording settings as three preferences and keeps them in step with a content
 * provider that holds the live values. Inflating the XML in onCreate and binding the widgets in
 * initPreference come first, since every later method works on those fields. Each resume copies
 * the provider's first row into the widgets, and each user change writes one column back to the
 * provider. updatePreference instead loads the values saved through SharePreference, when the
 * hosting activity calls it.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.widget.DropDownPreference;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;

public class ScreenRecordSettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private static final String TAG = ScreenRecordSettingFragment.class.getSimpleName();
    private SwitchPreferenceCompat mShowTouchPreference;
    private DropDownPreference mSoundTypePreference;
    private DropDownPreference mVideoQualityPreference;
    /**
     * Shared SharePreference instance that updatePreference reads; nothing in this fragment writes
     * to it.
     */
    private SharePreference mPref = SharePreference.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_screen_record_preference);

        // Runs after the XML is added, because findPreference only finds keys already in the
        // hierarchy.
        initPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the provider on every resume, so the widgets show values that were written while
        // this screen was not in front.
        setProviderValues();
    }

    /**
     * Left empty: the hierarchy comes from addPreferencesFromResource in onCreate, not from this
     * callback.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {

    }

    /**
     * Binds the three widgets and routes their changes to onPreferenceChange. The XML must declare
     * each key with the type used in the cast, or the cast or the following call throws.
     */
    public void initPreference(){
        Log.i(TAG, "initPreference");

        mShowTouchPreference = (SwitchPreferenceCompat) findPreference(Constant.SHOW_TOUCHES);
        mShowTouchPreference.setOnPreferenceChangeListener(this);
        // The switch stays bound and is still updated, but the user never sees it.
        mShowTouchPreference.setVisible(false);

        mSoundTypePreference = (DropDownPreference) findPreference(Constant.RECORD_SOUND);
        mSoundTypePreference.setOnPreferenceChangeListener(this);

        mVideoQualityPreference = (DropDownPreference) findPreference(Constant.VIDEO_QUALITY);
        mVideoQualityPreference.setOnPreferenceChangeListener(this);
    }

    /**
     * Falls back to show touches on, sound mute and quality high for any key that was never saved.
     * The null checks make it do nothing for widgets that initPreference has not bound yet.
     */
    public void updatePreference(){
        Log.i(TAG, "updatePreference");
        boolean showTouchEnabled = mPref.loadBooleanState(getActivity(), Constant.SHOW_TOUCHES, true);
        String recordSound = mPref.loadStringState(getActivity(), Constant.RECORD_SOUND
                , Constant.SOUND_VALUE_MUTE);
        String videoQuality = mPref.loadStringState(getActivity(), Constant.VIDEO_QUALITY
                , Constant.VIDEO_VALUE_HIGH);
        if(mShowTouchPreference != null){
            mShowTouchPreference.setChecked(showTouchEnabled);
        }
        if(mSoundTypePreference != null){
            mSoundTypePreference.setValue(recordSound);
        }
        if(mVideoQualityPreference != null){
            mVideoQualityPreference.setValue(videoQuality);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Writes only the changed setting to the provider and leaves the other columns alone; it
        // does not save to SharePreference. The switch delivers a Boolean and the drop-downs a
        // String, which the casts rely on. An unknown key leaves the values empty and sends no
        // update.
        String key = preference.getKey();
        Log.v(TAG, "ScreenRecordSettingFragment onPreferenceChange() key=" + key + " / newValue :" + newValue);
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues value = new ContentValues();
        if (Constant.SHOW_TOUCHES.equals(key)) {
            value.put("recordingTouch", (boolean) newValue);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        } else if (Constant.RECORD_SOUND.equals(key)) {
            value.put("recordSound", (String) newValue);
            // Passes the chosen value to SAUtils.sendEventLog with 1004; the quality branch uses
            // 1005.
            SAUtils.sendEventLog("1004", (String) newValue, null);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        } else if (Constant.VIDEO_QUALITY.equals(key)) {
            value.put("recordQuality", (String) newValue);
            SAUtils.sendEventLog("1005", (String) newValue, null);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        }
        // Returning true lets the widget keep the new value whatever the provider update did.
        return true;
    }

    /**
     * The result of moveToFirst is not checked. If the cursor is empty or a column is missing, a
     * getter throws before any widget is set, so the catch logs it and the widgets keep their
     * values.
     */
    private void setProviderValues(){
        Cursor cursor = null;
        try{
            ContentResolver cr = getActivity().getContentResolver();
            cursor = cr.query(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), null, null, null, null);
            if(cursor != null){
                cursor.moveToFirst();
                // Any value above zero counts as on, so 1 gives true and 0 gives false.
                boolean showTouchEnabled = (cursor.getInt(cursor.getColumnIndex("recordingTouch")) > 0) ? true :false;
                String recordSound = cursor.getString(cursor.getColumnIndex("recordSound"));
                String videoQuality = cursor.getString(cursor.getColumnIndex("recordQuality"));

                if(mShowTouchPreference != null){
                    mShowTouchPreference.setChecked(showTouchEnabled);
                }
                if(mSoundTypePreference != null){
                    mSoundTypePreference.setValue(recordSound);
                }
                if(mVideoQualityPreference != null){
                    mVideoQualityPreference.setValue(videoQuality);
                }

                Log.d(TAG, "setProviderValues showTouchEnabled : " + showTouchEnabled + " / recordSound : " + recordSound
                            + " / videoQuality : " + videoQuality);
            }
        }catch (Exception e){
            Log.e(TAG, "Exception e : " + e);
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }
}
