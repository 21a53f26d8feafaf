/*
 * Builds the root settings screen: capture options backed by a content provider, entries that open
 * sub-screens, and an action that pins a launcher shortcut. onCreate inflates the XML, looks up
 * each preference by key, wires the listeners and hides items according to Utils visibility
 * checks. onResume rebuilds the save-format list, then loads three flags from the provider's first
 * row into the controls. A change to any of those controls is logged as an event and written back
 * to the same provider. Clicking the screen-record or tag-service entry swaps the matching
 * fragment into R.id.contents on the back stack.
 */
package com.samsung.android.app.velvoza.settings.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;
import com.samsung.android.app.velvoza.screenrecorder.activity.ScreenRecordSettingFragment;
import com.samsung.android.app.velvoza.utils.SAUtils;
import com.samsung.android.app.velvoza.utils.Utils;

public class VelvoZaSettingMenu extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final String TAG = VelvoZaSettingMenu.class.getSimpleName();

    private ListPreference mSaveFormat;
    private SwitchPreference mSystemUIExcluded;
    private SwitchPreference mShareAutoDelete;
    /**
     * Application context captured in onCreate; every provider call and the shortcut builder use
     * it, so none of them work before onCreate.
     */
    private Context mContext;
    private Preference mScreenRecorder;
    private Preference mHashTag;
    private Preference mAddShortcut;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        Log.v(TAG, "onPreferenceChange() key=" + key + " / newValue :" + newValue);
        if ("key_save_format".equals(key)) {
            // List values are the strings "0" and "1" set in initSaveFormatState, so "1" parses to
            // 1 and means PNG, and "0" means JPG.
            int isPNG = Integer.parseInt((String) newValue);
            boolean isPNGEnabled = (isPNG > 0);
            ContentResolver cr = mContext.getContentResolver();
            ContentValues value = new ContentValues();
            value.put("isFormatPNG", isPNGEnabled);
            // The event is logged before the provider update, with "png" or "jpg" as its label.
            SAUtils.sendEventLog("1001",
                    isPNGEnabled ? "png" : "jpg",
                    null);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        } else if ("key_exclude_systemui".equals(key)) {
            // Switch preferences deliver their new state as a Boolean.
            boolean isSystemUIExcluded = (Boolean) newValue;
            ContentResolver cr = mContext.getContentResolver();
            ContentValues value = new ContentValues();
            value.put("isSystemUIExcluded", isSystemUIExcluded);
            // Encodes the switch state as 1L for on and 0L for off.
            SAUtils.sendEventLog("1002", null, isSystemUIExcluded ? 1L : 0L);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        } else if ("key_delete_share".equals(key)) {
            boolean isDeleteAfterShareEnabled = (Boolean) newValue;
            ContentResolver cr = mContext.getContentResolver();
            ContentValues value = new ContentValues();
            value.put("shareAutoDelete", isDeleteAfterShareEnabled);
            SAUtils.sendEventLog("1003", null, isDeleteAfterShareEnabled ? 1L : 0L);
            cr.update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), value, null, null);
        }
        // Returns true for every key, so each control accepts the user's change even when its key
        // matched no branch.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        // Must come before the findPreference calls below, which return null until the XML is
        // inflated.
        addPreferencesFromResource(R.xml.settings_root_ui_preference);

        mSaveFormat = (ListPreference) findPreference("key_save_format");
        mSaveFormat.setOnPreferenceChangeListener(this);

        mSystemUIExcluded = (SwitchPreference) findPreference("key_exclude_systemui");
        // Not persisted locally, so the provider value loaded in setProviderValues on each resume
        // is the only stored state for this switch.
        mSystemUIExcluded.setPersistent(false);
        mSystemUIExcluded.setOnPreferenceChangeListener(this);
        mSystemUIExcluded.setVisible(Utils.getSystemUIAutoDeleteVisibility(mContext));

        mShareAutoDelete = (SwitchPreference) findPreference("key_delete_share");
        mShareAutoDelete.setPersistent(false);
        mShareAutoDelete.setOnPreferenceChangeListener(this);
        mShareAutoDelete.setVisible(Utils.getDeleteAfterShareVisibility(mContext));

        mScreenRecorder = findPreference("key_screen_record");
        mScreenRecorder.setOnPreferenceChangeListener(this);
        mScreenRecorder.setVisible(Utils.getScreenRecorderVisibility(mContext));

        mHashTag = findPreference("key_tag_service");
        mHashTag.setOnPreferenceChangeListener(this);
        mHashTag.setVisible(Utils.getHashTagVisibility(mContext));

        mAddShortcut = findPreference("key_add_shortcut");
        // Fills the summary's format placeholder with the record_screen string.
        String strSummary = String.format(getResources().getString(R.string.summary_add_shortcut), getResources().getString(R.string.record_screen));
        mAddShortcut.setSummary(strSummary);
        // This is the only click listener registered, so onPreferenceClick is reached only for the
        // add-shortcut entry.
        mAddShortcut.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        // A transaction is begun for every click but committed only for the two navigation keys;
        // for other keys it is left uncommitted and nothing changes.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        String key = preference.getKey();

        if ("key_screen_record".equals(key)) {
            Fragment fragment = new ScreenRecordSettingFragment();
            transaction.replace(R.id.contents, fragment);
            // The title changes to the sub-screen's name here; onResume restores app_name when
            // this menu comes back.
            getActivity().setTitle(R.string.screen_record);
            // Placing the transaction on the back stack lets Back return to this menu.
            transaction.addToBackStack(null);
            transaction.commit();
        } else if ("key_tag_service".equals(key)) {
            Fragment fragment = new TagServiceFragment();
            transaction.replace(R.id.contents, fragment);
            getActivity().setTitle(R.string.tag_service);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // Also hands the click to the base class and returns its result.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        addShortcut();
        return true;
    }

    @Override
    public void onResume() {
        getActivity().setTitle(R.string.app_name);
        // Must run before setProviderValues, because setValueIndex looks up the entry values that
        // this call installs.
        initSaveFormatState();
        setProviderValues();
        SAUtils.sendScreenLog("001");
        // The base onResume runs only after the list is rebuilt and the provider values are
        // loaded.
        super.onResume();
    }

    private void initSaveFormatState() {
        if (mSaveFormat != null) {
            mContext.getResources();
            // The last slot is left empty and skipped below
            CharSequence[] entries = new CharSequence[]{
                "JPG",
                "PNG",
                null
            };
            CharSequence[] entryValue = new CharSequence[]{
                "0",
                "1",
                null
            };
            // A slot counts only when its label is non-empty and its value is non-null; with the
            // arrays above, length ends at 2.
            int length = 0;
            for (int i = 0; i < entries.length; i++) {
                if (!TextUtils.isEmpty(entries[i])) {
                    if (entryValue[i] != null) {
                        length++;
                    }
                }
            }
            // The second pass copies kept slots in their original order, so index 0 is JPG/"0" and
            // index 1 is PNG/"1", which setProviderValues relies on.
            CharSequence[] newEntries = new CharSequence[length];
            CharSequence[] newEntryValue = new CharSequence[length];
            int j = 0;
            for (int i = 0; i < entries.length; i++) {
                if (!TextUtils.isEmpty(entries[i])) {
                    if (entryValue[i] != null) {
                        newEntries[j] = entries[i];
                        newEntryValue[j] = entryValue[i];
                        j++;
                    }
                }
            }
            Log.d(TAG, "entries.length = " + entries.length);
            mSaveFormat.setEntries(newEntries);
            mSaveFormat.setEntryValues(newEntryValue);
        }
    }



    private void setProviderValues() {
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            cursor = cr.query(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Only the first row is read, and any positive integer counts as true.
                boolean isPNG = (cursor.getInt(cursor.getColumnIndex("isFormatPNG")) > 0);
                boolean isSystemUIExcluded = (cursor.getInt(cursor.getColumnIndex("isSystemUIExcluded")) > 0);
                boolean isDeleteAfterShareEnabled = (cursor.getInt(cursor.getColumnIndex("shareAutoDelete")) > 0);

                // setChecked does not go through onPreferenceChange, so loading these values
                // neither writes back to the provider nor logs an event.
                mSystemUIExcluded.setChecked(isSystemUIExcluded);
                mShareAutoDelete.setChecked(isDeleteAfterShareEnabled);

                // Index 1 selects the "1" value, which is PNG; index 0 selects "0", which is JPG.
                if (isPNG) {
                    mSaveFormat.setValueIndex(1);
                } else {
                    mSaveFormat.setValueIndex(0);
                }
                Log.d(TAG, "setProviderValues isPng : " + isPNG + " / isSystemUI : " + isSystemUIExcluded + " / isDelete : " + isDeleteAfterShareEnabled);
            }
        } catch (Exception e) {
            // Any failure, including an empty cursor or a missing column, is logged and leaves the
            // controls as they were; the finally block still closes the cursor.
            Log.e(TAG, "Exception e : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void addShortcut() {
        com.samsung.android.app.velvoza.utils.Log.e("VelvoZaSettingActivity", "addShortcut()");

        Intent shortcutIntent = new Intent(mContext.getApplicationContext(), LauncherActivity.class);
        // Pinned shortcuts require an intent with an action, so ACTION_MAIN is set before the
        // intent is attached.
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        if (ShortcutManagerCompat.isRequestPinShortcutSupported(mContext.getApplicationContext())) {
            // Uses the fixed id "id", so repeated requests all refer to the same shortcut id.
            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(mContext.getApplicationContext(), "id")
                            .setShortLabel("Record screen")
                            .setIcon(IconCompat.createWithResource(mContext, R.drawable.icon_screen_recorder))
                            .setIntent(shortcutIntent)
                            .build();

            // The null callback means the code is not told whether the launcher or the user
            // accepted the pin.
            ShortcutManagerCompat.requestPinShortcut(mContext.getApplicationContext(), pinShortcutInfo, null);
        } else {
            Toast.makeText(mContext, "Shortcut is NOT supported", Toast.LENGTH_LONG).show();
        }
    }
}
