package com.samsung.android.app.velvoza.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The old support-library settings screens have no host activity in the program: a plain support-library host
 * here shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSettingsScreensTest {
    private static final Uri PROVIDER = Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider");

    public static class SupportHost extends AppCompatActivity {
    }

    private static ActivityController<SupportHost> show(Fragment fragment) {
        ActivityController<SupportHost> host = Robolectric.buildActivity(SupportHost.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static boolean providerFlag(ContentResolver cr, String column) {
        try (Cursor c = cr.query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex(column)) > 0;
        }
    }

    @Test
    public void tagServiceSwitchMirrorsTheProvider() {
        TagServiceFragment fragment = new TagServiceFragment();
        ActivityController<SupportHost> controller = show(fragment);
        ContentResolver cr = controller.get().getContentResolver();
        SwitchPreferenceCompat recommend = (SwitchPreferenceCompat) fragment.findPreference("tag_recommend");
        assertEquals(providerFlag(cr, "tagRecommend"), recommend.isChecked());

        boolean flipped = !recommend.isChecked();
        assertTrue(recommend.callChangeListener(flipped));
        assertEquals(flipped, providerFlag(cr, "tagRecommend"));

        ContentValues values = new ContentValues();
        values.put("tagRecommend", !flipped);
        cr.update(PROVIDER, values, null, null);
        controller.pause().resume();
        assertEquals(!flipped, recommend.isChecked());
    }
}
