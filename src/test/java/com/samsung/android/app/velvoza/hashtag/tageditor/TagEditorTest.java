/*
 * Robolectric tests run TagEditorActivity and TagExtractorManager after Host sets up a media
 * provider and, in some tests, an OCR service. Images are one-colour bitmaps added to the media
 * provider, with text registered on OCRRecognitionService for the OCR to read, so the expected
 * suggestions follow from that text and colour. Results arrive asynchronously: suggest collects
 * callbacks into a map keyed by suggestion type, with -1 for a failure. await and idle repeatedly
 * run the main looper and sleep so background work can post back. names, chip and chips read the
 * tag chips out of the editor's rows, and saved reads back from the usertag table what Done wrote.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.app.velvoza.Host;
import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.TagExtractorManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.TagExtractorResultCallback;
import com.samsung.android.app.velvoza.hashtag.tageditor.ui.TagEditorActivity;
import com.sec.android.app.ocrservice.service.OCRRecognitionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** The tag editor and its tag suggestions: OCR + text mining (type 0) and image labeling (type 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TagEditorTest {
    /**
     * Its words yield the mined type-0 suggestions asserted below.
     */
    private static final String EN = "Samsung Galaxy phones take great photos. "
            + "The new camera app makes night photos bright and sharp.";
    /**
     * Korean text whose mined suggestions, under the Korean locale, are the two nouns asserted in
     * the type-0 test.
     */
    private static final String KO = "주말에는 한강 공원에서 자전거를 타는 사람이 많다. 사람이 많은 공원에서 갤럭시로 사진을 찍었다.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test needs the media provider, which holds the images and the usertag rows.
        Host.mediaProvider(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensFromACaptureWithTheAppAndUrlTagsAndTheSuggestions() throws Exception {
        // This test installs the OCR service; without it only image labels are suggested.
        Host.ocrService(app);
        Uri uri = image(360, 640, 0xFF43A047, EN);
        // Opening from a capture passes the image URI, the source app's name and its web URL
        // instead of a content id.
        Activity a = open(new Intent().putExtra("image_uri", uri).putExtra("app_name", "My Notes")
                .putExtra("web_url", "https://www.example.com/notes/1?q=2"));
        // Waits for both a colour label and a mined tag, since the two types arrive separately.
        await(() -> names(a, R.id.suggest_tag_list).containsAll(Arrays.asList("Green", "Photography")));
        List<String> shown = names(a, R.id.suggest_tag_list);
        // The app name loses its space ("My Notes" becomes "MyNotes") and the URL keeps only
        // scheme and host; both come first, ahead of the suggestions.
        assertEquals(Arrays.asList("MyNotes", "https://www.example.com"), shown.subList(0, 2));
        assertTrue(shown.containsAll(Arrays.asList("Photos", "SamsungGalaxy")));
        assertEquals(View.GONE, a.findViewById(R.id.user_tag_list).getVisibility());
        // The warning stays hidden because the OCR service is present.
        assertEquals(View.GONE, a.findViewById(R.id.warning_btn).getVisibility());

        // the app and URL tags come selected, the suggestions not: Done saves the two
        a.findViewById(R.id.tag_editor_done).performClick();
        // The media id is the URI's last path segment.
        assertEquals(new HashSet<>(Arrays.asList("MyNotes", "https://www.example.com")), saved(Long.parseLong(uri.getLastPathSegment())));
        assertEquals(app.getString(R.string.tags_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsTheTagsOfABoardImageAndSavesThemOnDone() throws Exception {
        long id = Host.addTaggedImage(app, 0xFFE53935, "Cat", "Dog");
        Host.addTaggedImage(app, 0xFF1E88E5, "Camera");
        // Opened from the board with a content id, the editor loads that image's saved tags as
        // chips.
        Activity a = open(new Intent().putExtra("calling_package", "tag_board").putExtra("contentId", id));
        assertEquals(Arrays.asList("Cat", "Dog"), names(a, R.id.suggest_tag_list));
        // The divider is hidden while the user tag list is empty.
        assertEquals(View.GONE, a.findViewById(R.id.tag_list_divider).getVisibility());

        // auto-complete offers the existing tags that hold the typed text; a pick fills the field
        EditText input = a.findViewById(R.id.input_auto_complete);
        input.setText("ca");
        // The auto-complete popup shows asynchronously, so the test waits for it.
        await(() -> popup() != null && popup().isShowing());
        ListView list = popup().getContentView().findViewById(R.id.auto_complete_list);
        // Both existing tags containing "ca" are offered, Camera before Cat; Dog is left out.
        assertEquals(Arrays.asList("Camera", "Cat"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Camera", input.getText().toString());
        // The IME Done action adds the typed text as a user tag and clears the field.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("Camera"), names(a, R.id.user_tag_list));
        // The divider shows once the user list has a tag.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tag_list_divider).getVisibility());
        assertEquals("", input.getText().toString());

        // a click unselects, a long press takes the tag out into the field to be renamed
        chip(a, "Dog").performClick();
        // The long press moves Cat out of the list into the field, leaving Dog, which the click
        // before had unselected.
        chip(a, "Cat").performLongClick();
        assertEquals("Cat", input.getText().toString());
        assertEquals(Arrays.asList("Dog"), names(a, R.id.suggest_tag_list));
        input.setText("Kitty");
        // The add button adds the field's text just as the IME action does.
        a.findViewById(R.id.input_add).performClick();

        a.findViewById(R.id.tag_editor_done).performClick();
        // Only Camera and Kitty are stored: Dog was unselected and Cat was renamed.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Kitty")), saved(id));
        assertTrue(a.isFinishing());
    }

    @Test
    public void inputKeepsTheLimitsWithAToastEach() throws Exception {
        Activity a = open(new Intent().putExtra("calling_package", "tag_board").putExtra("contentId", -1L));
        EditText input = a.findViewById(R.id.input_auto_complete);
        input.setText("my #tag");
        // The space and the '#' are dropped as they are typed, and a toast says why.
        assertEquals("mytag", input.getText().toString());
        assertEquals(app.getString(R.string.the_character_you_choosed_cant_be_entered), ShadowToast.getTextOfLatestToast());
        char[] longName = new char[51];
        Arrays.fill(longName, 'a');
        input.setText(new String(longName));
        // Capped at 50 characters: the 51st is dropped.
        assertEquals(50, input.length());
        assertEquals(app.getString(R.string.maximum_number_of_characters_reached), ShadowToast.getTextOfLatestToast());
        // Thirty-one attempts: the first 30 become tags, and the last, tag30, is refused and stays
        // in the field.
        for (int i = 0; i < 31; i++) {
            input.setText("tag" + i);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        assertEquals(30, names(a, R.id.user_tag_list).size());
        assertEquals("tag30", input.getText().toString());
        assertEquals(app.getString(R.string.cant_create_more_than_30_tags), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestsMinedTextAsType0AndImageLabelsAsType1() throws Exception {
        Host.ocrService(app);
        // Here type 1 is the colour label and type 0 the tags mined from the OCR text.
        Map<Integer, List<String>> got = suggest(image(360, 640, 0xFF1E88E5, EN), 24, 2);
        assertEquals(Arrays.asList("Blue"), got.get(1));
        assertEquals("Photography", got.get(0).get(0));
        assertTrue(got.get(0).containsAll(Arrays.asList("Photos", "SamsungGalaxy")));

        Locale locale = Locale.getDefault();
        // The locale decides how text is mined; finally restores it so later tests are not
        // affected.
        Locale.setDefault(Locale.KOREA);
        try {
            got = suggest(image(360, 640, 0xFFFDD835, KO), 0, 2);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("노란색"), got.get(1));
        assertEquals(Arrays.asList("갤럭시", "공원"), got.get(0));
    }

    @Test
    public void oneManagerReadsTheTextOfASecondImage() throws Exception {
        Host.ocrService(app);
        // One manager is reused for both images.
        TagExtractorManager manager = new TagExtractorManager(app);
        for (Uri uri : Arrays.asList(image(360, 640, 0xFF1E88E5, EN), image(360, 640, 0xFF43A047, EN))) {
            Map<Integer, List<String>> got = new TreeMap<>();
            manager.getSuggestTagList(uri, "com.example.notes", "", 0, new TagExtractorResultCallback() {
                @Override
                public void onResponse(int method, List<String> tagList) {
                    got.put(method, tagList);
                }

                @Override
                public void onFailure(int error) {
                }
            });
            // Waits for type 0 only.
            await(() -> got.containsKey(0));
            // Both images carry the same text, so each pass must yield the mined tag.
            assertTrue(got.get(0).contains("SamsungGalaxy"));
        }
    }

    @Test
    public void skipsAVeryTallImageAndLabelsOnlyWithoutTheOcrApp() throws Exception {
        // A 100 by 300 image gives no callback of either type within the fixed idle rounds.
        assertTrue(suggest(image(100, 300, 0xFF1E88E5, null), 0, 0).isEmpty());

        // Without the OCR service only type 1 arrives, even though text is registered on the
        // bitmap.
        Map<Integer, List<String>> got = suggest(image(200, 200, 0xFF8E24AA, EN), 0, 1);
        assertEquals(Arrays.asList(1), new ArrayList<>(got.keySet()));
        assertEquals(Arrays.asList("Purple"), got.get(1));

        Activity a = open(new Intent().putExtra("calling_package", "tag_board").putExtra("contentId", -1L));
        // The warning button's toast says the OCR service was not found.
        a.findViewById(R.id.warning_btn).performClick();
        assertEquals(app.getString(R.string.warning_ocr_service_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ocrWithNoTextFailsAndTheRecommendSettingOffSuggestsNothing() throws Exception {
        Host.ocrService(app);
        // With no text to read, OCR reports a failure (key -1) while the colour label still
        // arrives.
        Map<Integer, List<String>> got = suggest(image(200, 300, 0xFF00ACC1, null), 0, 2);
        assertTrue(got.containsKey(-1));
        assertEquals(Arrays.asList("Cyan"), got.get(1));

        ContentValues off = new ContentValues();
        off.put("tagRecommend", false);
        // Turns off tag recommendation through the plug-in's content provider before the editor
        // opens.
        app.getContentResolver().update(Uri.parse("content://com.samsung.android.app.velvoza.capturepluginprovider"), off, null, null);
        Activity a = open(new Intent().putExtra("image_uri", image(200, 300, 0xFF00ACC1, EN)).putExtra("app_name", "Notes"));
        // Nothing is expected to arrive, so the test waits a fixed 20 rounds instead of a
        // condition.
        for (int i = 0; i < 20; i++) idle();
        assertTrue(names(a, R.id.suggest_tag_list).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tag_list_empty).getVisibility());
    }

    @Test
    public void backBeforeTheStoragePermissionClosesTheEditor() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = open(new Intent().putExtra("calling_package", "tag_board").putExtra("contentId", -1L));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private Activity open(Intent extras) {
        // setClass makes the extras an explicit intent for the editor.
        return Robolectric.buildActivity(TagEditorActivity.class, extras.setClass(app, TagEditorActivity.class)).setup().get();
    }

    /** The suggestions for an image by type, once the expected number of types came (or a while passed). */
    private Map<Integer, List<String>> suggest(Uri uri, int indicatorHeight, int types) throws Exception {
        // TreeMap keeps the types in order, so keySet compares to a list.
        Map<Integer, List<String>> got = new TreeMap<>();
        new TagExtractorManager(app).getSuggestTagList(uri, "com.example.notes", "", indicatorHeight,
                new TagExtractorResultCallback() {
                    @Override
                    public void onResponse(int method, List<String> tagList) {
                        got.put(method, tagList);
                    }

                    @Override
                    public void onFailure(int error) {
                        // A failure is recorded under -1 with a null list.
                        got.put(-1, null);
                    }
                });
        // Zero types means nothing is expected, so it waits a fixed 20 rounds, about one second of
        // sleep.
        if (types == 0) {
            for (int i = 0; i < 20; i++) idle();
        } else {
            await(() -> got.size() >= types);
        }
        // Five more rounds catch a callback that comes after the counted ones, such as a failure
        // after the label.
        for (int i = 0; i < 5; i++) idle();
        return got;
    }

    /** A screenshot of one colour in the media provider, with the text the OCR app reads on it (if any). */
    private Uri image(int width, int height, int color, String text) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        // Registers the text against this bitmap for the OCR service to read.
        if (text != null) OCRRecognitionService.setText(bmp, text);
        return Host.addImage(app, bmp);
    }

    private HashSet<String> saved(long id) {
        HashSet<String> tags = new HashSet<>();
        // Reads the usertag rows whose sec_media_id is this image's id.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://media/external/cmh/usertag"),
                new String[] {"tag"}, "sec_media_id=?", new String[] {String.valueOf(id)}, null)) {
            while (c.moveToNext()) tags.add(c.getString(0));
        }
        return tags;
    }

    private static PopupWindow popup() {
        // The latest popup is the auto-complete list.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> names(Activity a, int listId) {
        List<String> names = new ArrayList<>();
        for (View chip : chips(a.findViewById(listId))) names.add(((TextView) chip.findViewById(R.id.tag_name)).getText().toString());
        return names;
    }

    private static View chip(Activity a, String name) {
        for (int listId : new int[] {R.id.user_tag_list, R.id.suggest_tag_list}) {
            for (View chip : chips(a.findViewById(listId))) {
                if (name.equals(((TextView) chip.findViewById(R.id.tag_name)).getText().toString())) return chip;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    private static List<View> chips(ViewGroup list) {
        List<View> chips = new ArrayList<>();
        // A hidden list yields no chips, so a list set to GONE reads as empty.
        if (list.getVisibility() != View.VISIBLE) return chips;
        for (int r = 0; r < list.getChildCount(); r++) {
            // Each child of the list is a row, and each child of a row is a chip.
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) chips.add(row.getChildAt(i));
        }
        return chips;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets background threads post their results before the next round.
        Thread.sleep(50);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, about 20 seconds of sleep, before the assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }
}
