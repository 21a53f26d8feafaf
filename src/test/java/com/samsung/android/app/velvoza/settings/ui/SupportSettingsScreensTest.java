/*
 * Hosts the support-library settings fragments in a minimal activity and checks that their
 * preferences read and write flags in the capture plugin content provider. The show helper
 * attaches a fragment to the activity's container, and providerFlag reads one integer column from
 * the provider's first row as a boolean. Each test compares a preference with the provider,
 * changes one side through a change listener or a provider update, and uses pause then resume to
 * check that the screen shows the stored value.
 */
package com.samsung.android.app.velvoza.settings.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.FrameLayout;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The old support-library settings screens have no host activity in the program: a plain support-library host
 * here shows them in the container that the root menu replaces.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSettingsScreensTest {
    /**
     * Content URI of the provider whose row holds the flags both tests read and write.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider");

    /**
     * Sets a bare FrameLayout with id R.id.contents as the whole content view; the root menu's
     * sub-screen is later looked up in that same container.
     */
    public static class SupportHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout contents = new FrameLayout(this);
            contents.setId(R.id.contents);
            setContentView(contents);
        }
    }

    private static ActivityController<SupportHost> show(Fragment fragment) {
        // setup() takes the host through create, start and resume first; commitNow then attaches
        // the fragment synchronously, so its preferences exist when show returns.
        ActivityController<SupportHost> host = Robolectric.buildActivity(SupportHost.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.contents, fragment).commitNow();
        return host;
    }

    /**
     * Queries with no projection or selection, moves to the first row and treats any value above 0
     * as true, so a stored 1 gives true and 0 gives false. It assumes a non-null cursor with at
     * least one row and the named column.
     */
    private static boolean providerFlag(ContentResolver cr, String column) {
        try (Cursor c = cr.query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex(column)) > 0;
        }
    }

    @Test
    public void rootMenuWritesTheProviderAndOpensItsSubScreens() {
        VelvoZaSettingMenu menu = new VelvoZaSettingMenu();
        ActivityController<SupportHost> controller = show(menu);
        SupportHost host = controller.get();
        ContentResolver cr = host.getContentResolver();
        // Showing the root menu sets the activity title to the app name.
        assertEquals(host.getString(R.string.app_name), host.getTitle().toString());
        ListPreference format = (ListPreference) menu.findPreference("key_save_format");
        assertArrayEquals(new CharSequence[]{"JPG", "PNG"}, format.getEntries());
        // The list value mirrors the provider flag: "1" when the PNG flag is set, "0" otherwise.
        assertEquals(providerFlag(cr, "isFormatPNG") ? "1" : "0", format.getValue());

        // The change listeners are called directly so the save path runs without a click; each
        // must return true to accept the value, and both flags then read true from the provider.
        assertTrue(format.callChangeListener("1"));
        SwitchPreference share = (SwitchPreference) menu.findPreference("key_delete_share");
        assertTrue(share.callChangeListener(true));
        assertTrue(providerFlag(cr, "isFormatPNG"));
        assertTrue(providerFlag(cr, "shareAutoDelete"));
        // After a pause and resume cycle the preferences must still show the new values.
        controller.pause().resume();
        assertEquals("1", format.getValue());
        assertTrue(share.isChecked());

        Preference shortcut = menu.findPreference("key_add_shortcut");
        assertEquals(host.getString(R.string.summary_add_shortcut, host.getString(R.string.record_screen)), shortcut.getSummary());
        // Invoking the click listener directly pins a shortcut whose intent targets
        // LauncherActivity; get(0) assumes the pinned list is not empty.
        shortcut.getOnPreferenceClickListener().onPreferenceClick(shortcut);
        List<ShortcutInfo> pinned = host.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(LauncherActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());

        // A tree click on the tag service row schedules a fragment transaction; executing pending
        // transactions puts the new fragment in the container before it and the title are checked.
        menu.onPreferenceTreeClick(menu.findPreference("key_tag_service"));
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.contents) instanceof TagServiceFragment);
        assertEquals(host.getString(R.string.tag_service), host.getTitle().toString());
    }

    @Test
    public void tagServiceSwitchMirrorsTheProvider() {
        TagServiceFragment fragment = new TagServiceFragment();
        ActivityController<SupportHost> controller = show(fragment);
        ContentResolver cr = controller.get().getContentResolver();
        SwitchPreferenceCompat recommend = (SwitchPreferenceCompat) fragment.findPreference("tag_recommend");
        assertEquals(providerFlag(cr, "tagRecommend"), recommend.isChecked());

        // Flips the switch through its change listener and expects the provider column to follow.
        boolean flipped = !recommend.isChecked();
        assertTrue(recommend.callChangeListener(flipped));
        assertEquals(flipped, providerFlag(cr, "tagRecommend"));

        // Writes the opposite value straight into the provider; after pause and resume the switch
        // must show it, so changes made outside the screen are picked up.
        ContentValues values = new ContentValues();
        values.put("tagRecommend", !flipped);
        cr.update(PROVIDER, values, null, null);
        controller.pause().resume();
        assertEquals(!flipped, recommend.isChecked());
    }
}
