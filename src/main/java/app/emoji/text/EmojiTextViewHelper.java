/*
 * Adds or removes emoji processing on a TextView through two hooks: an EmojiInputFilter in the
 * view's filter array and an EmojiTransformationMethod wrapped around its transformation.
 * EnabledHelper applies the enabled flag to both hooks directly. CompatHelper wraps an
 * EnabledHelper and lets every call through unchanged while EmojiCompat is not configured. The
 * constructor flag picks which of the two helpers sits behind the public methods.
 */
package app.emoji.text;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

public final class EmojiTextViewHelper {
    public final HelperBase helper;

    public abstract static class HelperBase {
        public abstract InputFilter[] getFilters(InputFilter[] filters);

        public abstract boolean isEnabled();

        public abstract void refreshTransformation(boolean refresh);

        public abstract void setEnabled(boolean enabled);

        public abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);
    }

    /**
     * Holds one EmojiInputFilter for the view's lifetime, so adding and removing that filter can
     * be done by identity.
     */
    public static class EnabledHelper extends HelperBase {
        public final EmojiInputFilter emojiFilter;
        public boolean enabled;
        public final TextView textView;

        public EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Appends only when this helper's own filter is absent. For two existing filters, a new
         * array of length 3 comes back with the emoji filter last, and the input array is not
         * modified.
         */
        public final InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }
            InputFilter[] inputFilterArr = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, inputFilterArr, 0, length);
            inputFilterArr[length] = this.emojiFilter;
            return inputFilterArr;
        }

        /**
         * Collects every EmojiInputFilter by type, including instances that belong to other
         * helpers, keyed by array position.
         */
        public final SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            return sparseArray;
        }

        /**
         * Filters are dropped by position. For [A, E, B], where E is an emoji filter at index 1,
         * the result is the 2-element array [A, B]. With no emoji filters present, the original
         * array itself is returned.
         */
        public final InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> emojiFilters = findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] result = new InputFilter[filters.length - emojiFilters.size()];
            int outIndex = 0;
            for (int inIndex = 0; inIndex < length; inIndex++) {
                if (emojiFilters.indexOfKey(inIndex) < 0) {
                    result[outIndex] = filters[inIndex];
                    outIndex++;
                }
            }
            return result;
        }

        /**
         * Reads the view's current filters and writes back the added or removed version according
         * to the enabled flag.
         */
        public final void updateFilters() {
            InputFilter[] filters = this.textView.getFilters();
            this.textView.setFilters(getFilters(filters));
        }

        public void updateTransformationMethod() {
            TransformationMethod transformationMethod = this.textView.getTransformationMethod();
            TransformationMethod wrapped = wrapTransformationMethod(transformationMethod);
            this.textView.setTransformationMethod(wrapped);
        }

        public final TransformationMethod unwrapTransformation(TransformationMethod transformation) {
            if (!(transformation instanceof EmojiTransformationMethod)) {
                return transformation;
            }
            return ((EmojiTransformationMethod) transformation).getOriginalMethod();
        }

        /**
         * Password transformations stay unwrapped, so masked text is never run through emoji
         * processing. A transformation that is already wrapped is returned as is.
         */
        public final TransformationMethod wrapTransformation(TransformationMethod transformation) {
            if (transformation instanceof EmojiTransformationMethod) {
                return transformation;
            }
            return transformation instanceof PasswordTransformationMethod ? transformation : new EmojiTransformationMethod(transformation);
        }

        @Override
        public InputFilter[] getFilters(InputFilter[] filters) {
            return !this.enabled ? removeEmojiFilters(filters) : addEmojiFilter(filters);
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public void refreshTransformation(boolean refresh) {
            if (refresh) {
                updateTransformationMethod();
            }
        }

        /**
         * Storing the flag first matters, because both updates below read it to decide whether to
         * wrap or unwrap.
         */
        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            updateTransformationMethod();
            updateFilters();
        }

        /**
         * Stores the flag without touching the view's filters or transformation.
         */
        public void setEnabledUnsafe(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformation) {
            return !this.enabled ? unwrapTransformation(transformation) : wrapTransformation(transformation);
        }
    }

    /**
     * Checks EmojiCompat.isConfigured on every call, not once. When it is not configured, filters
     * and transformations come back as passed in.
     */
    public static class CompatHelper extends HelperBase {
        public final EnabledHelper delegate;

        public CompatHelper(TextView textView) {
            this.delegate = new EnabledHelper(textView);
        }

        public final boolean shouldSkipEmoji() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        public InputFilter[] getFilters(InputFilter[] filters) {
            return shouldSkipEmoji() ? filters : this.delegate.getFilters(filters);
        }

        @Override
        public boolean isEnabled() {
            return this.delegate.isEnabled();
        }

        @Override
        public void refreshTransformation(boolean refresh) {
            if (shouldSkipEmoji()) {
                return;
            }
            this.delegate.refreshTransformation(refresh);
        }

        @Override
        public void setEnabled(boolean enabled) {
            EnabledHelper enabledHelper = this.delegate;
            // While EmojiCompat is unconfigured, only the flag is stored, so a later call made
            // after configuration picks up the chosen state.
            if (shouldSkipEmoji()) {
                enabledHelper.setEnabledUnsafe(enabled);
            } else {
                enabledHelper.setEnabled(enabled);
            }
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return shouldSkipEmoji() ? transformationMethod : this.delegate.wrapTransformationMethod(transformationMethod);
        }
    }

    public EmojiTextViewHelper(TextView view, boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(view, "textView cannot be null");
        // Passing true skips the configuration checks entirely by using EnabledHelper directly.
        this.helper = !expectInitializedEmojiCompat ? new CompatHelper(view) : new EnabledHelper(view);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return this.helper.getFilters(filters);
    }

    public boolean isEnabled() {
        return this.helper.isEnabled();
    }

    public void refreshTransformation(boolean refresh) {
        this.helper.refreshTransformation(refresh);
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
}
