package app.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        CommunicationManager.cachedPluginEnabled = null;
        Host.setUp(context);
    }

    /** What the host's provider holds under the key, once the sending thread has delivered it. */
    public static String sent(Context context, String key) throws InterruptedException {
        Uri uri = Uri.parse("content://com.samsung.android.app.smartcapture.capturepluginprovider");
        for (int i = 0; i < 100; i++) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                int column = cursor.getColumnIndex(key);
                if (cursor.moveToFirst() && column >= 0) {
                    return cursor.getString(column);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void putAndSyncDefaultsSendTheValuesToTheHost() throws Exception {
        CommunicationManager.INSTANCE.putInt(context, "chromakeySensitivity", 30);
        assertEquals("30", sent(context, "chromakeySensitivity"));

        PreferenceRegistry.INSTANCE.setValue("addDeleteButton", context, true);
        CommunicationManager.INSTANCE.syncDefaults(context);
        assertEquals("true", sent(context, "addDeleteButton"));
        assertEquals("true", sent(context, "primarySwitch"));
        assertEquals("50", sent(context, "chromakeySensitivity"));
        assertEquals(String.valueOf(PreferenceRegistry.defaultColor), sent(context, "chromakeyBackgroundManualDetectionColor"));
    }

    @Test
    public void nothingIsSentUnlessTheHostAsksPluginsForTheirSettings() throws Exception {
        PackageInfo host = context.getPackageManager()
                .getPackageInfo("com.samsung.android.app.smartcapture", PackageManager.GET_META_DATA);
        host.applicationInfo.metaData.remove("pluginCommunicationDirection");
        Shadows.shadowOf(context.getPackageManager()).installPackage(host);
        CommunicationManager.INSTANCE.syncDefaults(context);
        CommunicationManager.INSTANCE.putBoolean(context, "selfieVideoSetDouble", true);
        assertNull(sent(context, "selfieVideoSetDouble"));
    }
}
