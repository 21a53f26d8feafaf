/*
 * Robolectric tests drive TagBoardActivity through its panes: the initial board of recent images
 * and top tags, the full tag list, one tag's result grid, tag search, and the storage-permission
 * gate. Each test seeds tagged images through Host, starts the activity, then clicks views and
 * reads their visible text. setUp runs AsyncTask work inline and grants storage access, so loads
 * finish once the main looper is idled. The tests share the helpers start, idle, row and texts:
 * texts flattens the visible TextView strings of a view tree in layout order, and row finds the
 * list child that shows a given string.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagBoardTest {
    /**
     * The one permission granted in setUp and denied in the permission test; the same array is
     * compared with what the activity requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setUp(app);
        // Runs AsyncTask work on the calling thread instead of a background pool, so idling the
        // main looper is enough for loaded data to reach the views.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Granted before each test so start() reaches a loaded board;
        // boardWaitsForTheStoragePermission revokes it first.
        shadowOf(app).grantPermissions(STORAGE);
    }

    @Test
    public void initPaneShowsRecentImagesAndTopTagsAndOpensAllOfThem() {
        seedSixImages();
        TagBoardActivity a = start();
        assertEquals("Tag board", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // more than five tagged images: four thumbnails and the count of the others
        assertEquals(View.VISIBLE, a.findViewById(R.id.thumbnail4).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.thumbnail5).getVisibility());
        // Six images minus the four thumbnails shown leaves two, read as "2+".
        assertEquals("2+", ((TextView) a.findViewById(R.id.tagContentsCount)).getText().toString());
        // six top tags, Cat (3 images, any case) first, each with its first image; the sixth is the "more" tile
        List<String> grid = texts(a.findViewById(R.id.init_grid_view));
        // Five tag tiles plus the "more" tile.
        assertEquals(6, grid.size());
        assertEquals("#Cat", grid.get(0));
        // A non-null tag on the first tile's thumbnail is the sign that its image was bound.
        assertNotNull(((ViewGroup) a.findViewById(R.id.init_grid_view)).getChildAt(0).findViewById(R.id.thumbnail).getTag());
        assertEquals(View.GONE, a.findViewById(R.id.no_item_ui).getVisibility());

        a.findViewById(R.id.moreButtonArea).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_ui).getVisibility());
        // All six seeded images appear here, not just the four shown on the board.
        assertEquals(6, ((ViewGroup) a.findViewById(R.id.result_grid_view)).getChildCount());
        // Back leaves the result pane and returns to the initial pane.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.init_ui).getVisibility());
    }

    @Test
    public void emptyStoreShowsNoItems() {
        // Nothing is seeded, so the store holds no tagged image.
        TagBoardActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_item_ui).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.init_tag_ui).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.init_content_ui).getVisibility());
    }

    @Test
    public void tagsPaneListsEveryTagWithItsCount() {
        seedSixImages();
        TagBoardActivity a = start();
        ViewGroup grid = a.findViewById(R.id.init_grid_view);
        // the tile counts the distinct tag strings beyond five: Cat, cat, Sea, Dog, Sun, Tree, Food
        assertEquals("2+", texts(grid.getChildAt(5)).get(0));
        grid.getChildAt(5).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tags_ui).getVisibility());
        List<String> rows = texts(a.findViewById(R.id.tags_list));
        // Twelve texts are six rows of name and count: this pane merges "Cat" and "cat" into one
        // row of 3, unlike the tile count above.
        assertEquals(12, rows.size());
        assertEquals(Arrays.asList("#Cat", "3"), rows.subList(0, 2));
        // Odd indexes from 3 are the counts of the remaining five rows, each tag being on one
        // image.
        for (int i = 3; i < rows.size(); i += 2) assertEquals("1", rows.get(i));
        assertTrue(rows.containsAll(Arrays.asList("#Sea", "#Dog", "#Sun", "#Tree", "#Food")));
    }

    @Test
    public void resultPaneShowsOneTagsImagesAndOpensGalleryOrEditor() {
        // The returned media ids are what the gallery intent's URIs and the editor's contentId
        // must carry.
        long first = Host.addTaggedImage(app, 0xFFFF0000, "Cat");
        long second = Host.addTaggedImage(app, 0xFF00FF00, "Cat", "Tom's/day");
        Host.addTaggedImage(app, 0xFF0000FF, "Dog");
        TagBoardActivity a = start();
        // A tag holding an apostrophe and a slash still selects just the one image that has it.
        row(a.findViewById(R.id.init_grid_view), "#Tom's/day").performClick();
        idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.result_grid_view)).getChildCount());
        a.onBackPressed();
        row(a.findViewById(R.id.init_grid_view), "#Cat").performClick();
        idle();
        assertEquals("#Cat", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        ViewGroup result = a.findViewById(R.id.result_grid_view);
        assertEquals(2, result.getChildCount());

        // The first tile is the newer image, second, so the view intent points at it with position
        // 0 and lists first after it at index 1.
        result.getChildAt(0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.sec.android.gallery3d", view.getPackage());
        assertEquals(Uri.parse("content://media/external/images/media/" + second), view.getData());
        List<Uri> uris = view.getParcelableArrayListExtra("uriListData");
        assertEquals(Uri.parse("content://media/external/images/media/" + first), uris.get(1));
        assertEquals(0, view.getIntExtra("KEY_ITEM_POSITION", -1));

        // The edit button on the second tile opens the editor for the older image, marked as
        // called from the board.
        result.getChildAt(1).findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.app.velvoza.hashtag.tageditor.ui.TagEditorActivity", edit.getComponent().getClassName());
        assertEquals("tag_board", edit.getStringExtra("calling_package"));
        assertEquals(first, edit.getLongExtra("contentId", -1));
    }

    @Test
    public void searchFiltersTagsAndShowsThePickedOne() {
        Host.addTaggedImage(app, 0xFFFF0000, "Cat");
        Host.addTaggedImage(app, 0xFF00FF00, "Car");
        Host.addTaggedImage(app, 0xFF0000FF, "Dog");
        TagBoardActivity a = start();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Opens the search pane through the toolbar menu action.
        toolbar.getMenu().performIdentifierAction(R.id.tag_board_search, 0);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_ui).getVisibility());
        // With no query yet, all three tags are listed.
        assertEquals(3, texts(a.findViewById(R.id.search_list_view)).size());
        ((SearchView) toolbar.getMenu().findItem(R.id.tag_board_search).getActionView()).setQuery("cA", false);
        // The query "cA" matches Cat and Car whatever the case, but not Dog.
        idle();
        List<String> found = texts(a.findViewById(R.id.search_list_view));
        assertEquals(2, found.size());
        assertTrue(found.containsAll(Arrays.asList("#Cat", "#Car")));

        // Picking a result hides search and shows that tag's result pane, with its one image.
        row(a.findViewById(R.id.search_list_view), "#Car").performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_ui).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_ui).getVisibility());
        assertEquals("#Car", toolbar.getTitle());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.result_grid_view)).getChildCount());
    }

    @Test
    public void usertagChangeRefreshesTheBoard() {
        long id = Host.addTaggedImage(app, 0xFFFF0000, "Cat");
        TagBoardActivity a = start();
        assertEquals(Arrays.asList("#Cat"), texts(a.findViewById(R.id.init_grid_view)));
        // The tags change through Utils, not through the activity; the board must notice the store
        // change itself and reload during idle.
        Utils.insertTag(app, id, "Sea");
        Utils.deleteTag(app, id, "Cat");
        idle();
        // Cat is gone because its only image lost it.
        assertEquals(Arrays.asList("#Sea"), texts(a.findViewById(R.id.init_grid_view)));
    }

    @Test
    public void boardWaitsForTheStoragePermission() {
        shadowOf(app).denyPermissions(STORAGE);
        Host.addTaggedImage(app, 0xFFFF0000, "Cat");
        TagBoardActivity a = start();
        // On start the activity asks for exactly the storage permission.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // The board stays hidden until the permission arrives.
        assertEquals(View.GONE, a.findViewById(R.id.init_ui).getVisibility());
        // Feeding a grant result back makes the board load the seeded image.
        a.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Arrays.asList("#Cat"), texts(a.findViewById(R.id.init_grid_view)));

        // denied for good: a popup leads to the settings, and the board closes with it
        TagBoardActivity denied = start();
        denied.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        // The board stays open while the popup shows; only the positive button leads on to
        // settings and closes it.
        assertFalse(denied.isFinishing());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(denied.isFinishing());
    }

    /** Cat on three images (once as "cat"), five more tags on one image each */
    private void seedSixImages() {
        // one image at a time, so each tag row has its own timestamp and the newest spelling of "cat" is "Cat"
        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF};
        // Cat is on the first three images (the second spelled "cat"), giving its count of 3; Sea,
        // Dog, Sun, Tree and Food are on one image each.
        String[][] tags = {{"Cat", "Sea"}, {"cat"}, {"Dog", "Cat"}, {"Sun"}, {"Tree"}, {"Food"}};
        for (int i = 0; i < colors.length; i++) {
            Host.addTaggedImage(app, colors[i], tags[i]);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of seeding rows that may share a timestamp.
                throw new IllegalStateException(e);
            }
        }
    }

    private TagBoardActivity start() {
        // setup() runs create, start and resume and makes the activity visible; idle then lets the
        // queued loads post their results.
        TagBoardActivity a = Robolectric.buildActivity(TagBoardActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Advances the paused main looper by 200 ms, running every task posted or delayed within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails with the list's texts, so a missing row shows what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** the texts shown under v, in layout order */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden views and their children add nothing, so a pane set to GONE reads as empty.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty labels are skipped so they don't count toward sizes such as the 12 rows.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Depth-first: a parent's text comes before its children's.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
