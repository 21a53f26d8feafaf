/*
 * Connects emoji handling to an EditText. Constructing the helper attaches a text watcher and an
 * emoji editable factory to the view. The view's owner then routes its key listener and input
 * connection through getKeyListener and onCreateInputConnection, and those calls hand back
 * emoji-aware wrappers. Every public call forwards to the single HelperImpl held in helper, and
 * setEnabled only switches the text watcher on or off.
 */
package app.emoji.text;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import util.Preconditions;

public final class EmojiEditTextHelper {
    public final HelperBase helper;
    public int maxEmojiCount = Integer.MAX_VALUE;
    public int emojiCountPos;

    public static class HelperImpl extends HelperBase {
        public final EditText editText;
        public final EmojiTextWatcher textWatcher;

        /**
         * Registering the watcher and the editable factory here changes the EditText itself, so
         * building two helpers for one view attaches two watchers.
         */
        public HelperImpl(EditText editText, boolean expectInitializedEmojiCompat) {
            this.editText = editText;
            this.textWatcher = new EmojiTextWatcher(editText, expectInitializedEmojiCompat);
            editText.addTextChangedListener(this.textWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener getKeyListener(KeyListener keyListener) {
            // A listener that is already an EmojiKeyListener comes back as is, so calling this
            // repeatedly never wraps it twice.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            // A NumberKeyListener is returned unwrapped, so numeric input keeps its own key
            // handling.
            return keyListener instanceof NumberKeyListener ? keyListener : new EmojiKeyListener(keyListener);
        }

        @Override
        public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // An EmojiInputConnection is returned unchanged; any other connection is wrapped
            // together with the view and the editor info.
            return inputConnection instanceof EmojiInputConnection ? inputConnection : new EmojiInputConnection(this.editText, inputConnection, editorInfo);
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.textWatcher.setEnabled(enabled);
        }
    }

    public EmojiEditTextHelper(EditText view, boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(view, "editText cannot be null");
        this.helper = new HelperImpl(view, expectInitializedEmojiCompat);
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        return this.helper.getKeyListener(keyListener);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection short-circuits to null before the helper is reached, so HelperImpl
        // never wraps null.
        return inputConnection == null ? null : this.helper.onCreateInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }

    public abstract static class HelperBase {
        public abstract KeyListener getKeyListener(KeyListener keyListener);

        public abstract InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo);

        public abstract void setEnabled(boolean enabled);
    }
}
