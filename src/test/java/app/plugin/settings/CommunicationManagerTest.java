/*
 * Robolectric tests of how CommunicationManager pushes settings to the host app. Values that are
 * put or synced must show up in the host's content provider. Nothing may arrive when the host
 * package is missing or its metadata lacks the pluginCommunicationDirection entry. setUp calls
 * Host.setUp before each test. Sending happens on other threads, so assertSent polls the provider
 * instead of reading it once.
 */
package app.plugin.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.velvoza.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.settings.PreferenceRegistry;

@RunWith(RobolectricTestRunner.class)
public class CommunicationManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setUp(context);
    }

    /** Asserts what the host's provider holds under the key once the sending threads have run (null: nothing). */
    public static void assertSent(Context context, String key, String expected) throws InterruptedException {
        Uri uri = Uri.parse("content://com.samsung.android.app.smartcapture.capturepluginprovider");
        String value = null;
        // Polls up to 100 times 20 ms apart, about 2 s, and stops once the value matches; with
        // expected null it keeps polling unless a value appears, so a late send still fails the
        // test.
        for (int i = 0; i < 100 && (expected == null ? value == null : !expected.equals(value)); i++) {
            Thread.sleep(20);
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                int column = cursor.getColumnIndex(key);
                // A missing column (index -1) or an empty cursor reads as null, the "nothing sent"
                // case.
                value = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
            }
        }
        // Passing key as the message names the setting in a failure.
        assertEquals(key, expected, value);
    }

    @Test
    public void putAndSyncDefaultsSendTheValuesToTheHost() throws Exception {
        CommunicationManager.INSTANCE.putInt(context, "chromakeySensitivity", 30);
        assertSent(context, "chromakeySensitivity", "30");

        PreferenceRegistry.INSTANCE.setValue("addDeleteButton", context, true);
        // The sync sends stored or default values: the setting set to true through the registry
        // keeps true, and the sensitivity sent as 30 above is sent again as 50.
        CommunicationManager.INSTANCE.syncDefaults(context);
        assertSent(context, "addDeleteButton", "true");
        assertSent(context, "primarySwitch", "true");
        assertSent(context, "chromakeySensitivity", "50");
        assertSent(context, "chromakeyBackgroundManualDetectionColor", String.valueOf(PreferenceRegistry.defaultColor));
    }

    @Test
    public void nothingIsSentUnlessTheHostAsksPluginsForTheirSettings() throws Exception {
        PackageInfo host = context.getPackageManager()
                .getPackageInfo("com.samsung.android.app.smartcapture", PackageManager.GET_META_DATA);
        // Reinstalls the host without the pluginCommunicationDirection entry; without it neither a
        // sync nor a single put reaches the provider.
        host.applicationInfo.metaData.remove("pluginCommunicationDirection");
        Shadows.shadowOf(context.getPackageManager()).installPackage(host);
        CommunicationManager.INSTANCE.syncDefaults(context);
        CommunicationManager.INSTANCE.putBoolean(context, "selfieVideoSetDouble", true);
        assertSent(context, "selfieVideoSetDouble", null);
    }

    @Test
    public void nothingIsSentWithoutTheHostApp() throws Exception {
        // With the host package removed, a sync must leave primarySwitch absent from the provider.
        Shadows.shadowOf(context.getPackageManager()).removePackage("com.samsung.android.app.smartcapture");
        CommunicationManager.INSTANCE.syncDefaults(context);
        assertSent(context, "primarySwitch", null);
    }
}
