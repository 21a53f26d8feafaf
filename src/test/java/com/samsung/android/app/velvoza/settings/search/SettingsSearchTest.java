/*
 * Checks the settings search integration: the search provider's rows, the deep-link activity that
 * opens a found screen, and the helper that asks the search app to re-index. The provider is
 * queried under its authority on the goodlock_search path, and the rows are checked column by
 * column, by name and by position. The deep-link tests build DeepLinkActivity with an action and
 * an intent_data extra and check what it starts. SearchAppProvider answers under the search app's
 * authority, records each call and throws, so the re-index request can be seen reaching it and
 * failing.
 */
package com.samsung.android.app.velvoza.settings.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.app.velvoza.settings.ui.SelfieVideoOptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {
    /**
     * Authority under which the tests register SearchProvider and query it.
     */
    private static final String AUTHORITY = "com.samsung.android.app.velvoza.settings.search.SearchProvider";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSearchPathListsEachSearchableSettingWithBothLanguagesAndItsScreen() {
        // Registers the provider under its authority so that the content resolver can reach it.
        Robolectric.setupContentProvider(SearchProvider.class, AUTHORITY);
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/goodlock_search"), null, null, null, null)) {
            // One row for each entry of SEARCH_DATA_LIST.
            assertEquals(SearchDataContainer.INSTANCE.getSEARCH_DATA_LIST().length, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Disable smart crop snap", cursor.getString(cursor.getColumnIndex("suggest_text_1")));
            assertEquals("Crop edges stay where you drag them instead of snapping to content.", cursor.getString(1));
            assertNull(cursor.getString(2));
            assertEquals("스마트 자르기 맞춤 해제 Disable smart crop snap", cursor.getString(cursor.getColumnIndex("tag")));
            assertEquals("content://com.samsung.android.app.velvoza.settings.ui.VelvoZaSettingActivity",
                    cursor.getString(cursor.getColumnIndex("suggest_intent_data")));
            cursor.moveToPosition(4);
            assertEquals("Make background color transparent", cursor.getString(0));
            assertNull(cursor.getString(1));
            assertEquals("content://" + SelfieVideoOptionActivity.class.getName(), cursor.getString(5));
        }
        // Any other path answers with a null cursor.
        assertNull(context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/other"), null, null, null, null));
    }

    /**
     * Builds DeepLinkActivity through create only, with the target screen in intent_data.
     */
    private Activity deepLink(String action, String target) {
        Intent intent = new Intent(action).putExtra("intent_data", target);
        return Robolectric.buildActivity(DeepLinkActivity.class, intent).create().get();
    }

    @Test
    public void theDeepLinkOpensOnlyAPublishedScreenAndAlwaysFinishes() {
        // The search action, limited to this package, resolves to DeepLinkActivity.
        ResolveInfo found = context.getPackageManager().resolveActivity(
                new Intent("com.samsung.android.goodlock.SEARCH").setPackage(context.getPackageName()), 0);
        assertEquals(DeepLinkActivity.class.getName(), found.activityInfo.name);
        Activity activity = deepLink("com.samsung.android.goodlock.SEARCH", "content://" + SelfieVideoOptionActivity.class.getName());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfieVideoOptionActivity.class.getName(), started.getComponent().getClassName());
        // The screen is started with exactly NEW_TASK and CLEAR_TASK as its flags, and the link
        // activity finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(activity.isFinishing());

        // A target that is not a listed screen, or a listed screen under ACTION_VIEW, starts
        // nothing, yet the activity still finishes.
        for (String[] wrong : new String[][]{{"com.samsung.android.goodlock.SEARCH", "content://android.app.Activity"},
                {Intent.ACTION_VIEW, "content://" + SelfieVideoOptionActivity.class.getName()}}) {
            activity = deepLink(wrong[0], wrong[1]);
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }

    /** The search app's provider, as far as the re-index request reaches it; its database is not ready. */
    public static class SearchAppProvider extends ContentProvider {
        /**
         * Static, so the test can read the calls after Robolectric has created the provider
         * instance.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            calls.add(method);
            // Each call is recorded before the throw, so the list shows that it arrived even
            // though it failed.
            throw new IllegalStateException("database not ready");
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theReindexRequestReachesTheSearchAppAndSurvivesItsAbsenceAndFailure() {
        // The first request is made before any provider answers under the search app's authority,
        // and the test only goes on if it does not throw. The second request reaches
        // SearchAppProvider, and its exception must not escape either.
        GoodLockSearchHelper.Companion.requestUpdate(context);
        Robolectric.setupContentProvider(SearchAppProvider.class, "com.samsung.android.goodlock.search.SearchProvider");
        GoodLockSearchHelper.Companion.requestUpdate(context);
        // Exactly one updateDB call shows that the first request reached nothing and the second
        // reached the provider once.
        assertEquals(List.of("updateDB"), SearchAppProvider.calls);
    }
}
