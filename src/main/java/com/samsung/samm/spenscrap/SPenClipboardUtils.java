package com.samsung.samm.spenscrap;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

/**
 * Stateless static helpers over the system ClipboardManager. Each call looks the service up again
 * from the Context it is given.
 */
public class SPenClipboardUtils {

    protected static final String TAG = "SPenClipboardUtils";

    /**
     * Extra key of the clipboard Intent carrying the URL of the pasted image.
     */
    public static final String CLIPBOARD_EXTRA_URL = "KeyURL";

    /**
     * Extra key of the clipboard Intent carrying the image file path.
     */
    public static final String KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT = "copyPath";

    /**
     * Check if Clipboard has text.
     *
     * @param context
     *            Context for check clipboard.
     *
     * @return true if clipboard has text. If fail or no text to clipboard.
     */
    public static boolean isClipboardTextExist(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (cm.hasPrimaryClip() == false) {
            return false;
        }

        // Plain text is detected only from the MIME types in the clip description. The item
        // contents are not read, so an item with a text type but no text still counts.
        if (cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == false) {
            return false;
        }

        return true;
    }

    /**
     * Check if Clipboard has clip.
     *
     * @param context
     *            Context for check clipboard.
     *
     * @return true if clipboard has clip. If fail or no clip to clipboard.
     */
    public static boolean isClipboardClipExist(Context context) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return false;
        }

        if (cm.hasPrimaryClip() == false) {
            Log.e(TAG, "There is no primary clip");
            return false;
        }

        return true;
    }

    /**
     * Copy a Image to the system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param filePathToCopy
     *            The file path to be copied.
     */
    public static void copyImageFileToClipbboard(Context context, String filePathToCopy) {
        // The copy is handed off by broadcast and ClipboardManager is never touched here. The
        // caller gets no result, and nothing confirms that a receiver picked it up.
        Intent copyIntent = new Intent("com.android.clipboardsaveservice.CLIPBOARD_COPY_RECEIVER");
        copyIntent.putExtra(KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT, filePathToCopy);
        context.sendBroadcast(copyIntent);
    }

    /**
     * Copy text in EditText to the system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param label
     *            User-visible label for the clip data.
     * @param etText
     *            EditText includes text to copy to clipboard.
     *
     * @return true if success to copy text to clipboard. If fail, return false.
     */
    public static boolean copyTextToClipboard(Context context, String label, EditText etText) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        // With no selection, including a bare cursor, the whole text is copied. For example,
        // "hello" with the cursor at 2 copies "hello".
        String strWholeText = etText.getText().toString();
        int selStart = etText.getSelectionStart();
        int selEnd = etText.getSelectionEnd();

        if (selStart == selEnd) {
            return copyTextToClipboard(context, label, strWholeText);
        }

        // Otherwise only the selected range is copied. For example, a selection of 1..3 in "hello"
        // copies "el".
        String strSelectedText = strWholeText.substring(Math.min(selStart, selEnd), Math.max(selStart, selEnd));
        return copyTextToClipboard(context, label, strSelectedText);
    }

    /**
     * Copy a String to the system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param label
     *            User-visible label for the clip data.
     * @param strText
     *            The String to be copied.
     *
     * @return true if success to copy text to clipboard. If fail, return false.
     */
    public static boolean copyTextToClipboard(Context context, String label, String strText) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return false;
        }

        // The label is only shown to the user. Paste methods read back the item text, not the
        // label.
        ClipData clip = ClipData.newPlainText(label, strText);
        if (null == clip) {
            Log.e(TAG, "Fail to make ClipData");
            return false;
        }

        // Set to clipboard
        cm.setPrimaryClip(clip);
        return true;
    }

    /**
     * Copy a Intent to the system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param intentToCopy
     *            The Intent to be copied.
     *
     * @return true if success to copy text to clipboard. If fail, return false.
     */
    public static boolean copyIntentToClipbboard(Context context, Intent intentToCopy) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return false;
        }

        // The label is fixed. The paste paths look for an Intent only in item 0, and this clip has
        // just that one item.
        ClipData clip = ClipData.newIntent("Intent", intentToCopy);
        if (null == clip) {
            Log.e(TAG, "Fail to make ClipData");
            return false;
        }

        // Set to clipboard
        cm.setPrimaryClip(clip);
        return true;
    }

    /**
     * Paste text or a image in system clipboard to EditText .
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param etText
     *            The EditText to be pasted.
     *
     * @return true if success to paste clip to EditText. If fail, return false.
     */
    public static boolean pasteFromClipboard(Context context, EditText etText) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        if (null == etText) {
            Log.e(TAG, "EditText is null");
            return false;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return false;
        }

        if (cm.hasPrimaryClip() == false) {
            Log.e(TAG, "There is no primary clip");
            return false;
        }

        // Only item 0 is checked for an Intent. When one is present, the image branch runs and
        // returns, so the text loop below is never reached for this clip.
        Intent intent = cm.getPrimaryClip().getItemAt(0).getIntent();
        if (intent != null) // pasting image
        {
            // The path comes from the "copyPath" extra first. Only when that is absent is the data
            // Uri passed to ScrapImageUtils.getPath(context, uri).
            String path = intent.getStringExtra(KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT);

            if (path == null) {
                Uri uri = intent.getData();
                if (uri != null)
                    path = ScrapImageUtils.getPath(context, uri);
            }

            // The target size is fixed at 300 by 300 here. pasteClipboardImageOfIntent lets the
            // caller choose the size instead.
            Bitmap decodedBitmap = ScrapImageUtils.decodeBitmap(path, 300, 300, true);

            int savedSelectionStart = etText.getSelectionStart();
            int savedSelectionEnd = etText.getSelectionEnd();
            // A selection made backwards has end before start, so min/max put the pair in order.
            // When there is no selection the positions are -1 and are clamped to 0, so the paste
            // lands at the start.
            int selectionStart = Math.min(savedSelectionStart, savedSelectionEnd);
            int selectionEnd = Math.max(savedSelectionStart, savedSelectionEnd);

            if (selectionStart < 0) {
                selectionStart = 0;
            }
            if (selectionEnd < 0) {
                selectionEnd = 0;
            }

            // The cursor is parked at the end of the old range before replace(), so it moves along
            // with the replaced text.
            Selection.setSelection(etText.getText(), selectionEnd);
            // One ideographic space is inserted as the single character that the ImageSpan below
            // draws over.
            etText.getText().replace(selectionStart, selectionEnd, "\u3000");

            ImageSpan imageSpan = new ImageSpan(context, decodedBitmap);
            int textLength = etText.getText().length();
            // The span must cover one existing character. If start is at or past the end, the last
            // character is used. For example, length 5 and start 5 give position 4.
            int spannedImagePos = selectionStart >= textLength ? textLength - 1 : selectionStart;
            etText.getText().setSpan(imageSpan, spannedImagePos, spannedImagePos + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String url = intent.getStringExtra(CLIPBOARD_EXTRA_URL);
            if (null != url)// append Image URL
            {
                // The URL goes on a new line right after the image character. For example, with
                // the image at 4, "\n" plus the URL is inserted at 5.
                etText.getText().replace(spannedImagePos + 1, spannedImagePos + 1, "\n" + url); // link
            }

            return true;
        }

        // description for pasting text
        ClipDescription cd = cm.getPrimaryClipDescription();

        // Every clip item is visited when the description lists the plain-text type.
        int clipItemCount = cm.getPrimaryClip().getItemCount();
        int pastedCount = 0;
        for (int i = 0; i < clipItemCount; i++) {
            if (!cd.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                continue;
            }

            String text;
            ClipData.Item contentsItem = cm.getPrimaryClip().getItemAt(i);
            CharSequence clipText = contentsItem.getText();
            text = clipText != null ? clipText.toString() : null;
            // Items without text are skipped and not counted toward pastedCount.
            if (text == null) {
                Log.w(TAG, "Clipboard contains an invalid data type");
                continue;
            }

            // Selection is read again for each item, so every further text item lands where the
            // previous insert left the cursor.
            int savedSelectionStart = etText.getSelectionStart();
            int savedSelectionEnd = etText.getSelectionEnd();
            int selectionStart = Math.min(savedSelectionStart, savedSelectionEnd);
            int selectionEnd = Math.max(savedSelectionStart, savedSelectionEnd);

            if (selectionStart < 0) {
                selectionStart = 0;
            }
            if (selectionEnd < 0) {
                selectionEnd = 0;
            }

            Selection.setSelection(etText.getText(), selectionEnd);
            etText.getText().replace(selectionStart, selectionEnd, text);

            pastedCount++;
        }

        // Returns false only when not a single plain-text item was inserted.
        if (0 == pastedCount) {
            Log.e(TAG, "Fail to paste item");
            return false;
        }

        return true;
    }

    /**
     * Paste text in system clipboard to EditText .
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param etText
     *            The EditText to be pasted.
     *
     * @return true if success to paste clip to EditText. If fail, return false.
     */
    public static boolean pasteClipboardText(Context context, EditText etText) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        if (null == etText) {
            Log.e(TAG, "EditText is null");
            return false;
        }

        // paste text
        String strData = getClipboardText(context);
        if (null == strData) {
            return false;
        }

        // Set selection
        int savedSelectionStart = etText.getSelectionStart();
        int savedSelectionEnd = etText.getSelectionEnd();
        int selectionStart = Math.min(savedSelectionStart, savedSelectionEnd);
        int selectionEnd = Math.max(savedSelectionStart, savedSelectionEnd);

        if (selectionStart < 0) {
            selectionStart = 0;
        }
        if (selectionEnd < 0) {
            selectionEnd = 0;
        }

        // Insert text
        Selection.setSelection(etText.getText(), selectionEnd);
        etText.getText().replace(selectionStart, selectionEnd, strData);

        return true;
    }

    /**
     * Get text in system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     *
     * @return string of text in clipboard.
     */
    public static String getClipboardText(Context context) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return null;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return null;
        }

        if (cm.hasPrimaryClip() == false) {
            Log.e(TAG, "There is no primary clip");
            return null;
        }

        // description for pasting text
        ClipDescription cd = cm.getPrimaryClipDescription();
        // This quick check on the description exits early before the per-type scan below.
        if (cd.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == false) {
            Log.e(TAG, "There is no text type(MIMETYPE_TEXT_PLAIN) clip");
            return null;
        }

        int clipItemCount = cd.getMimeTypeCount();
        int clipItemIndex = -1;
        // The plain-text MIME type is looked up in the description. The text is then read from
        // the first clip item.
        for (int i = 0; i < clipItemCount; i++) {
            String clipType = cd.getMimeType(i);
            if (clipType != null && clipType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                clipItemIndex = i;
                break;
            }
        }
        if (-1 == clipItemIndex) {
            Log.e(TAG, "Fail to find item of MIMETYPE_TEXT_PLAIN");
            return null;
        }

        String strData;
        ClipData.Item contentsItem = cm.getPrimaryClip().getItemAt(0);
        CharSequence clipText = contentsItem.getText();
        strData = clipText != null ? clipText.toString() : null;
        if (strData != null) {
            return strData;
        }

        if (contentsItem.getUri() != null) {
            return contentsItem.coerceToText(context).toString();
        }

        Log.e(TAG, "Clipboard contains an invalid data type");
        return null;
    }

    /**
     * Paste text or a image in system clipboard to EditText .
     *
     * @param context
     *            The context to operate the system clipboard.
     * @param etText
     *            The EditText to be pasted.
     * @param scaledWidth
     *            The scaled width of an image to be pasted.
     * @param scaledHeight
     *            The scaled height of an image to be pasted.
     *
     * @return true if success to paste clip to EditText. If fail, return false.
     */
    public static boolean pasteClipboardImageOfIntent(Context context, EditText etText, int scaledWidth,
            int scaledHeight) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return false;
        }

        if (null == etText) {
            Log.e(TAG, "EditText is null");
            return false;
        }

        Intent intent = getClipboardIntent(context);
        if (null == intent) {
            return false;
        }

        // -- Paste a image
        String strPath = intent.getStringExtra(KEY_IMAGE_FILE_PATH_FOR_PASTE_INTENT);
        if (strPath == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                strPath = ScrapImageUtils.getPath(context, uri);
            }
        }

        Bitmap decodedBitmap = null;
        // Scaling through ScrapImageUtils.decodeBitmap happens only when both sizes are positive. A
        // zero or negative size in either dimension decodes the file at full size.
        if (scaledWidth > 0 && scaledHeight > 0) {
            decodedBitmap = ScrapImageUtils.decodeBitmap(strPath, scaledWidth, scaledHeight, true);
        } else {
            decodedBitmap = BitmapFactory.decodeFile(strPath);
        }

        // The same selection normalising, placeholder insert and span placement as the image
        // branch of pasteFromClipboard, minus the URL line.
        int savedSelectionStart = etText.getSelectionStart();
        int savedSelectionEnd = etText.getSelectionEnd();
        int selectionStart = Math.min(savedSelectionStart, savedSelectionEnd);
        int selectionEnd = Math.max(savedSelectionStart, savedSelectionEnd);

        if (selectionStart < 0) {
            selectionStart = 0;
        }
        if (selectionEnd < 0) {
            selectionEnd = 0;
        }

        Selection.setSelection(etText.getText(), selectionEnd);
        etText.getText().replace(selectionStart, selectionEnd, "\u3000");

        ImageSpan imageSpan = new ImageSpan(context, decodedBitmap);
        int textLength = etText.getText().length();
        int spannedImagePos = selectionStart >= textLength ? textLength - 1 : selectionStart;
        etText.getText().setSpan(imageSpan, spannedImagePos, spannedImagePos + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return true;
    }

    /**
     * Get Intent in system clipboard.
     *
     * @param context
     *            The context to operate the system clipboard.
     *
     * @return The Intent of clipboard. If fail return null
     */
    public static Intent getClipboardIntent(Context context) {
        if (null == context) {
            Log.e(TAG, "Context is null");
            return null;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) {
            Log.e(TAG, "Fail to get Clipboard");
            return null;
        }

        if (cm.hasPrimaryClip() == false) {
            Log.e(TAG, "There is no primary clip");
            return null;
        }

        // Only the first item is consulted. An Intent stored in a later item yields null.
        Intent intent = cm.getPrimaryClip().getItemAt(0).getIntent();
        if (intent != null) {
            return intent;
        }

        return null;
    }
}
