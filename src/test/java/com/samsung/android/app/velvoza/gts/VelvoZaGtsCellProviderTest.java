/*
 * Tests the GTS cell provider against the real preference registry. The provider must report
 * current values in its item groups. Setting an item must write it and report a Pass, except for
 * the two items rejected while the plug-in is off. Finishing a set must turn the plug-in on and
 * send the settings. Changed settings must be listed as user config items, and a reset must turn
 * the plug-in off.
 */
package com.samsung.android.app.velvoza.gts;

import static app.plugin.settings.CommunicationManagerTest.assertSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.gtscell.data.cell.UserConfigItem;
import com.samsung.android.gtscell.data.result.GtsItemResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.PreferenceRegistry;

@RunWith(RobolectricTestRunner.class)
public class VelvoZaGtsCellProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the provider's result callbacks; JUnit builds a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<GtsItemResult> results = new ArrayList<>();
    private VelvoZaGtsCellProvider provider;

    @Before
    public void setUp() {
        // Installs the capture host package with its plug-in settings provider and clears the
        // cached plug-in flag, so the values that assertSent checks have a host to go to.
        Host.setUp(context);
        provider = Robolectric.setupContentProvider(VelvoZaGtsCellProvider.class, "com.samsung.android.app.velvoza.gtscell");
    }

    /**
     * Titles of the provider's user config items, in the order the provider returns them.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (UserConfigItem item : provider.getUserConfigItems()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void theGroupsShowTheCurrentValues() {
        PreferenceRegistry.INSTANCE.setValue("addDeleteButton", context, true);
        List<GtsItemSupplierGroup> groups = provider.getGtsItemGroups("capture");
        assertEquals("Screenshots", groups.get(0).getTitle());
        GtsItemSupplier deleteButton = groups.get(0).getSuppliers().get(1);
        assertEquals("addDeleteButton", deleteButton.getItem().getKey());
        assertEquals(true, deleteButton.getItem().getValue());
        assertEquals("Add delete button", deleteButton.getExpression().getTitle());
        assertEquals(true, deleteButton.getExpression().getOnOff());

        assertEquals("Screen recorder", groups.get(1).getTitle());
        assertEquals(6, groups.get(1).getSuppliers().size());
        GtsItemSupplier color = groups.get(1).getSuppliers().get(2);
        assertEquals(PreferenceRegistry.defaultColor, color.getExpression().getColor().intValue());
        // Set after the groups were fetched, yet the supplier at index 3 reports 70, so a supplier
        // reads the preference when asked, not when the group is built.
        PreferenceRegistry.INSTANCE.setValue("chromakeySensitivity", context, 70);
        GtsItemSupplier sensitivity = groups.get(1).getSuppliers().get(3);
        assertEquals(70, sensitivity.getItem().getValue());
        assertEquals(70, sensitivity.getExpression().getSubExpressions().get(0).getProgress().intValue());
    }

    @Test
    public void settingAnItemWritesItAndReportsPassAndFinishingTurnsThePluginOn() throws Exception {
        PreferenceRegistry.INSTANCE.setValue("primarySwitch", context, false);
        provider.setGtsItem("capture", new GtsItem("chromakeySensitivity", 30), new GtsConfiguration(), results::add);
        assertEquals(30, PreferenceRegistry.INSTANCE.getValue("chromakeySensitivity", context));
        assertEquals("chromakeySensitivity", ((GtsItemResult.Pass) results.get(0)).getKey());

        // With primarySwitch off, neither call adds a result and the sparkle effect stays false,
        // while the sensitivity set above was accepted.
        provider.setGtsItem("capture", new GtsItem("primarySwitch", false), new GtsConfiguration(), results::add);
        provider.setGtsItem("capture", new GtsItem("screenRecorderSparkleEffect", true), new GtsConfiguration(), results::add);
        assertEquals(1, results.size());
        assertEquals(false, PreferenceRegistry.INSTANCE.getValue("screenRecorderSparkleEffect", context));

        // Finishing turns primarySwitch on and sends both it and the sensitivity of 30 set
        // earlier.
        provider.onSetGtsItemFinished("capture");
        assertEquals(true, PreferenceRegistry.INSTANCE.getValue("primarySwitch", context));
        assertSent(context, "primarySwitch", "true");
        assertSent(context, "chromakeySensitivity", "30");
    }

    @Test
    public void changedSettingsAreListedWhileThePluginIsOnAndResetTurnsItOff() throws Exception {
        assertTrue(titles().isEmpty());
        PreferenceRegistry.INSTANCE.setValue("chromakeySensitivity", context, 20);
        PreferenceRegistry.INSTANCE.setValue("addDeleteButton", context, true);
        PreferenceRegistry.INSTANCE.setValue("screenRecorderSparkleEffect", context, true);
        // Sparkle effect, although set, is not among the listed titles; only the delete button and
        // the sensitivity are.
        assertEquals(List.of("Add delete button", "Detection sensitivity"), titles());

        provider.resetUserConfigItems(results::add);
        assertSame(GtsItemResult.ResetPass.INSTANCE, results.get(0));
        assertEquals(false, PreferenceRegistry.INSTANCE.getValue("primarySwitch", context));
        assertSent(context, "primarySwitch", "false");
        assertTrue(titles().isEmpty());
        // Reset only switches the plug-in off: the sensitivity keeps its changed value of 20,
        // though it is no longer listed.
        assertEquals(20, PreferenceRegistry.INSTANCE.getValue("chromakeySensitivity", context));
    }
}
