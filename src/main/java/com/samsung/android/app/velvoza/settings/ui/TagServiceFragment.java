/*
 * Shows a settings screen with one switch whose state lives in a content provider rather than in
 * local preferences alone. onCreate inflates the preference XML and registers this fragment as the
 * switch's change listener. Each onResume queries the provider's first row and sets the switch
 * from its tagRecommend column. Each toggle writes the new boolean back to the same provider URI
 * with an unfiltered update.
 */
package com.samsung.android.app.velvoza.settings.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.utils.Log;

public class TagServiceFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener {
    private static final String TAG = TagServiceFragment.class.getSimpleName();

    private SwitchPreferenceCompat mTagRecommend;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_tag_service_preference);
        // Must run after the XML is inflated, since findPreference would return null before that
        // and the listener call would throw.
        initPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the provider on every resume, so the switch shows the stored value each time the
        // screen returns to the foreground.
        setProviderValues();
    }

    public void initPreference() {
        Log.i(TAG, "initPreference");

        mTagRecommend = (SwitchPreferenceCompat) findPreference("tag_recommend");
        mTagRecommend.setOnPreferenceChangeListener(this);
    }

    private void setProviderValues() {
        Cursor cursor = null;
        try {
            ContentResolver cr = getActivity().getContentResolver();
            cursor = cr.query(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), null, null, null, null);
            if (cursor != null) {
                // Only the first row is read. An empty cursor or a missing column makes getInt
                // throw, which the catch below logs, and the switch stays unchanged.
                cursor.moveToFirst();
                // Any positive integer counts as on: 1 gives true, 0 gives false.
                boolean tagRecommend = (cursor.getInt(cursor.getColumnIndex("tagRecommend")) > 0);

                if (mTagRecommend != null) {
                    mTagRecommend.setChecked(tagRecommend);
                }
                Log.d(TAG, "setProviderValues tagRecommend : " + tagRecommend);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        Log.d(TAG, "onPreferenceChange() key =" + key + " / newValue :" + newValue);

        ContentResolver cr = getActivity().getContentResolver();
        ContentValues value = new ContentValues();

        if ("tag_recommend".equals(key)) {
            // The key matches the column read in setProviderValues, so a toggle round-trips on the
            // next resume.
            value.put("tagRecommend", (boolean) newValue);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        }
        // Returning true lets the switch accept and show the new value.
        return true;
    }
}
