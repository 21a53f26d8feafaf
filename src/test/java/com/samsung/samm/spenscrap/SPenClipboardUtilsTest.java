/*
 * Checks the clipboard helpers under Robolectric with native graphics. It covers copying an
 * EditText's selection or whole text, pasting over a selection, and copying an image file or an
 * intent so that a paste inserts the image as an ImageSpan, with an optional URL line. Each test
 * uses the application context, so every copy goes through that context's clipboard. Later
 * assertions within a test read back what earlier steps placed there.
 */
package com.samsung.samm.spenscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SPenClipboardUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesTheSelectionOrTheWholeTextAndPastesItOverTheSelection() {
        EditText source = new EditText(context);
        source.setText("hello");
        // Selection 1 to 3 of hello is el.
        source.setSelection(1, 3);
        assertTrue(SPenClipboardUtils.copyTextToClipboard(context, "label", source));
        assertTrue(SPenClipboardUtils.isClipboardTextExist(context));
        assertEquals("el", SPenClipboardUtils.getClipboardText(context));
        // With a cursor and no range, the whole text is copied.
        source.setSelection(2);
        assertTrue(SPenClipboardUtils.copyTextToClipboard(context, "label", source));
        assertEquals("hello", SPenClipboardUtils.getClipboardText(context));
        // Copying plain text leaves no intent on the clipboard.
        assertNull(SPenClipboardUtils.getClipboardIntent(context));

        EditText target = new EditText(context);
        target.setText("a-b");
        // The backwards selection 2 to 1 covers the hyphen, which the paste replaces: a + hello +
        // b.
        target.setSelection(2, 1);
        assertTrue(SPenClipboardUtils.pasteClipboardText(context, target));
        assertEquals("ahellob", target.getText().toString());
        assertTrue(SPenClipboardUtils.pasteFromClipboard(context, target));
        assertEquals("ahellohellob", target.getText().toString());
    }

    @Test
    public void copiesASelectionMadeBackwards() {
        EditText source = new EditText(context);
        source.setText("hello");
        // Start 3 and end 1 still copy el.
        source.setSelection(3, 1);
        assertTrue(SPenClipboardUtils.copyTextToClipboard(context, "label", source));
        assertEquals("el", SPenClipboardUtils.getClipboardText(context));
    }

    @Test
    public void pastesTheImageFileOfACopiedIntent() throws Exception {
        File file = new File(context.getCacheDir(), "scrap.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 600×300 PNG; only its size matters, not its pixels.
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Copying an image file sends a broadcast carrying the file path, so the last sent intent
        // is the one checked.
        SPenClipboardUtils.copyImageFileToClipbboard(context, file.getPath());
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals(file.getPath(), sent.get(sent.size() - 1).getStringExtra(SPenClipboardUtils.KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT));

        Intent intent = new Intent()
                .putExtra(SPenClipboardUtils.KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT, file.getPath())
                .putExtra(SPenClipboardUtils.CLIPBOARD_EXTRA_URL, "http://example.com/a");
        // The intent carries both the image path and a URL.
        assertTrue(SPenClipboardUtils.copyIntentToClipbboard(context, intent));
        assertTrue(SPenClipboardUtils.isClipboardClipExist(context));
        assertFalse(SPenClipboardUtils.isClipboardTextExist(context));
        EditText target = new EditText(context);
        target.setText("ab");
        target.setSelection(1);
        assertTrue(SPenClipboardUtils.pasteFromClipboard(context, target));
        // Pasting at cursor 1 puts an ideographic space (U+3000), a line break and the URL before
        // b, with the image on that space.
        assertEquals("a\u3000\nhttp://example.com/ab", target.getText().toString());
        // The span is 300×150, half the file's size, keeping its 2:1 ratio.
        assertImageAt(target.getText(), 1, 300, 150);

        // The data Uri is read when there is no path extra; the caller's size is used, or the full size.
        SPenClipboardUtils.copyIntentToClipbboard(context, new Intent().setData(Uri.fromFile(file)));
        EditText other = new EditText(context);
        // Asked for 60×60, the 600×300 image is fit to 60×30, keeping its ratio.
        assertTrue(SPenClipboardUtils.pasteClipboardImageOfIntent(context, other, 60, 60));
        assertImageAt(other.getText(), 0, 60, 30);
        other.setText("");
        // A requested size of 0 by 0 gives the full 600×300.
        assertTrue(SPenClipboardUtils.pasteClipboardImageOfIntent(context, other, 0, 0));
        assertImageAt(other.getText(), 0, 600, 300);
    }

    private static void assertImageAt(Editable text, int position, int width, int height) {
        // Exactly one ImageSpan must exist; it must start at the given position and carry a bitmap
        // of the given size.
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(position, text.getSpanStart(spans[0]));
        Bitmap bitmap = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
