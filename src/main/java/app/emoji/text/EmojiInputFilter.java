/*
 * Runs each edit of a TextView through EmojiCompat as an InputFilter. When EmojiCompat has loaded,
 * filter replaces the inserted range with its processed form. While EmojiCompat is loading, or in
 * the default state, filter passes text through unchanged and registers one lazily created
 * callback. On initialization that callback reprocesses the view's whole text and restores the
 * selection. If loading failed, text passes through untouched.
 */
package app.emoji.text;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiInputFilter implements InputFilter {
    public EmojiCompat.InitCallback initCallback;
    public final TextView textView;

    /**
     * The view and the filter are held only through weak references, so a callback still
     * registered with EmojiCompat does not keep either of them alive.
     */
    public static class TextViewInitCallback extends EmojiCompat.InitCallback {
        public final Reference filterRef;
        public final Reference viewRef;

        public TextViewInitCallback(TextView view, EmojiInputFilter filter) {
            this.viewRef = new WeakReference(view);
            this.filterRef = new WeakReference(filter);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            TextView textView = (TextView) this.viewRef.get();
            // The callback acts only if the view still exists and this exact filter is still
            // installed on it; if the filter was removed in the meantime, the text is left alone.
            if (hasFilter(textView, (InputFilter) this.filterRef.get())) {
                if (!textView.isAttachedToWindow()) {
                    return;
                }
                CharSequence text = textView.getText();
                CharSequence processed = EmojiCompat.get().process(text);
                // When process returns the same instance, nothing was replaced, so setText and the
                // selection reset are skipped.
                if (text == processed) {
                    return;
                }
                // The selection is read from the processed text before setText, then reapplied to
                // that same spannable afterwards.
                int selectionStart = Selection.getSelectionStart(processed);
                int selectionEnd = Selection.getSelectionEnd(processed);
                textView.setText(processed);
                if (processed instanceof Spannable) {
                    EmojiInputFilter.setSelectionSafely((Spannable) processed, selectionStart, selectionEnd);
                }
            }
        }

        /**
         * Matching is by identity rather than equals, so another EmojiInputFilter instance on the
         * view does not count.
         */
        public final boolean hasFilter(TextView textView, InputFilter inputFilter) {
            if (inputFilter == null || textView == null) {
                return false;
            }
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return false;
            }
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == inputFilter) {
                    return true;
                }
            }
            return false;
        }
    }

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * The callback is created once and then reused, so repeated loading-state edits register the
     * same object each time.
     */
    public final EmojiCompat.InitCallback getInitCallback() {
        if (this.initCallback == null) {
            this.initCallback = new TextViewInitCallback(this.textView, this);
        }
        return this.initCallback;
    }

    /**
     * With one negative bound, the cursor is collapsed onto the other bound: start -1 and end 5
     * put the cursor at 5. When both bounds are negative, the selection is left unchanged.
     */
    public static void setSelectionSafely(Spannable spannable, int start, int end) {
        if (start < 0 || end < 0) {
            if (start >= 0) {
                Selection.setSelection(spannable, start);
                return;
            } else {
                if (end >= 0) {
                    Selection.setSelection(spannable, end);
                    return;
                }
                return;
            }
        }
        Selection.setSelection(spannable, start, end);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.textView.isInEditMode()) {
            return source;
        }
        // Loading and default register a callback, failed passes text through.
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != EmojiCompat.LOAD_STATE_LOADING) {
            if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                // Processing is skipped when dest is empty with dstart and dend both 0 and source
                // is the view's own current text, and also when source is null; in those cases
                // source is returned as is.
                if ((dstart != 0 || dend != 0 || dest.length() != 0 || source != this.textView.getText()) && source != null) {
                    // Only the inserted slice is processed. For start 2 and end 5, a 3-character
                    // subsequence is passed, with offsets 0 to 3.
                    if (start != 0 || end != source.length()) {
                        source = source.subSequence(start, end);
                    }
                    return EmojiCompat.get().process(source, 0, source.length());
                }
                return source;
            }
            if (loadState != EmojiCompat.LOAD_STATE_DEFAULT) {
                return source;
            }
        }
        EmojiCompat.get().registerInitCallback(getInitCallback());
        return source;
    }
}
