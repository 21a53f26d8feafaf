/*
 * Shows capture settings whose switches mirror values kept in PreferenceRegistry at indices 0 to
 * 4. onCreate loads the XML, binds those five preferences and drops screen recorder entries the
 * device does not support. onResume refreshes switches 0, 1, 2 and 4 from the registry, then may
 * scroll to and flash the row whose key arrived as the launching intent's action. A user change is
 * stored first, and then the matching switch is refreshed and written out through
 * CommunicationManager. Index 4 also depends on notification policy access, which is checked by
 * reflection and can trigger a dialog that leads to system settings.
 */
package settings;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.velvoza.CaptureLog;
import app.velvoza.CaptureUtils;
import app.velvoza.ReflectionUtils;

import app.plugin.settings.CommunicationManager;

import app.settings.PreferenceRegistry;

import app.resources2.StringIds;

import com.samsung.android.app.velvoza.R;

import com.samsung.android.app.velvoza.settings.ui.SelfieVideoOptionActivity;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.lang.reflect.InvocationTargetException;

public class CaptureSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    /**
     * Application context set in onCreate; registry reads and writes, system services and the
     * settings intent all go through it.
     */
    public Context context;
    public PreferenceCategory screenshotsCategory;
    public PreferenceCategory recorderCategory;
    /**
     * Sized to the whole registry, but onCreate fills only slots 0 to 4; a null slot makes the
     * refresh methods return early.
     */
    public Preference[] preferences = new Preference[PreferenceRegistry.PREFERENCES.length];
    /**
     * Assigned in onCreateLayoutManager; findChildView and scrollToHighlight dereference it, so
     * they need the list to exist first.
     */
    public LinearLayoutManager layoutManager = null;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler();
    public static final String TAG = "j";
    public String highlightKey;
    /**
     * Makes the scroll-and-flash run at most once; onCreate restores it from the saved-state
     * bundle.
     */
    public boolean highlighted = false;

    /**
     * Opens the system notification policy access screen and passes the package name as the
     * fragment argument. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
     * the application context rather than from an activity.
     */
    private void openPolicySettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", "com.samsung.android.app.smartcapture");
        intent.putExtra(":settings:show_fragment_args", bundle);
        this.context.startActivity(intent);
    }

    /**
     * onPreferenceChange returned true, so the switch shows on; cancelling stores false and
     * refreshes the switch so it goes back off.
     */
    private void onPolicyDialogCancel(DialogInterface dialogInterface) {
        PreferenceRegistry.INSTANCE.setValueAt(4, this.context, Boolean.FALSE);
        updateNotificationPref();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Centers the background's hotspot and presses then releases the row, which plays its
     * pressed-state feedback once. Nothing happens when the row is not attached.
     */
    private void flashHighlight(RecyclerView recyclerView, int i) {
        View child = findChildView(recyclerView, i);
        if (child == null) {
            return;
        }
        Drawable background = child.getBackground();
        if (background != null) {
            background.setHotspot(child.getWidth() / 2, child.getHeight() / 2);
            background.setVisible(true, true);
        }
        child.setPressed(true);
        child.setPressed(false);
    }

    public final View findChildView(RecyclerView recyclerView, int i) {
        // Children are only the attached rows, so the adapter position is shifted by
        // layoutManager.findFirstVisibleItemPosition(). An out-of-range index gives null from getChildAt.
        return recyclerView.getChildAt(i - this.layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Compares key with each top-level preference of the screen, from index 0 up to the adapter's
     * item count minus 1. Returns -1 when the adapter is null or nothing matches.
     */
    public final int findPositionOf(RecyclerView.Adapter adapter, String key) {
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                String rowKey = getPreferenceScreen().getPreference(i).getKey();
                if (rowKey != null && rowKey.equals(key)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Runs the flash 600 ms after the scroll request, by which time the row can be looked up among
     * the attached children.
     */
    public final void highlightLater(RecyclerView recyclerView, int i) {
        this.handler.postDelayed(() -> flashHighlight(recyclerView, i), 600L);
    }

    /**
     * The flag is set before scrolling, so any later posted call stops early. Example: key at
     * position 7 gives scrollToPositionWithOffset(7, 0), which puts row 7 at the top;
     * findFirstVisibleItemPosition then returns 7, and findChildView reads child 0.
     */
    private void scrollToHighlight(String key) {
        RecyclerView listView = getListView();
        if (listView != null) {
            int position = findPositionOf(listView.getAdapter(), key);
            if (position < 0 || this.highlighted) {
                return;
            }
            this.highlighted = true;
            this.layoutManager.scrollToPositionWithOffset(position, 0);
            highlightLater(listView, position);
        }
    }

    /**
     * Two 600 ms delays chain here, so the flash comes about 1200 ms after this call.
     */
    public final void highlightPreference(String key) {
        CaptureLog.debug(TAG, "highlightPreference, key is " + key);
        this.handler.postDelayed(() -> scrollToHighlight(key), 600L);
    }

    public void highlightIfNeeded() {
        // Skipped when isResumed() is false, when the key was already highlighted, or when no key is set.
        if (!isResumed() || this.highlighted || TextUtils.isEmpty(this.highlightKey)) {
            return;
        }
        highlightPreference(this.highlightKey);
    }

    public final void setHighlightKey(String key) {
        this.highlightKey = key;
    }

    /**
     * Keeps the manager it creates, because findChildView and scrollToHighlight need it.
     */
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.layoutManager = linearLayoutManager;
        return linearLayoutManager;
    }

    /**
     * Reads the registry value at index, casts it to Boolean and the slot to
     * SwitchPreferenceCompat, and checks the switch. With writeBack true, it also forwards the
     * value by key through CommunicationManager. A summaryResId of -1 leaves the summary
     * unchanged.
     */
    public final void setSwitchValue(int index, int summaryResId, boolean writeBack) {
        Object value = PreferenceRegistry.INSTANCE.getValueAt(index, this.context);
        if (value == null) {
            return;
        }
        Preference preference = this.preferences[index];
        if (preference == null) {
            return;
        }
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
        boolean booleanValue = ((Boolean) value).booleanValue();
        switchPreferenceCompat.setChecked(booleanValue);
        if (writeBack) {
            Context context = getContext();
            if (context != null) {
                CommunicationManager.INSTANCE.putBoolean(context, switchPreferenceCompat.getKey(), booleanValue);
            }
        }
        if (summaryResId != -1) {
            this.preferences[index].setSummary(summaryResId);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.highlighted = savedInstanceState.getBoolean("android:preference_highlighted");
        }
        // The application context outlives the activity and is the one stored in this.context.
        this.context = getActivity().getApplicationContext();
        addPreferencesFromResource(R.xml.captureSettings);
        this.screenshotsCategory = findPreference("key_category_screenshots");
        this.recorderCategory = findPreference("key_category_screen_recorder");
        // Binds slots 0 to 4 inclusive, using each registry entry's key; a key missing from the
        // XML leaves a null slot.
        for (int i = 0; i <= 4; i++) {
            this.preferences[i] = findPreference(PreferenceRegistry.PREFERENCES[i].getKey());
            Preference preference = this.preferences[i];
            if (preference != null) {
                preference.setOnPreferenceChangeListener(this);
            }
        }
        // Without recorder support, both the recorder category and the index 4 preference are
        // removed from the screen.
        if (!CaptureUtils.isScreenRecorderSupported()) {
            getPreferenceScreen().removePreference(this.recorderCategory);
            getPreferenceScreen().removePreference(this.preferences[4]);
        }
        // The selfie option is removed unless isNotPipScreenRecorder is true and the version
        // code is at least 495000000.
        if (!CaptureUtils.isNotPipScreenRecorder() || CaptureUtils.getSmartCaptureVersionCode(this.context) < 495000000L) {
            getPreferenceScreen().removePreference(findPreference("screenRecorderSelfieVideoOption"));
        }
        // The launching intent's action becomes the highlight key. Clearing the flag lets a new
        // action trigger the highlight even after the flag was restored as true.
        String action = getActivity().getIntent().getAction();
        if (action != null) {
            setHighlightKey(action);
            setHighlighted(false);
        }
        Context context = this.context;
        if (context != null) {
            SAUtils.send(context);
        }
        // Switch states are pushed to the UI before CommunicationManager.syncDefaults runs.
        updateAllPrefs();
        CommunicationManager.INSTANCE.syncDefaults(getContext());
    }

    /**
     * Calls isNotificationPolicyAccessGrantedForPackage by reflection for the capture package. Any
     * of the caught reflection failures is logged and counts as not granted.
     */
    public final boolean isNotificationAccessGranted() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean booleanValue = false;
        try {
            booleanValue = ((Boolean) ReflectionUtils.invoke(notificationManager, "isNotificationPolicyAccessGrantedForPackage", "com.samsung.android.app.smartcapture")).booleanValue();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            CaptureLog.error(TAG, "Exception e : " + e);
        }
        CaptureLog.info(TAG, "isNotificationPolicyAccessGranted = " + booleanValue);
        return booleanValue;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The refresh comes first. highlightIfNeeded checks isResumed(), which is only true after
     * super.onResume().
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAllPrefs();
        highlightIfNeeded();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView listView = getListView();
        if (listView != null) {
            listView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Storing first means setSwitchValue reads the new value back from the registry. Returning
     * true lets the preference keep the new value itself.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        PreferenceRegistry.INSTANCE.setValue(key, this.context, newValue);
        int indexOf = PreferenceRegistry.INSTANCE.indexOf(key);
        // Indices 0 to 3 refresh their own switch and write it back. Turning index 4 on without
        // access opens the dialog and keeps the stored value until the dialog is cancelled or
        // the next refresh.
        if (indexOf != 0) {
            if (indexOf != 1) {
                if (indexOf != 2) {
                    if (indexOf != 3) {
                        if (indexOf == 4) {
                            if (((Boolean) newValue).booleanValue() && !isNotificationAccessGranted()) {
                                showPolicyDialog();
                            } else {
                                updateNotificationPref();
                            }
                        }
                    } else {
                        setSwitchValue(3, StringIds.fourthSwitchSummary, true);
                    }
                } else {
                    setSwitchValue(2, StringIds.thirdSwitchSummary, true);
                }
            } else {
                setSwitchValue(1, StringIds.secondSwitchSummary, true);
            }
        } else {
            setSwitchValue(0, StringIds.firstSwitchSummary, true);
        }
        return true;
    }

    /**
     * The selfie option opens its own activity, and the click still goes through the default
     * handling afterwards.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if ("screenRecorderSelfieVideoOption".equals(preference.getKey())) {
            startActivity(new Intent(getActivity(), SelfieVideoOptionActivity.class));
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Shown only while the fragment is attached to an activity. The dialog has no negative button:
     * back or an outside tap cancels it, which turns the switch off. Going to settings leaves it
     * on until the next refresh checks access again.
     */
    public final void showPolicyDialog() {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setTitle(StringIds.policyAccessDialogTitle).setMessage(StringIds.policyAccessDialogMessage)
                    .setPositiveButton(StringIds.policyAccessSettingsButton, (dialogInterface, i) -> openPolicySettings(dialogInterface, i))
                    .setOnCancelListener(dialogInterface -> onPolicyDialogCancel(dialogInterface)).show();
        }
    }

    /**
     * Switches 0 to 2 are refreshed without write-back; updateNotificationPref always writes its
     * value out when a context exists.
     */
    public final void updateAllPrefs() {
        setSwitch(0, StringIds.firstSwitchSummary);
        setSwitch(1, StringIds.secondSwitchSummary);
        setSwitch(2, StringIds.thirdSwitchSummary);
        updateNotificationPref();
    }

    public final void setSwitch(int index, int summaryResId) {
        setSwitchValue(index, summaryResId, false);
    }

    /**
     * Unlike setSwitchValue, this writes the switch state through CommunicationManager on every
     * call, including refreshes from onResume. The state written out is the one after any reset.
     */
    public final void updateNotificationPref() {
        PreferenceRegistry preferenceRegistry = PreferenceRegistry.INSTANCE;
        Object valueAt = preferenceRegistry.getValueAt(4, this.context);
        if (valueAt == null) {
            return;
        }
        Preference preference = this.preferences[4];
        if (preference == null) {
            return;
        }
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
        boolean booleanValue = ((Boolean) valueAt).booleanValue();
        // Without policy access the stored value is reset to off
        if (booleanValue && !isNotificationAccessGranted()) {
            preferenceRegistry.setValueAt(4, this.context, Boolean.FALSE);
            booleanValue = false;
        }
        switchPreferenceCompat.setChecked(booleanValue);
        Context context = getContext();
        if (context != null) {
            CommunicationManager.INSTANCE.putBoolean(context, switchPreferenceCompat.getKey(), booleanValue);
        }
        switchPreferenceCompat.setSummary(StringIds.notificationSwitchSummary);
    }
}
