/*
 * Video settings: registry indices 5 to 9 map to slots 0 to 4 of preferences. Index 5 enables or
 * disables slots 1 to 3. Index 6 removes slot 2 from the screen or adds it back. Index 8 is an
 * integer shown by the seek bar in slot 3. Index 9 is a plain switch. onResume re-reads all of
 * these from the registry before super.onResume; a user change is stored first and then refreshed
 * with write-back. Index 7 is stored but has no case in the switch.
 */
package settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.plugin.settings.CommunicationManager;

import app.settings.PreferenceRegistry;

import com.samsung.android.app.velvoza.R;

public class VideoSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    public Context context;
    /**
     * Slot i holds the preference for registry index i + 5.
     */
    public Preference[] preferences = new Preference[5];

    // Registry indices of this screen start at 5
    public void updateSwitch(int pref, int summary, boolean writeBack) {
        Object value = PreferenceRegistry.INSTANCE.getValueAt(pref, context);

        if (value == null) {
            return;
        }

        // Example: pref 9 maps to slot 4; an index below 5 would give a negative slot.
        Preference preference = this.preferences[pref - 5];

        if (preference == null) {
            return;
        }

        SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat) preference;
        final boolean validValue = (Boolean) value;

        switchPreference.setChecked(validValue);

        // Written back only when getContext() is non-null. Refreshes pass false, so reading state never
        // writes it out again.
        if (writeBack) {
            Context context = getContext();
            if (context != null) {
                CommunicationManager.INSTANCE.putBoolean(context, switchPreference.getKey(), validValue);
            }
        }

        if (summary != -1) {
            preferences[pref - 5].setSummary(summary);
        }
    }

    public void setSwitchState(int pref, int summary) {
        updateSwitch(pref, summary, false);
    }

    @Override
    public void onResume() {
        syncPreferences();
        super.onResume();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String key = preference.getKey();

        // The enabling and visibility choices below use this returned value, not the raw newValue.
        Object storedValue = PreferenceRegistry.INSTANCE.setValue(key, context, value);

        int index = PreferenceRegistry.INSTANCE.indexOf(key);

        switch (index) {
            case 5: {
                updateSwitch(5, -1, true);
                // No null checks here, so slots 1 to 3 must all have been found in the XML.
                setSubPreferencesEnabled((Boolean) storedValue);
                break;
            }
            case 6: {
                updateSwitch(6, -1, true);
                if ((Boolean) storedValue) {
                    // Turning index 6 on takes slot 2 off the screen; the array keeps the object
                    // so it can be added back.
                    getPreferenceScreen().removePreference(this.preferences[2]);
                } else {
                    getPreferenceScreen().addPreference(this.preferences[2]);
                }
                break;
            }
            case 8: {
                updateSeekBar(true);
                break;
            }
            case 9: {
                updateSwitch(9, -1, true);
                break;
            }
            default:
                break;
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's context, unlike the application context that CaptureSettingsFragment keeps.
        this.context = getContext();
        addPreferencesFromResource(R.xml.videoSettings);

        for (int i = 0; i < preferences.length; i++) {
            this.preferences[i] = findPreference(PreferenceRegistry.PREFERENCES[i + 5].getKey());
            if (this.preferences[i] != null) {
                this.preferences[i].setOnPreferenceChangeListener(this);
            }
        }
    }

    public final void setSubPreferencesEnabled(boolean enabled) {
        this.preferences[1].setEnabled(enabled);
        this.preferences[2].setEnabled(enabled);
        this.preferences[3].setEnabled(enabled);
    }

    /**
     * Refreshes without write-back. A null value at index 5 skips both the enabling and the
     * visibility steps; a null value at index 6 skips only visibility.
     */
    public void syncPreferences() {
        setSwitchState(5, -1);

        setSwitchState(6, -1);

        refreshSeekBar();

        setSwitchState(9, -1);

        Object enabled = PreferenceRegistry.INSTANCE.getValueAt(5, context);

        if (enabled == null) {
            return;
        }

        setSubPreferencesEnabled((Boolean) enabled);

        Object accessibility = PreferenceRegistry.INSTANCE.getValueAt(6, context);

        if (accessibility == null) {
            return;
        }

        if ((Boolean) accessibility) {
            getPreferenceScreen().removePreference(this.preferences[2]);
        } else {
            getPreferenceScreen().addPreference(this.preferences[2]);
        }
    }

    public final void refreshSeekBar() {
        updateSeekBar(false);
    }

    /**
     * Index 8 must hold an Integer and slot 3 must be a SeekBarPreference; the value is written
     * out with putInt only when writeBack is true.
     */
    public final void updateSeekBar(boolean writeBack) {
        Object value = PreferenceRegistry.INSTANCE.getValueAt(8, context);

        if (value == null) {
            return;
        }

        Preference preference = this.preferences[3];

        if (preference == null) {
            return;
        }

        SeekBarPreference seekBarPreference = (SeekBarPreference) preference;
        final int validValue = (Integer) value;

        seekBarPreference.setValue(validValue);

        if (writeBack) {
            Context context = getContext();
            if (context != null) {
                CommunicationManager.INSTANCE.putInt(context, seekBarPreference.getKey(), validValue);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
