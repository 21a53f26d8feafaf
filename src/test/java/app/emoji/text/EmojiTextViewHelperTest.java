/*
 * Robolectric tests of the emoji helpers for a TextView. Enabling the helper appends an emoji
 * input filter and wraps the transformation method, and disabling puts both back. The filter and
 * the transformation pass text through unprocessed until EmojiCompat has loaded. startLoading
 * installs a config whose loader only stores its callback, so each test decides when loading
 * finishes, and tearDown clears the EmojiCompat singleton so no state carries into the next test.
 */
package app.emoji.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextViewHelperTest {
    private EmojiCompat.MetadataRepoLoaderCallback loaderCallback;
    private final TextView textView = new TextView(RuntimeEnvironment.getApplication());

    private void startLoading() {
        // EmojiCompat.Config is abstract, hence the empty anonymous subclass around the loader
        // lambda.
        EmojiCompat.reset(new EmojiCompat.Config(callback -> loaderCallback = callback) {
        });
    }

    @After
    public void tearDown() {
        EmojiCompat.reset((EmojiCompat) null);
    }

    @Test
    public void enablingAddsTheFilterAndTransformationOnceAndDisablingRemovesThem() {
        InputFilter length = new InputFilter.LengthFilter(10);
        // Seeds an existing filter and transformation so the test can check that they survive
        // enabling and come back after disabling.
        textView.setFilters(new InputFilter[]{length});
        TransformationMethod singleLine = SingleLineTransformationMethod.getInstance();
        textView.setTransformationMethod(singleLine);

        // Until EmojiCompat is configured, the compat helper only records the flag.
        EmojiTextViewHelper compat = new EmojiTextViewHelper(textView, false);
        compat.setEnabled(true);
        assertTrue(compat.isEnabled());
        assertArrayEquals(new InputFilter[]{length}, textView.getFilters());

        startLoading();
        EmojiTextViewHelper helper = new EmojiTextViewHelper(textView, true);
        // Enabling twice must not add a second emoji filter: the length filter stays first and
        // exactly one emoji filter follows it.
        helper.setEnabled(true);
        helper.setEnabled(true);
        InputFilter[] filters = textView.getFilters();
        assertEquals(2, filters.length);
        assertTrue(filters[1] instanceof EmojiInputFilter);
        // The current method is wrapped, and the wrapper keeps the single-line method it replaced.
        assertSame(singleLine, ((EmojiTransformationMethod) textView.getTransformationMethod()).getOriginalMethod());
        TransformationMethod password = PasswordTransformationMethod.getInstance();
        // A password transformation is returned as it is, not wrapped.
        assertSame(password, helper.wrapTransformationMethod(password));

        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[]{length}, textView.getFilters());
        assertSame(singleLine, textView.getTransformationMethod());
    }

    @Test
    public void filterAndTransformationProcessOnlyOnceEmojiCompatHasLoaded() {
        startLoading();
        EmojiInputFilter filter = new EmojiInputFilter(textView);
        TransformationMethod upper = new EmojiTransformationMethod(new SingleLineTransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, android.view.View view) {
                return source.toString().toUpperCase();
            }
        });
        SpannableStringBuilder dest = new SpannableStringBuilder("text");
        // Before loading, the filter hands back the source as given, even though only chars 1 to 3
        // were inserted.
        assertEquals("xaby", filter.filter("xaby", 1, 3, dest, 4, 4).toString());
        // The wrapper still applies the wrapped method before loading, so the upper-casing happens
        // either way.
        assertEquals("AB", upper.getTransformation("ab", textView).toString());

        // Completes the pending load with a repo built from the default typeface; idling the main
        // looper runs the callbacks EmojiCompat posts there.
        loaderCallback.onLoaded(MetadataRepo.create(Typeface.DEFAULT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmojiCompat.LOAD_STATE_SUCCEEDED, EmojiCompat.get().getLoadState());
        // Only the inserted range is processed.
        assertEquals("ab", filter.filter("xaby", 1, 3, dest, 4, 4).toString());
        // With no emoji in "ab", processing leaves the upper-cased text unchanged.
        assertEquals("AB", upper.getTransformation("ab", textView).toString());
    }
}
