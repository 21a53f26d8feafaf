/*
 * Drives the settings activity and the selfie video option activity under Robolectric and checks
 * that preference changes reach default shared preferences, the preference registry and the
 * outgoing messages checked by assertSent. Each test starts from Host.setUp on the application
 * context, then builds the activity through the settings helper, which launches it with an
 * optional intent action. The tests reach the fragment in the settings container, click
 * preferences or views, and drain the main looper where the screen posts work. They then assert on
 * stored values, sent messages, enabled states, started intents or shown dialogs.
 */
package com.samsung.android.app.velvoza.settings.ui;

import static app.plugin.settings.CommunicationManagerTest.assertSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.velvoza.AboutActivity;
import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.gtscell.utils.GtsCellUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.settings.PreferenceRegistry;
import settings.CaptureSettingsFragment;
import settings.VideoSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The same application context goes to Host.setUp, the launch intents and every assertion, so
     * values the screens write can be read back here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test so every activity starts from the host state Host.setUp prepares;
        // the dialog test further down changes that state with Host.smartCapture.
        Host.setUp(context);
    }

    /**
     * Builds the settings activity with the given intent action, null for a plain launch, and
     * takes it through create, start and resume with setup(), so the fragment is attached when
     * this returns.
     */
    private VelvoZaSettingActivity settings(String action) {
        Intent intent = new Intent(context, VelvoZaSettingActivity.class).setAction(action);
        return Robolectric.buildActivity(VelvoZaSettingActivity.class, intent).setup().get();
    }

    @Test
    public void settingsScreenSavesAndSendsChangesAndTheSwitchBarGatesThem() throws Exception {
        VelvoZaSettingActivity activity = settings(null);
        // The cast fails the test if the settings container holds anything other than the capture
        // settings fragment.
        CaptureSettingsFragment fragment = (CaptureSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        // Each key must exist as a preference on this screen; passing the key as the assertion
        // message makes a missing one name itself.
        for (String key : new String[]{"disableSmartCropSnap", "addDeleteButton", "screenRecorderSparkleEffect",
                "screenRecorderDoNotDisturb", "screenRecorderSelfieVideoOption"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // Opening the screen already sends the primary switch state as true, before any click.
        assertSent(context, "primarySwitch", "true");
        SwitchPreferenceCompat deleteButton = fragment.findPreference("addDeleteButton");
        // One click turns the delete button switch on, and the change must show in three places:
        // the switch itself, default shared preferences and a sent message.
        deleteButton.performClick();
        assertTrue(deleteButton.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("addDeleteButton", false));
        assertSent(context, "addDeleteButton", "true");

        View switchBar = activity.findViewById(R.id.switch_bar);
        // The first switch bar click turns the primary switch off: the registry holds false, false
        // is sent, and dependent rows such as the delete button and the selfie video option are
        // disabled; the second click enables them again.
        switchBar.performClick();
        assertEquals(Boolean.FALSE, PreferenceRegistry.INSTANCE.getValue("primarySwitch", context));
        assertSent(context, "primarySwitch", "false");
        assertFalse(deleteButton.isEnabled());
        assertFalse(fragment.findPreference("screenRecorderSelfieVideoOption").isEnabled());
        switchBar.performClick();
        assertTrue(deleteButton.isEnabled());

        // The selfie video option row opens its own activity rather than toggling a value, so the
        // check is on the next started intent.
        fragment.findPreference("screenRecorderSelfieVideoOption").performClick();
        assertEquals(SelfieVideoOptionActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doNotDisturbWithoutPolicyAccessAsksForItAndStaysOffWhenCancelled() throws Exception {
        CaptureSettingsFragment fragment = (CaptureSettingsFragment) settings(null).getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        SwitchPreferenceCompat doNotDisturb = fragment.findPreference("screenRecorderDoNotDisturb");
        // Clicking the do not disturb switch is expected to open a dialog instead of just turning
        // on.
        doNotDisturb.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dialog.cancel delivers its cancel callback through the main looper, so the looper is
        // drained before checking that the switch stayed off.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(doNotDisturb.isChecked());
        // A cancelled request still stores false and sends false, so the off state is reported and
        // not just left unchanged.
        assertEquals(Boolean.FALSE, PreferenceRegistry.INSTANCE.getValue("screenRecorderDoNotDisturb", context));
        assertSent(context, "screenRecorderDoNotDisturb", "false");
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void tabletWidthsNarrowTheContentBetweenSideFrames() {
        VelvoZaSettingActivity activity = settings(null);
        // The content weight 0.75 and side frame weight 0.125 are compared with delta 0, so they
        // must match exactly.
        assertEquals(0.75f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.settings_container).getLayoutParams()).weight, 0f);
        assertEquals(0.125f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.content_frame_1).getLayoutParams()).weight, 0f);
    }

    @Test
    public void anActionNamingAKeyHighlightsItsRowOnce() {
        // An intent action equal to a preference key asks the screen to highlight that row; 1300
        // ms of main looper time runs so any work posted with a delay up to then has fired before
        // the flag is read.
        CaptureSettingsFragment fragment = (CaptureSettingsFragment) settings("screenRecorderDoNotDisturb")
                .getSupportFragmentManager().findFragmentById(R.id.settings_container);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertTrue(fragment.highlighted);

        // An action that names no preference leaves the flag false after the same wait.
        fragment = (CaptureSettingsFragment) settings("noSuchKey").getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertFalse(fragment.highlighted);
    }

    @Test
    public void anOlderHostOpensTheUpgradeDialogAndEveryWayOutEndsTheScreen() {
        // Set once before the loop, this host version code makes each of the three launches below
        // show the dialog.
        Host.smartCapture(context, 494999999L);
        // Each pass launches a fresh activity and leaves the dialog a different way: 0 presses the
        // positive button, 1 the negative button, 2 cancels; every way must end with the activity
        // finishing.
        for (int way = 0; way < 3; way++) {
            VelvoZaSettingActivity activity = settings(null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            if (way == 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                // The started intent is read from the application's shadow, and its data string
                // must equal the store link.
                Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals("samsungapps://ProductDetail/com.samsung.android.app.smartcapture", store.getDataString());
            } else if (way == 1) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                dialog.cancel();
            }
            // Draining the looper lets the dialog's dismiss and cancel callbacks run before the
            // finishing check.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aboutOpensFromTheMenuAndGtsShowsOnlyWhereAvailable() {
        VelvoZaSettingActivity activity = settings(null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // With no activity on the device answering the launch action, the GTS menu item starts
        // hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.gts_menu).isVisible());

        // Registers a fake activity handling the launch action in the shadow package manager, then
        // rebuilds the options menu so the item's visibility is computed again.
        ComponentName gts = new ComponentName("com.samsung.android.gts", "Gts");
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(gts);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(gts, new IntentFilter(GtsCellUtils.ACTION_LAUNCH_GTS));
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.getMenu().findItem(R.id.gts_menu).isVisible());

        // Clicking the about item starts AboutActivity; the test builds that activity from the
        // captured intent to read its version text.
        Shadows.shadowOf(activity).clickMenuItem(R.id.about_menu);
        Intent about = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutActivity.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void selfieVideoOptionsAreSavedAndSent() throws Exception {
        // The selfie video option activity hosts the video settings fragment in its content frame.
        SelfieVideoOptionActivity activity = Robolectric.buildActivity(SelfieVideoOptionActivity.class).setup().get();
        VideoSettingsFragment fragment = (VideoSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        BackgroundColorPreference color = fragment.findPreference("chromakeyBackgroundManualDetectionColor");
        // The manual background colour row stays disabled until chroma key is switched on.
        assertFalse(color.isEnabled());

        fragment.findPreference("chromakeyEnabled").performClick();
        assertEquals(Boolean.TRUE, PreferenceRegistry.INSTANCE.getValue("chromakeyEnabled", context));
        assertTrue(color.isEnabled());
        // The looper is drained so the colour preference's views exist before the blue swatch is
        // clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.blue_background_color).performClick();
        // The colour is read back by position 7 in the registry and must equal BLUE_COLOR, and the
        // same value is sent as text.
        assertEquals(BackgroundColorPreference.BLUE_COLOR, PreferenceRegistry.INSTANCE.getValueAt(7, context));
        assertSent(context, "chromakeyBackgroundManualDetectionColor", String.valueOf(BackgroundColorPreference.BLUE_COLOR));

        // Switching auto detection on removes the manual colour row from the screen, and switching
        // it off puts the row back.
        fragment.findPreference("chromakeyBackgroundAutoDetectionEnabled").performClick();
        assertNull(fragment.getPreferenceScreen().findPreference("chromakeyBackgroundManualDetectionColor"));
        fragment.findPreference("chromakeyBackgroundAutoDetectionEnabled").performClick();
        assertNotNull(fragment.getPreferenceScreen().findPreference("chromakeyBackgroundManualDetectionColor"));

        SeekBarPreference sensitivity = fragment.findPreference("chromakeySensitivity");
        // Calling the change listener directly runs the save path without dragging the seek bar;
        // the value becomes 80 and 80 is sent.
        sensitivity.callChangeListener(80);
        assertEquals(80, sensitivity.getValue());
        assertSent(context, "chromakeySensitivity", "80");

        fragment.findPreference("selfieVideoSetDouble").performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("selfieVideoSetDouble", false));
        assertSent(context, "selfieVideoSetDouble", "true");
    }
}
